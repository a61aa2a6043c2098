/* Stand-in for React Native 0.59 (its runtime needs Android native libraries): see com.facebook.react.ReactInstanceManager. */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class BaseViewManager<T extends View, C extends LayoutShadowNode> extends ViewManager<T, C> {
}
