/*
 * Holds one help question: its id, title and content.
 */
package com.torvarix.smarthome.bean;

import java.io.Serializable;

public class QABean implements Serializable {
    public String problemId;
    public String problemTitle;
    public String problemContent;
}
