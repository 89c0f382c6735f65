// Stand-in for AChartEngine's SimpleSeriesRenderer: the colour of one series or pie slice.
// Not the library.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
    private int mColor = Color.BLUE;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
