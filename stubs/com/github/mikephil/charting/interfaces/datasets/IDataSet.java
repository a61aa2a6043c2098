/* Stand-in for MPAndroidChart 3.0 (served only on JitPack): see com.github.mikephil.charting.charts.Chart. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A series of entries drawn in its colours. */
public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    /** The colour at index, the colours taken in turn. */
    int getColor(int index);

    boolean isHighlightEnabled();
}
