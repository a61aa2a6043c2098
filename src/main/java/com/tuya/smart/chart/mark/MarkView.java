/*
 * Chart marker that shows the highlighted entry's Y value as text in a TextView from its layout.
 * It is shifted up and left of the point.
 */
package com.tuya.smart.chart.mark;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.tuya.chart.R;
import com.tuya.sdk.panel.common.utils.DensityUtil;

public class MarkView extends MarkerView {
    private TextView mTvContent;

    public MarkView(Context context, int layoutResId) {
        super(context, layoutResId);
        mTvContent = (TextView) findViewById(R.id.broken_line_text_view);
        // A negative 30dp offset on both axes draws the marker above and to the left of the
        // touched point.
        setOffset(-DensityUtil.dip2px(context, 30), -DensityUtil.dip2px(context, 30));
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Concatenating with an empty string renders the float directly, so 5 shows as 5.0.
        mTvContent.setText(e.getY() + "");
    }

}
