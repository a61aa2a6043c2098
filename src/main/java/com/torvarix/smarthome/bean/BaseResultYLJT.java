/*
 * Generic server response envelope holding a code (0 means success), a msg, and the encrypted
 * payload string read from the JSON key "data". parseData decrypts that string with the key and IV
 * from AppInitializer through CryptoHelper, then deserializes the plaintext JSON into data as the
 * given Type.
 */
package com.torvarix.smarthome.bean;

import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.config.CryptoHelper;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

import org.hg.library.util.JsonUtils;

public class BaseResultYLJT<T> {
    public int code; //0:代表成功
    public String msg;
    @SerializedName(value = "data")
    public String encriptedData;

    /**
     * Because this field maps to "decriptedData", the incoming "data" key fills encriptedData
     * rather than this field.
     */
    @SerializedName(value = "decriptedData")
    public T data;

    public String decriptedDataStr;

    /**
     * The plaintext is cached, so repeated parseData calls, for example with different Types,
     * decrypt only once.
     */
    private void decryptOnce(){
        if(decriptedDataStr == null) {
            decriptedDataStr = decryptData(this.encriptedData);
        }
    }

    private String decryptData(String encriptedData){
        return CryptoHelper.decrypt(encriptedData, AppInitializer.getAesKey(), AppInitializer.getAesIv());
    }

    public boolean isSuccess(){
        return code == 0;
    }

    public void parseData(Type type){
        decryptOnce();
        data = JsonUtils.fromJson(decriptedDataStr, type);
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
