// Stand-in for AChartEngine's XYSeriesRenderer: colour and line width of one line. Not the
// library.
package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private float mLineWidth = 1;

    /** Line width in pixels. */
    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getLineWidth() {
        return mLineWidth;
    }
}
