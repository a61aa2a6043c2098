/*
 * Maps a marker type code to a chart MarkView; type 1 uses the marker_view layout, and every other
 * code yields null.
 */
package com.tuya.smart.chart.mark;

import android.content.Context;

import com.tuya.chart.R;

public class MarkManger {
    public static final int MARK_TYPE_ONE = 1;

    /**
     * Callers must handle a null return for any type other than MARK_TYPE_ONE.
     */
    public static final MarkView getType(Context context, int type) {
        MarkView markView = null;
        switch (type) {
            case MARK_TYPE_ONE:
                markView = new MarkView(context, R.layout.marker_view);
                break;
            default:
                break;
        }
        return markView;
    }

}
