/*
 * Pairs a country with its phone area code. toString shows them as name(code), for example
 * "A(+1)".
 */
package com.torvarix.smarthome.bean;

public class PhoneAreaBean {
    public String id; //编号
    public String countryName;
    public String phoneAreaCode; //区域号

    @Override
    public String toString() {
        return countryName + "(" + phoneAreaCode + ")";
    }
}
