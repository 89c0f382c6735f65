// Stand-in for MPAndroidChart 3's YAxis. Not the library.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean mStartAtZero;

    /** When set, the axis runs from 0 even if every value is larger. */
    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isStartAtZero() {
        return mStartAtZero;
    }
}
