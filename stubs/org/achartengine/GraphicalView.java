// Stand-in for AChartEngine's GraphicalView: a View that draws a pie (slices with their category
// labels) or lines (axes, y values, x text labels, polylines) from a dataset and renderer.
// Not the library.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Unlike AChartEngine's GraphicalView, which is built from a Context and a chart object, this stub
 * takes the dataset and renderer directly, and it has no repaint method and no touch zoom or pan.
 */
public class GraphicalView extends View {
    private CategorySeries mCategorySeries;
    private XYMultipleSeriesDataset mDataset;
    private final DefaultRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        mCategorySeries = series;
        mRenderer = renderer;
    }

    GraphicalView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setTextSize(mRenderer.getLabelsTextSize());
        // No legend or chart title is drawn for either kind of chart, though AChartEngine's charts
        // can show both.
        if (mCategorySeries != null) {
            drawPie(canvas);
        } else {
            drawLines(canvas, (XYMultipleSeriesRenderer) mRenderer);
        }
    }

    /** Slices start at 3 o'clock and go clockwise; each category is written beside its slice. */
    private void drawPie(Canvas canvas) {
        float cx = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float cy = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) * 0.35f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        double total = 0;
        for (int i = 0; i < mCategorySeries.getItemCount(); i++) {
            total += mCategorySeries.getValue(i);
        }
        float angle = 0;
        for (int i = 0; i < mCategorySeries.getItemCount(); i++) {
            float sweep = total == 0 ? 0 : (float) (mCategorySeries.getValue(i) / total * 360);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            double mid = Math.toRadians(angle + sweep / 2);
            float lx = cx + (float) Math.cos(mid) * (radius + mPaint.getTextSize() / 2);
            float ly = cy + (float) Math.sin(mid) * (radius + mPaint.getTextSize() / 2);
            mPaint.setColor(mRenderer.getLabelsColor());
            mPaint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(mCategorySeries.getCategory(i), lx, ly + mPaint.getTextSize() / 3, mPaint);
            angle += sweep;
        }
    }

    /** Only the renderer's x range is shown; points outside it are clipped away. */
    private void drawLines(Canvas canvas, XYMultipleSeriesRenderer r) {
        float text = mPaint.getTextSize();
        // The axis bounds come only from the renderer. AChartEngine takes any bound the renderer
        // leaves unset from the series data, but no point is read for that here.
        double yMin = r.getYAxisMin();
        double yRange = r.getYAxisMax() > yMin ? r.getYAxisMax() - yMin : 1;
        DecimalFormat format = new DecimalFormat("0.##");
        // Room at the left for the widest of the five y labels.
        float widest = 0;
        for (int k = 0; k <= 4; k++) {
            widest = Math.max(widest, mPaint.measureText(format.format(yMin + yRange * k / 4)));
        }
        float left = getPaddingLeft() + widest + text / 2;
        float right = getWidth() - getPaddingRight() - text;
        float top = getPaddingTop() + text;
        float bottom = getHeight() - getPaddingBottom() - text * 2;
        double xMin = r.getXAxisMin();
        double xRange = r.getXAxisMax() > xMin ? r.getXAxisMax() - xMin : 1;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(r.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, mPaint);
        canvas.drawLine(left, top, left, bottom, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(r.getLabelsColor());
        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (int k = 0; k <= 4; k++) {
            double v = yMin + yRange * k / 4;
            float y = bottom - (float) ((v - yMin) / yRange * (bottom - top));
            canvas.drawText(format.format(v), left - text / 3, y + text / 3, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            double x = label.getKey();
            if (x >= xMin && x <= xMin + xRange) {
                float px = left + (float) ((x - xMin) / xRange * (right - left));
                canvas.drawText(label.getValue(), px, bottom + text * 1.4f, mPaint);
            }
        }

        canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            XYSeriesRenderer sr = (XYSeriesRenderer) r.getSeriesRendererAt(s);
            float lineWidth = sr.getLineWidth();
            Path path = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float px = left + (float) ((series.getX(i) - xMin) / xRange * (right - left));
                float py = bottom - (float) ((series.getY(i) - yMin) / yRange * (bottom - top));
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            mPaint.setColor(sr.getColor());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(lineWidth);
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < series.getItemCount(); i++) {
                float px = left + (float) ((series.getX(i) - xMin) / xRange * (right - left));
                float py = bottom - (float) ((series.getY(i) - yMin) / yRange * (bottom - top));
                canvas.drawCircle(px, py, lineWidth * 1.5f, mPaint);
            }
        }
        canvas.restore();
    }
}
