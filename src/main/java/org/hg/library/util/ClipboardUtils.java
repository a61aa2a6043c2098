/*
 * Puts the given text on the system clipboard as a plain-text clip, replacing whatever clip it
 * held.
 */
package org.hg.library.util;

import android.content.Context;

/**
 * 粘贴板工具.
 */

public class ClipboardUtils {

    /**
     * Method to simplify copying to the clip board.
     */
    public static void copyToClipboard(Context context, CharSequence text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // The label describes the clip and is not part of the copied text.
        android.content.ClipData clip
                = android.content.ClipData.newPlainText("text", text);

        clipboard.setPrimaryClip(clip);
    }


}
