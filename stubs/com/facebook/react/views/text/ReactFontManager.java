/* Stand-in for React Native 0.59 (its runtime needs Android native libraries): see com.facebook.react.ReactInstanceManager. */
package com.facebook.react.views.text;

import android.graphics.Typeface;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class ReactFontManager {
    private static ReactFontManager sReactFontManagerInstance;
    private final Map<String, SparseArray<Typeface>> mFontCache = new HashMap<>();

    public static ReactFontManager getInstance() {
        if (sReactFontManagerInstance == null) {
            sReactFontManagerInstance = new ReactFontManager();
        }
        return sReactFontManagerInstance;
    }

    public void setTypeface(String fontFamilyName, int style, Typeface typeface) {
        if (typeface != null) {
            SparseArray<Typeface> styles = mFontCache.get(fontFamilyName);
            if (styles == null) {
                styles = new SparseArray<>();
                mFontCache.put(fontFamilyName, styles);
            }
            styles.put(style, typeface);
        }
    }

}
