/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;

/** A city of the scene manager's city list; the stand-in knows no cities. */
public class PlaceFacadeBean implements Serializable {
}
