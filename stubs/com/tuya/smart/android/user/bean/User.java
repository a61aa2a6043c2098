/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.user.bean;

public class User {
    private String username;
    private String email;
    private String mobile;
    private String timezoneId;

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    // ---- panel ----

    private int tempUnit = 1;
    private String phoneCode = "86";

    /** 1 for Celsius, 2 for Fahrenheit. */
    public int getTempUnit() {
        return tempUnit;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
