/*
 * Edit text that installs an input filter when it is constructed. The filter holds a fixed set of
 * code points, each stored as a one-code-point string, and drops an insertion only when its whole
 * text equals one of them. A static block builds the set once, when the filter class loads, and
 * every filter instance shares it and only reads it afterward.
 */
package org.hg.library.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.HashSet;
import java.util.Set;

import org.hg.library.util.ViewUtils;

public class NoEmojiEditText extends AppCompatEditText {

    private static final String TAG = NoEmojiEditText.class.getName();

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewUtils.addFilter(this, new EmojiFilter());
    }

    public static class EmojiFilter implements InputFilter {
        /**
         * The set holds strings rather than ints so that a whole insertion can be looked up
         * directly. A code point above 0xFFFF becomes a two-char string, so 0x1F601 matches a
         * source of length 2.
         */
        private static Set<String> emojiCodes = new HashSet<>();

        static {
            // Some ranges overlap: 0x1F300 to 0x1F30D and 0x1F30D to 0x1F567 both include 0x1F30D,
            // and the HashSet keeps one copy.
            addCodeRange(emojiCodes, 0x1F601, 0x1F64F);
            addCodeRange(emojiCodes, 0x2702, 0x27B0);
            addCodeRange(emojiCodes, 0x1F680, 0x1F6C0);
            addCode(emojiCodes, 0x24c2);
            addCodeRange(emojiCodes, 0x1F170, 0x1F251);
            addCodeRange(emojiCodes, 0x1F600, 0x1F636);
            addCodeRange(emojiCodes, 0x1F681, 0x1F6C5);
            addCodeRange(emojiCodes, 0x1F30D, 0x1F567);
            addCode(emojiCodes, 0x1F004);
            addCode(emojiCodes, 0x1F0CF);
            addCodeRange(emojiCodes, 0x1F300, 0x1F30D);
            addCodeRange(emojiCodes, 0x1F5FB, 0x1F5FF);
            addCode(emojiCodes, 0x00a9);
            addCode(emojiCodes, 0x00ae);
            addCode(emojiCodes, 0x0023);
            addCode(emojiCodes, 0x203c);
            addCode(emojiCodes, 0x2049);
            addCode(emojiCodes, 0x20e3);
            addCode(emojiCodes, 0x2122);
            addCode(emojiCodes, 0x2139);
            addCodeRange(emojiCodes, 0x2194, 0x2199);
            addCodeRange(emojiCodes, 0x21a9, 0x21aa);
            addCodeRange(emojiCodes, 0x231a, 0x231b);
            addCodeRange(emojiCodes, 0x23e9, 0x23ec);
            addCode(emojiCodes, 0x23f0);
            addCode(emojiCodes, 0x23f3);
            addCodeRange(emojiCodes, 0x25aa, 0x25ab);
            addCodeRange(emojiCodes, 0x25fb, 0x25fe);
            addCodeRange(emojiCodes, 0x2600, 0x26fe);
            addCodeRange(emojiCodes, 0x2934, 0x2935);
            addCodeRange(emojiCodes, 0x2b05, 0x2b07);
            addCodeRange(emojiCodes, 0x2b1b, 0x2b1c);
            addCode(emojiCodes, 0x2b50);
            addCode(emojiCodes, 0x2b55);
            addCode(emojiCodes, 0x3030);
            addCode(emojiCodes, 0x303d);
            addCode(emojiCodes, 0x3297);
            addCode(emojiCodes, 0x3299);
            addCodeRange(emojiCodes, 0x1F910, 0x1F917);
            addCodeRange(emojiCodes, 0x1F574, 0x1F576);
            addCode(emojiCodes, 0x1F6CD);
            addCode(emojiCodes, 0x1F5E3);
        }

        private static void addCode(Set<String> collection, int codePoint) {
            if (collection == null) {
                return;
            }
            emojiCodes.add(new String(new int[]{codePoint}, 0, 1));
        }

        /**
         * Both ends are inclusive, since count is to minus from plus one, so 0x2b05 to 0x2b07 adds
         * three strings. A reversed range adds nothing.
         */
        private static void addCodeRange(Set<String> collection, int fromCodePoint, int toCodePoint) {
            if (collection == null) {
                return;
            }

            if (fromCodePoint > toCodePoint) {
                return;
            }

            int count = toCodePoint - fromCodePoint + 1;
            for (int i=0; i<count; i++) {
                emojiCodes.add(new String(new int[]{fromCodePoint + i}, 0, 1));
            }
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder();
            // The hex dump is only logged and has no effect on the result. It goes per UTF-16
            // char, so a code point above 0xFFFF shows as two values.
            for (int i = 0; i < source.length(); i++) {
                sb.append(Integer.toHexString(source.charAt(i)));
                sb.append(" ");
            }

            Log.d(TAG, "source hex:" + sb.toString());
            Log.d(TAG, "source string:" + source.toString());

            return emojiCodes.contains(source.toString()) ? "" : source;
        }
    }
}
