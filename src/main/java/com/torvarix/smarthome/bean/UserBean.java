/*
 * Holds the signed-in user's profile, token, TTLock and Tuya credentials, and area selection.
 * Small helpers derive display values from these fields: a contact string, an absolute avatar
 * address and a dotted location text. setLocation writes the id and name of each area level
 * together, so the two stay consistent.
 */
package com.torvarix.smarthome.bean;

import com.torvarix.smarthome.config.AppConfig;
import android.text.TextUtils;

import java.io.Serializable;

public class UserBean implements Serializable {
    public int id;
    public String token;
    public String ttlockUsername;
    public String ttlockPassword;
    public String ttlockPasswordMd5;


    public String email;
    public String phone;
    public String nickname;
    public String headImg;
    public long createTime;

    public String countryId;
    public String countryName;

    public String provinceId;
    public String provinceName;

    public String cityId;
    public String cityName;

    public String password;

    /*TUYA*/
    public String tuyaUsername;
    public String tuyaPassword;
    public String tuyaUid;
    public String tuyaUsernameType;
    public String tuyaCountryCode;

    /**
     * Returns email, or phone when email is empty.
     */
    public String getEmailOrPhone() {
        return TextUtils.isEmpty(email) ? phone : email;
    }

    public String getFullHeadImg() {
        // A path starting with "/" counts as relative and is prefixed with AppConfig.baseUrl, so
        // "/img/a.png" becomes baseUrl + "/img/a.png". Null or any other value is returned
        // unchanged.
        if (headImg != null && headImg.startsWith("/"))
            return AppConfig.baseUrl + headImg;
        return headImg;
    }

    /**
     * Joins the non-empty country, province and city names with "." and adds no dot before the
     * first one. For example, country "A", province empty and city "C" give "A.C"; all empty gives
     * "".
     */
    public String getLocation() {
        StringBuilder location = new StringBuilder();
        if (!TextUtils.isEmpty(countryName))
            location.append(countryName);
        if (!TextUtils.isEmpty(provinceName)) {
            if (location.length() != 0)
                location.append(".");
            location.append(provinceName);
        }
        if (!TextUtils.isEmpty(cityName)) {
            if (location.length() != 0)
                location.append(".");
            location.append(cityName);
        }
        return location.toString();
    }

    /**
     * A null AreaBean clears both the id and the name of its level, so passing null for city
     * removes any old city.
     */
    public void setLocation(AreaBean country, AreaBean province, AreaBean city) {
        this.countryId = country == null ? null : country.id;
        this.countryName = country == null ? null : country.name;

        this.provinceId = province == null ? null : province.id;
        this.provinceName = province == null ? null : province.name;

        this.cityId = city == null ? null : city.id;
        this.cityName = city == null ? null : city.name;
    }
}
