/*
 * Serializable area entry with an id and a name, plus a pinyin spelling of the name and its first
 * character, both computed lazily and cached in their fields.
 */
package com.torvarix.smarthome.bean;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;

import java.io.Serializable;

public class AreaBean implements Serializable {

    public String id;
    public String name;
    public String firstLetter;
    public String fullPinYin;

    /**
     * Takes the first character of getFullPinYin, which is never empty, so names without pinyin
     * give "#".
     */
    public String getFirstLetter() {
        if(firstLetter == null){
            firstLetter = getFullPinYin().substring(0, 1);
        }
        return firstLetter;
    }

    /**
     * Computed once and then cached. Pinyin.toPinyin joins the syllables with spaces, and a null
     * or empty name, or an empty conversion, yields "#".
     */
    public String getFullPinYin() {
        if(fullPinYin == null) {
            if (!TextUtils.isEmpty(name)) {
                String temp = Pinyin.toPinyin(name, " ");
                if (!TextUtils.isEmpty(temp)) {
                    fullPinYin = temp;
                } else {
                    fullPinYin = "#";
                }
            } else {
                fullPinYin = "#";
            }
        }
        return fullPinYin;
    }
}
