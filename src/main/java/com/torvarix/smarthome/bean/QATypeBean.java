/*
 * Groups help questions under one category id and name.
 */
package com.torvarix.smarthome.bean;

import java.util.List;

public class QATypeBean {
    public String problemTypeId;
    public String problemTypeName;
    public List<QABean> problemList;
}
