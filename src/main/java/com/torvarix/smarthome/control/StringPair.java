/*
 * Holds a mutable pair of strings, used to pass devices around; the no-argument constructor leaves
 * both null.
 */
package com.torvarix.smarthome.control;

import java.io.Serializable;

/**
 * 用来保存键值对
 */
public class StringPair implements Serializable {
    public String key;
    public String value;

    public StringPair() {
    }

    public StringPair(String k, String v) {
        key = k;
        value = v;
    }

}
