/*
 * Payload of the avatar upload response, carrying the new image URL.
 */
package com.torvarix.smarthome.bean;

public class AlterHeadImgResultData {
    public String url; //头像url
}
