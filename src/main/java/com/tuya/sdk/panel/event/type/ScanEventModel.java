package com.tuya.sdk.panel.event.type;

/** The result of a code scan and where it came from. */
public class ScanEventModel {
    private final String result;
    private final String source;

    public ScanEventModel(String result, String source) {
        this.result = result;
        this.source = source;
    }

    public String getResult() {
        return result;
    }

    public String getSource() {
        return source;
    }
}
