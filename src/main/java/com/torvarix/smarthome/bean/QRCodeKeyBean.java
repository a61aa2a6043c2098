/*
 * Carries a single QR code key string.
 */
package com.torvarix.smarthome.bean;

import java.io.Serializable;

public class QRCodeKeyBean implements Serializable {
    public String qrCodeKey;
}
