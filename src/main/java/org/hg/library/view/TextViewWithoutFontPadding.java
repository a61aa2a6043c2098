/*
 * Text view that disables font padding when constructed, dropping the extra space the font adds
 * above and below.
 */
package org.hg.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewWithoutFontPadding extends AppCompatTextView {
    public TextViewWithoutFontPadding(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }
}
