/*
 * Holds one lock operation record: the person who acted, the operation type, and the created,
 * effective and failure times, all as text.
 */
package com.torvarix.smarthome.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UnlockRecordBean implements Serializable {
    public String password;
    /*操作类型*/
    public String operationType;
    public String operationTypeName;
    public String email;
    public String phone;
    public String name;
    public String failureTime;
    public String createTime;
    public String effectiveTime;
    public String roleType;
    public int clientEquipmentAccountOperationId;

    public String getEmailOrPhone() {
        // Email wins; phone is used when email is null or empty, so the result can still be null.
        return TextUtils.isEmpty(email) ? phone : email;
    }

}
