/*
 * Gives MPAndroidChart pie charts a shared look and can replace a chart's legend with one entry
 * per slice, coloured from Constants.colors by index. UnifyStyle sets legend placement, offsets,
 * rotation, tap highlighting, a 900 ms animation and hidden slice labels. updateLegendLabel builds
 * the legend from the entries passed in.
 */
package fensaro.xqsmanager.util;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

/**
 * 饼状图控制
 */
public class PieChartStyleUtil {
    /**
     * 饼状图基本控制
     *
     * @param mChart
     */
    public static void UnifyStyle(PieChart mChart) {
        // Slices show raw values rather than percentages.
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);

        //显示颜色控制
        mChart.getLegend().setEnabled(true);
        mChart.getLegend().setTextSize(15f);
        //显示在什么位置
        mChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        mChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        //显示的方向
        mChart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);

        //文字
        mChart.setNoDataText("");//没有数据显示内容
        //设定显示的位置
        mChart.setExtraOffsets(5f, 5f, 5f, 5f);

        //饼状控制
        mChart.setDragDecelerationFrictionCoef(0.95f);
        // A full pie with no centre hole.
        mChart.setDrawHoleEnabled(false);
        mChart.setRotationAngle(0);
        // Rotation is fixed at angle 0 and the user cannot spin the chart.
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);

        //设定动画效果
        mChart.animateY(900);

        //不显示诧异选图标的文本
        mChart.setDrawEntryLabels(false);
        // Label colour and size are still set even though labels are hidden; they only show if
        // entry labels are turned back on.
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(10f);
    }


    /**
     * 使用自定义的lable
     *
     * @param mChart
     * @param entries
     */
    public static void updateLegendLabel(PieChart mChart, ArrayList<PieEntry> entries) {
        // Clears any earlier custom legend before a new one is built.
        mChart.getLegend().resetCustom();
        ArrayList<LegendEntry> newEntries = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            LegendEntry legendEntry = new LegendEntry();
            legendEntry.label = entries.get(i).getLabel();
            // Each label also goes through LogUtil.e, which writes it to the log file as well.
            LogUtil.e("label=" + legendEntry.label);
            // Colours are picked by entry index from a ten-colour array, so at most ten entries
            // are allowed; an eleventh throws ArrayIndexOutOfBoundsException.
            legendEntry.formColor = Constants.colors[i];
            legendEntry.formSize = 15f;
            newEntries.add(legendEntry);
        }
        // A custom legend shows these entries instead of ones read from the chart data, so its
        // colours come from Constants.colors whatever colours the dataset uses.
        mChart.getLegend().setCustom(newEntries);
    }


}
