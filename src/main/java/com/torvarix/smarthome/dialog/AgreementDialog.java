/*
 * A dialog that shows the user agreement in a WebView beside a round checkbox. onCreate builds the
 * "read and agree" label with the agreement name styled per locale, loads a locale-specific
 * agreement page from the configured base URL and draws the checkbox from the state given to the
 * constructor. Tapping the checkbox flips that state, reports it to the optional listener and
 * closes the dialog once it becomes checked; the close button only dismisses.
 */
package com.torvarix.smarthome.dialog;

import com.torvarix.smarthome.config.AppConfig;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvarix.smarthome.R;

import org.hg.library.base.BaseApplication;
import org.hg.library.util.ResUtils;

public class AgreementDialog extends Dialog {
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.iv_agreement_checked)
    ImageView iv_agreement_checked;

    /**
     * Starts from the caller's value and is flipped on each checkbox tap; the listener is told the
     * new value every time.
     */
    private boolean checked;
    private AgreementDialog.OnCheckedListener listener;

    public AgreementDialog(Context context, boolean checked, OnCheckedListener listener) {
        super(context, R.style.dialogStyleTransparent);
        this.checked = checked;
        this.listener = listener;
    }

    @OnClick({R.id.btn_close, R.id.iv_agreement_checked})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.iv_agreement_checked:
                checked = !checked;
                iv_agreement_checked.setImageResource(checked ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
                if (listener != null) {
                    listener.onChecked(checked);
                }
                // Only a change to checked closes the dialog; unchecking leaves it open showing
                // the unchecked icon.
                if (checked) {
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.dialog_agreement);
        ButterKnife.bind(this);
        // The trailing space stays in part1, so both spans below start after it and the space
        // itself is never styled.
        String part1 = ResUtils.getString(R.string.i_read_and_agree) + " ";
        String part2 = ResUtils.getString(R.string.agreement_name);
        // In a Chinese locale the name is wrapped in title brackets before the span range is
        // measured, so the brackets share the name's styling.
        if (BaseApplication.isChineseLocale()) {
            part2 = "《" + part2 + "》";
        }
        String name = part1 + part2;
        SpannableString spannableString = new SpannableString(name);
        MetricAffectingSpan span;
        // Chinese locales get a single appearance span; others get the English appearance span
        // plus an italic span, both over the same range from part1.length() to the end of the
        // label.
        if (BaseApplication.isChineseLocale()) {
            span = new TextAppearanceSpan(getContext(), R.style.TextAppearanceAgreementNameCN);
        } else {
            spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.TextAppearanceAgreementNameEN), part1.length(), name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span = new StyleSpan(Typeface.ITALIC);
        }
        spannableString.setSpan(span, part1.length(), name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agree.setText(spannableString);
        web_view.loadUrl(buildAgreementUrl());
        // Draws the icon for the state passed in; onClick swaps between the same two images.
        iv_agreement_checked.setImageResource(checked ? R.mipmap.ic_checkbox_circle_checked : R.mipmap.ic_checkbox_circle_unchecked);
    }

    /**
     * Picks the countryLang query value with the same locale test as the label, so the label and
     * the page use the same language.
     */
    private String buildAgreementUrl() {
        if(BaseApplication.isChineseLocale()){
            return AppConfig.baseUrl + "/app/system/userAgreement?countryLang=CN";
        }else{
            return AppConfig.baseUrl + "/app/system/userAgreement?countryLang=EN";
        }
    }

    public interface OnCheckedListener {
        void onChecked(boolean checked);
    }
}
