/*
 * A transparent-styled dialog for fingerprint enrolment whose hand view slides into place. On
 * creation it sets its layout, binds the title, description and hand views, then moves the hand
 * from 70dp right and 35dp up back to its laid-out position over 1500 ms. playHandAnimation
 * repeats that slide and swaps both texts to the confirmation strings, so it needs onCreate to
 * have run first, which happens once the dialog is shown.
 */
package com.torvarix.smarthome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvarix.smarthome.R;

import org.hg.library.util.ViewUtils;

public class AddFingerprintDialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.container_hand)
    View container_hand;

    public AddFingerprintDialog(Context context) {
        super(context, R.style.dialogStyleTransparent);
    }

    /**
     * Replays the entry slide and changes the title and hint; the bound fields are null until
     * onCreate, so calling this before the dialog is shown fails with a NullPointerException.
     */
    public void playHandAnimation() {
        // Stops any slide still in progress so the new one starts again from the full offset.
        container_hand.clearAnimation();
        TranslateAnimation translateAnimation = new TranslateAnimation(ViewUtils.dp2px(getContext(), 70), 0, ViewUtils.dp2px(getContext(), -35), 0);
        translateAnimation.setDuration(1500);
        // Keeps the view at the animation's end point, the zero offset, after the 1500 ms run
        // ends.
        translateAnimation.setFillAfter(true);
        container_hand.startAnimation(translateAnimation);
        tv_title.setText(R.string.title_confirm_fingerprint);
        tv_desc.setText(R.string.hint_confirm_fingerprint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.dialog_add_fingerprint);
        // Binding must follow setContentView because the views are looked up in the window's decor
        // view, which holds them only once the layout is set.
        ButterKnife.bind(this);
        container_hand.clearAnimation();
        TranslateAnimation translateAnimation = new TranslateAnimation(ViewUtils.dp2px(getContext(), 70), 0, ViewUtils.dp2px(getContext(), -35), 0);
        translateAnimation.setDuration(1500);
        translateAnimation.setFillAfter(true);
        container_hand.startAnimation(translateAnimation);
    }
}
