/*
 * Describes the newest published app version: its number, update notes, download address and
 * release time.
 */
package com.torvarix.smarthome.bean;

import java.io.Serializable;

public class LatestVersionBean implements Serializable {
    public String versionNumber;// 版本号
    public String description;// 更新说明
    public String fileUrl;// 新应用下载地址
    public long createTime;// 应用发布时间
}
