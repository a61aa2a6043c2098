/*
 * Holds the authPwd and authKey pair of a door lock dynamic password.
 */
package com.torvarix.smarthome.bean;

public class DoorLockDynamicPasswordBean {//decode类，String转DynamicPasswordBean
    public String authPwd;
    public String authKey;
}
