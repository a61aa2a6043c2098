/* Stand-in for React Native 0.59 (its runtime needs Android native libraries): see com.facebook.react.ReactInstanceManager. */
package com.facebook.react.uimanager;

import com.facebook.yoga.YogaValue;

/** The layout node of a view: the width and height that its style gives it. */
public class LayoutShadowNode {
    private YogaValue mStyleWidth = new YogaValue(Float.NaN);
    private YogaValue mStyleHeight = new YogaValue(Float.NaN);
    private int mReactTag;

    public void setReactTag(int reactTag) {
        mReactTag = reactTag;
    }

    public int getReactTag() {
        return mReactTag;
    }

    public void setStyleWidth(float widthPx) {
        mStyleWidth = new YogaValue(widthPx);
    }

    public void setStyleHeight(float heightPx) {
        mStyleHeight = new YogaValue(heightPx);
    }

    public YogaValue getStyleWidth() {
        return mStyleWidth;
    }

    public YogaValue getStyleHeight() {
        return mStyleHeight;
    }
}
