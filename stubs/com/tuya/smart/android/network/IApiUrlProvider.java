/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.network;

/** Gives the SDK the address of its cloud API; this host's cloud needs none. */
public interface IApiUrlProvider {
}
