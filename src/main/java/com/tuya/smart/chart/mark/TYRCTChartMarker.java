package com.tuya.smart.chart.mark;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.views.view.f_2;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import d.l.b.ai;
import d.y;

import java.lang.ref.WeakReference;

@y(
    a = 1,
    b = {1, 1, 10},
    c = {1, 0, 2},
    d = "\0V\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0007\n\u0002\b\u0006\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u00002\u00020\u00012\u00020\u0002B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\"\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0010H\u0016J\f\u0010\u0012\u001a\b\u0012\u0002\b\u0003\u0018\u00010\nJ\b\u0010\u0013\u001a\u00020\u0007H\u0016J\u0018\u0010\u0014\u001a\u00020\u00072\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0010H\u0016J0\u0010\u0015\u001a\u00020\f2\u0006\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u00192\u0006\u0010\u001b\u001a\u00020\u00192\u0006\u0010\u001c\u001a\u00020\u0019H\u0014J\u001c\u0010\u001d\u001a\u00020\f2\b\u0010\u001e\u001a\u0004\u0018\u00010\u001f2\b\u0010 \u001a\u0004\u0018\u00010!H\u0016J\u0012\u0010\"\u001a\u00020\f2\n\u0010#\u001a\u0006\u0012\u0002\b\u00030\nJ\u0016\u0010$\u001a\u00020\f2\u0006\u0010%\u001a\u00020\u00102\u0006\u0010&\u001a\u00020\u0010R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\b\u001a\u000e\u0012\b\u0012\u0006\u0012\u0002\b\u00030\n\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006'",
    e = {"Lcom/tuya/smart/chart/mark/TYRCTChartMarker;", "Lcom/facebook/react/views/view/ReactViewGroup;", "Lcom/github/mikephil/charting/components/IMarker;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "mOffset", "Lcom/github/mikephil/charting/utils/MPPointF;", "mWeakChart", "Ljava/lang/ref/WeakReference;", "Lcom/github/mikephil/charting/charts/Chart;", "draw", "", "canvas", "Landroid/graphics/Canvas;", "posX", "", "posY", "getChartView", "getOffset", "getOffsetForDrawingAtPoint", "onLayout", "changed", "", "l", "", "t", "r", "b", "refreshContent", "e", "Lcom/github/mikephil/charting/data/Entry;", "highlight", "Lcom/github/mikephil/charting/highlight/Highlight;", "setChartView", "chart", "setOffset", "offsetX", "offsetY", "react-native-chart_release"}
)
public final class TYRCTChartMarker extends f_2 implements IMarker {
   private WeakReference<Chart<?>> mWeakChart;
   private MPPointF mOffset;

   public void draw(Canvas canvas, float posX, float posY) {
      MPPointF offset = this.getOffsetForDrawingAtPoint(posX, posY);
      if (canvas == null) {
         ai.a();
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
            ai.a();
         }

         chart = weakChart.get();
      }

      return chart;
   }

   public MPPointF getOffset() {
      return this.mOffset;
   }

   public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
      MPPointF offset = this.getOffset();
      Chart<?> chart = this.getChartView();
      float width = (float)this.getWidth();
      float height = (float)this.getHeight();
      if (posX + offset.x < (float)0) {
         offset.x = -posX;
      } else if (chart != null && posX + width + offset.x > (float)chart.getWidth()) {
         offset.x = (float)chart.getWidth() - posX - width;
      }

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
      super.onLayout(changed, this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
   }

   public void refreshContent(Entry e, Highlight highlight) {
      this.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
      this.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
   }

   public final void setChartView(Chart<?> chart) {
      ai.f(chart, "chart");
      this.mWeakChart = new WeakReference<Chart<?>>(chart);
   }

   public final void setOffset(float offsetX, float offsetY) {
      MPPointF offset = this.mOffset;
      offset.x = offsetX;
      offset.y = offsetY;
   }

   public TYRCTChartMarker(Context context) {
      super(context);
      ai.f(context, "context");
      this.mOffset = new MPPointF();
   }
}
