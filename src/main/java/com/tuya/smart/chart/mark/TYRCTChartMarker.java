/*
 * React view group that serves as an MPAndroidChart marker. refreshContent sizes and lays it out
 * to fit its children, and setChartView links it to a chart through a weak reference. When drawn,
 * it shifts the stored offset so the marker stays inside the chart's bounds. It then draws itself
 * translated to the point. The stored offset is one mutable MPPointF that setOffset updates in
 * place.
 */
package com.tuya.smart.chart.mark;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.views.view.ReactViewGroup;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class TYRCTChartMarker extends ReactViewGroup implements IMarker {
   /**
    * Held weakly so the marker does not keep the chart alive; getChartView returns null when none
    * was set or the chart has been collected.
    */
   private WeakReference<Chart<?>> mWeakChart;
   private MPPointF mOffset;

   /**
    * The offset is computed before the canvas check, and the save/restore pair confines the
    * translation to this marker's drawing.
    */
   public void draw(Canvas canvas, float posX, float posY) {
      MPPointF offset = this.getOffsetForDrawingAtPoint(posX, posY);
      if (canvas == null) {
         throw new NullPointerException();
      }

      int saveId = canvas.save();
      canvas.translate(posX + offset.x, posY + offset.y);
      this.draw(canvas);
      canvas.restoreToCount(saveId);
   }

   public final Chart<?> getChartView() {
      Chart<?> chart;
      if (this.mWeakChart == null) {
         chart = null;
      } else {
         WeakReference<Chart<?>> weakChart = this.mWeakChart;
         if (weakChart == null) {
            throw new NullPointerException();
         }

         chart = weakChart.get();
      }

      return chart;
   }

   /**
    * Returns the stored instance itself, not a copy, so later setOffset calls are visible through
    * it.
    */
   public MPPointF getOffset() {
      return this.mOffset;
   }

   /**
    * Copies the stored offset, then clamps it so the marker rectangle stays within the chart.
    * Example: chart width 300, marker width 80, posX 250, offset x 0 gives 330 > 300, so x becomes
    * 300-250-80 = -30. With posX 10 and offset x -30, x becomes -10, so the marker starts at 0.
    * Without a chart, only the left and top edges are clamped.
    */
   public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
      MPPointF offset = new MPPointF(this.getOffset().x, this.getOffset().y);
      Chart<?> chart = this.getChartView();
      float width = (float)this.getWidth();
      float height = (float)this.getHeight();
      if (posX + offset.x < (float)0) {
         offset.x = -posX;
      } else if (chart != null && posX + width + offset.x > (float)chart.getWidth()) {
         offset.x = (float)chart.getWidth() - posX - width;
      }

      // Despite its name, this local holds the clamped vertical offset that is written to
      // offset.y.
      float offsetX;
      if (posY + offset.y < (float)0) {
         offsetX = -posY;
      } else {
         if (chart == null) {
            return offset;
         }

         if (!(posY + height + offset.y > (float)chart.getHeight())) {
            return offset;
         }

         offsetX = (float)chart.getHeight() - posY - height;
      }

      offset.y = offsetX;
      return offset;
   }

   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      // Forwards the view's current bounds instead of the new ones passed in, so the layout set by
      // refreshContent is the one used.
      super.onLayout(changed, this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
   }

   public void refreshContent(Entry e, Highlight highlight) {
      // A zero measure spec means unspecified mode, so the view takes its content size; laying it
      // out at the origin gives width and height for the bounds clamping.
      this.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
      this.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
   }

   /**
    * A null chart is rejected with an NPE naming "chart".
    */
   public final void setChartView(Chart<?> chart) {
      Objects.requireNonNull(chart, "chart");
      this.mWeakChart = new WeakReference<Chart<?>>(chart);
   }

   /**
    * Writes into the existing offset object rather than replacing it, which relies on the
    * constructor having created it.
    */
   public final void setOffset(float offsetX, float offsetY) {
      MPPointF offset = this.mOffset;
      offset.x = offsetX;
      offset.y = offsetY;
   }

   public TYRCTChartMarker(Context context) {
      super(context);
      Objects.requireNonNull(context, "context");
      this.mOffset = new MPPointF();
   }
}
