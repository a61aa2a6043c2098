package com.umeng.message.entity;

/**
 * Stand-in for Umeng push's message bean (see com.umeng.message.PushAgent).
 */
public class UMessage {
    public String display_type;
    public String title;
    public String text;
}
