package com.torvarix.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.hg.library.util.ViewUtils;

/**
 * A screen's title bar: a left button (back), the centred title and a right button that shows an
 * image or a text. An image id of -1 hides its button.
 */
public class TitleBar extends FrameLayout {
    private final ImageView leftButton;
    private final TextView titleText;
    private final ImageView rightImage;
    private final TextView rightText;
    private final FrameLayout rightButton;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = ViewUtils.dp2px(context, 48);
        int padding = ViewUtils.dp2px(context, 12);
        leftButton = new ImageView(context);
        leftButton.setPadding(padding, padding, padding, padding);
        leftButton.setVisibility(GONE);
        addView(leftButton, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setSingleLine();
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightButton = new FrameLayout(context);
        rightImage = new ImageView(context);
        rightImage.setPadding(padding, padding, padding, padding);
        rightImage.setVisibility(GONE);
        rightButton.addView(rightImage, new LayoutParams(size, size));
        rightText = new TextView(context);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(padding, 0, padding, 0);
        rightText.setVisibility(GONE);
        rightButton.addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setLeftButtonImage(int resId) {
        show(leftButton, resId);
    }

    public void setRightButtonImage(int resId) {
        rightText.setVisibility(GONE);
        show(rightImage, resId);
    }

    public void setRightButtonText(int resId) {
        rightImage.setVisibility(GONE);
        rightText.setText(resId);
        rightText.setVisibility(VISIBLE);
    }

    public void setLeftButtonOnClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    private static void show(ImageView button, int resId) {
        if (resId == -1) {
            button.setVisibility(GONE);
        } else {
            button.setImageResource(resId);
            button.setVisibility(VISIBLE);
        }
    }
}
