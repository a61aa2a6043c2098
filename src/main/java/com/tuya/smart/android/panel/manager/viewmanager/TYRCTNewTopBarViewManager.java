/*
 * Wraps an inflated toolbar layout as a React Native view group whose props set the title, the
 * back button, and the right-hand image or text. Every click listener reports to JS through
 * sendEvent as a topChange event whose clickedAction is "leftBtn", "centerBtn" or "rightBtn". Each
 * event is addressed by the id of the root layout rather than the clicked child. The context
 * stored at creation serves both for events and for resource lookups in the prop setters.
 */
package com.tuya.smart.android.panel.manager.viewmanager;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.sdk.panel.common.utils.DensityUtil;
import com.tuya.smart.R;

/**
 * ViewManager exposing the top bar to React Native.
 */
public class TYRCTNewTopBarViewManager extends ViewGroupManager<RelativeLayout> {

    private static final String TAG = "TYRCTNewTopBar";

    private ReactContext mReactContext;

    /**
     * Drops the event without any notice when the context is missing or has no active Catalyst
     * instance.
     */
    private void sendEvent(View view, String clickedAction) {
        WritableMap writeableMap = Arguments.createMap();
        writeableMap.putString("clickedAction", clickedAction);
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId()
                    , "topChange", writeableMap);
        }
    }

    @Override
    protected RelativeLayout createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        // Inflated with no parent, so the root's XML layout params are not applied. The right
        // image reports rightBtn from the start, even before any rightImage prop arrives.
        final RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(reactContext).inflate(R.layout.tabs_toolbar, null);
        ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.right_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(relativeLayout, "rightBtn");
            }
        });
        return relativeLayout;
    }

    @Override
    public String getName() {
        return TAG;
    }


    /**
     * Also makes the title tappable, sending centerBtn; each prop update installs a new listener.
     */
    @ReactProp(name = "centerText")
    public void setCenterText(final RelativeLayout layout, String centerText) {
        TextView textView = (TextView) layout.findViewById(R.id.title);
        textView.setText(centerText);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(layout, "centerBtn");
            }
        });
    }

    /**
     * Showing the back button sets the title's left padding to 5, and hiding it sets 16. Both
     * values are converted through DensityUtil.dip2px using the stored context.
     */
    @ReactProp(name = "isLeftBack")
    public void setIsLeftBack(final RelativeLayout layout, boolean isLeftBack) {
        ViewGroup leftButton = (ViewGroup) layout.findViewById(R.id.left_button);
        View title = layout.findViewById(R.id.title);
        int left;
        if (isLeftBack) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEvent(layout, "leftBtn");
                }
            });
            left = DensityUtil.dip2px(mReactContext, 5.0F);
        } else {
            leftButton.setVisibility(View.GONE);
            left = DensityUtil.dip2px(mReactContext, 16.0F);
        }
        title.setPadding(left, 0, 0, 0);
    }

    /**
     * An empty or null name hides only the right image. Otherwise the name is looked up as a
     * drawable in the app package, the image and its button container are shown, and right_button
     * reports rightBtn. While no active Catalyst instance exists, a non-empty name changes
     * nothing.
     */
    @ReactProp(name = "rightImage")
    public void setRightImage(final RelativeLayout layout, String imageName) {

        if (TextUtils.isEmpty(imageName)) {
            layout.findViewById(R.id.right_image).setVisibility(View.GONE);
        } else {
            if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
                int resId = mReactContext.getResources().getIdentifier(imageName, "drawable", mReactContext.getPackageName());
                ImageView rightImage = (ImageView) layout.findViewById(R.id.right_image);
                rightImage.setImageResource(resId);
                layout.findViewById(R.id.right_image).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.right_image_button).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEvent(layout, "rightBtn");
                    }
                });
            }
        }

    }

    /**
     * Sets the text and shows its container on every call, even for empty text, and right_button
     * then reports rightBtn the same way as after setRightImage.
     */
    @ReactProp(name = "rightText")
    public void setRightText(final RelativeLayout layout, String  rightText) {
        TextView textView = (TextView) layout.findViewById(R.id.right_text);
        textView.setText(rightText);
        layout.findViewById(R.id.right_text_button).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(layout, "rightBtn");
            }
        });
    }
}
