/*
 * Plain holder pairing a DID with its stored channel number.
 */
package com.evvedor.ppcs_api;

public class Subscription {
    public int channel;
    public String did;
}
