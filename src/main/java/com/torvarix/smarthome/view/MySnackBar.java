package com.torvarix.smarthome.view;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvarix.smarthome.R;

import org.hg.library.util.AnimationUtils;

/**
 * Message bar that slides text down from above, holds it for displayDuration, then slides it back
 * up.
 */
public class MySnackBar extends FrameLayout {

    @BindView(R.id.tv_wrong_info)
    TextView tv_wrong_info;

    private int animDuration = 300;
    private int displayDuration = 3000;

    private AnimationUtils.AnimationListener showListener;
    private AnimationUtils.AnimationListener hideListener;

    public MySnackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.children_of_my_snack_bar, this, true);
        ButterKnife.bind(this);
        tv_wrong_info.setAlpha(0);
        tv_wrong_info.setText("");
    }

    private void hide() {

        // A new hide replaces this field, so an earlier hide's end callback fails the identity
        // check and is ignored.
        hideListener = new AnimationUtils.AnimationListener() {

            @Override
            public void onAnimationEnd(Animator animator, boolean consumed) {
                if (hideListener == this) {
                    tv_wrong_info.setAlpha(0);
                    tv_wrong_info.clearAnimation();
                }
            }
        };
        // Slides from its place up by its own height, out of view.
        AnimationUtils.translateY(tv_wrong_info, 0, -getHeight(), animDuration, true, null, hideListener);
    }

    public void showMessageRes(int stringRes) {
        showMessage(getContext().getString(stringRes));
    }

    /**
     * An empty or null message hides the text at once and starts no animation.
     */
    public void showMessage(String message) {
        tv_wrong_info.clearAnimation();
        if (TextUtils.isEmpty(message)) {
            tv_wrong_info.setAlpha(0);
            return;
        }
        tv_wrong_info.setAlpha(0);
        tv_wrong_info.setText(message);
        // Posted so the slide runs after layout, when getHeight() gives the real height.
        post(new Runnable() {

            @Override
            public void run() {
                showListener = new AnimationUtils.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animator animation, boolean consumed) {
                        tv_wrong_info.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator, boolean consumed) {
                        // Only the latest show schedules a hide. An older show's end callback
                        // finds the field replaced.
                        if (showListener == this) {
                            final AnimationUtils.AnimationListener current = showListener;
                            tv_wrong_info.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // A newer showMessage replaces showListener, so this pending
                                    // hide is dropped and the newer message keeps its full 3000
                                    // ms.
                                    if (showListener == current) {
                                        hide();
                                    }
                                }
                            }, displayDuration);
                        }
                    }
                };
                AnimationUtils.translateY(tv_wrong_info, -getHeight(), 0, animDuration, true, null, showListener);
            }
        });
    }

}
