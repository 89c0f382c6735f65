// Stand-in for MPAndroidChart 3's Chart base View: keeps the data and the settings shared by
// PieChart and LineChart, draws the no-data text or the custom legend and lets the subclass draw
// the data. Not the library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public abstract class Chart<T> extends View {
    protected T mData;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    /**
     * The empty default means this stub draws nothing while there is no data, unlike
     * MPAndroidChart, whose default no-data text is shown until another is set.
     */
    private String mNoDataText = "";
    private final float[] mExtraOffsets = new float[4];
    private float mDragDecelerationFrictionCoef = 0.9f;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mTouchEnabled = true;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight[] mIndicesToHighlight;
    private int mAnimationDurationMillis;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the data (null clears it) and redraws. */
    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
        invalidate();
    }

    /**
     * This stub stores any value as given, whereas MPAndroidChart clamps the coefficient to at
     * least 0 and below 1.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * This stub has no touch handling at all, so the listener is never called and tap highlighting
     * never happens, while MPAndroidChart reports tapped values to it.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** Keeps the highlighted values (null clears them) and redraws; the stand-in marks none. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /** The stand-in does not animate: it keeps the duration and redraws at once. */
    public void animateY(int durationMillis) {
        mAnimationDurationMillis = durationMillis;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animateY(durationMillis);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.rgb(247, 189, 51));
                mPaint.setTextSize(dp(12));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        RectF content = new RectF(getPaddingLeft() + dp(mExtraOffsets[0]),
                getPaddingTop() + dp(mExtraOffsets[1]),
                getWidth() - getPaddingRight() - dp(mExtraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(mExtraOffsets[3]));
        if (mLegend.isEnabled() && !mLegend.getEntries().isEmpty()) {
            // This stub always draws the legend as one column at the right and takes its width
            // from the data area; MPAndroidChart places the legend by its orientation and
            // alignment settings.
            content.right -= drawLegend(canvas, content);
        }
        drawData(canvas, content);
    }

    /** Draws the custom legend as a column at the right of content and returns its width. */
    private float drawLegend(Canvas canvas, RectF content) {
        List<LegendEntry> entries = mLegend.getEntries();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        mPaint.setTextAlign(Paint.Align.LEFT);
        float formSize = 0;
        float textWidth = 0;
        for (LegendEntry e : entries) {
            formSize = Math.max(formSize, dp(e.formSize));
            textWidth = Math.max(textWidth, mPaint.measureText(e.label == null ? "" : e.label));
        }
        float rowHeight = Math.max(formSize, mPaint.getTextSize()) * 1.4f;
        float width = formSize + dp(6) + textWidth + dp(6);
        float left = content.right - width;
        float top = content.top;
        if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER) {
            top = content.centerY() - rowHeight * entries.size() / 2f;
        }
        for (int i = 0; i < entries.size(); i++) {
            LegendEntry e = entries.get(i);
            float rowTop = top + rowHeight * i;
            float form = dp(e.formSize);
            mPaint.setColor(e.formColor);
            canvas.drawRect(left, rowTop + (rowHeight - form) / 2f, left + form,
                    rowTop + (rowHeight + form) / 2f, mPaint);
            if (e.label != null) {
                mPaint.setColor(Color.BLACK);
                canvas.drawText(e.label, left + formSize + dp(6),
                        rowTop + rowHeight / 2f + mPaint.getTextSize() / 3f, mPaint);
            }
        }
        return width;
    }

    /** Draws the data inside content. */
    protected abstract void drawData(Canvas canvas, RectF content);
}
