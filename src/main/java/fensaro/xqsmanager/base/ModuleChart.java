/*
 * Builds AChartEngine datasets and renderers for two chart kinds from the arrays given to the
 * constructor: a pie chart from buildCategoryDataset and buildCategoryRenderer, and a single-line
 * chart from getLineDataset and getLineRenderer. Sizes are given in dp and scaled by the display
 * density. The line chart puts the i-th value at x = i + 1 and labels that x with xLabels[i], so
 * values and xLabels line up index by index.
 */
package fensaro.xqsmanager.base;

import android.content.Context;
import android.graphics.Color;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 图表模板：饼图和折线图的数据源与渲染器
 */
public class ModuleChart {
	private Context context;
	/** 饼图为各分类名称，折线图为曲线名称 */
	private String[] titles;
	/** 折线图x轴标签 */
	private String[] xLabels;
	/** 折线图数值，第i个值画在x=i+1处 */
	private double[] values;
	/** 折线图x轴显示到的最大值，例如12.5显示前12个点 */
	private double xMax;
	/** 折线图曲线颜色 */
	private int[] colors;

	/**
	 * 饼图只用到titles，其余传null或0
	 *
	 * @param context
	 * @param titles
	 * @param xLabels
	 * @param values
	 * @param xMax
	 * @param colors
	 */
	public ModuleChart(Context context, String[] titles, String[] xLabels,
			double[] values, double xMax, int[] colors) {
		this.context = context;
		this.titles = titles;
		this.xLabels = xLabels;
		this.values = values;
		this.xMax = xMax;
		this.colors = colors;
	}

	/**
	 * 饼图数据源：titles[i]对应values[i]
	 *
	 * @param title
	 * @param values
	 * @return
	 */
	public CategorySeries buildCategoryDataset(String title, double[] values) {
		CategorySeries series = new CategorySeries(title);
		// The loop runs over values, so titles must be at least as long as values or indexing it
		// throws.
		for (int i = 0; i < values.length; i++) {
			series.add(titles[i], values[i]);
		}
		return series;
	}

	/**
	 * 饼图渲染器：每个分类一个颜色
	 *
	 * @param colors
	 * @return
	 */
	public DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setLabelsTextSize(dp(12));
		renderer.setLabelsColor(Color.BLACK);
		// One renderer per color; the n-th color paints the n-th category of the dataset.
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * 折线图数据源：一条名为titles[0]的曲线
	 *
	 * @return
	 */
	public XYMultipleSeriesDataset getLineDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries(titles[0]);
		for (int i = 0; i < values.length; i++) {
			// x starts at 1; e.g. values {5, 8, 3} give points (1,5), (2,8), (3,3).
			series.add(i + 1, values[i]);
		}
		dataset.addSeries(series);
		return dataset;
	}

	/**
	 * 折线图渲染器：x轴0.5到xMax，y轴0到yMax，x轴显示xLabels
	 *
	 * @param yMax
	 * @return
	 */
	public XYMultipleSeriesRenderer getLineRenderer(double yMax) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		for (int color : colors) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(color);
			r.setLineWidth(dp(2));
			renderer.addSeriesRenderer(r);
		}
		// Starting at 0.5 leaves half a step before the first point at x = 1.
		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(yMax);
		for (int i = 0; i < xLabels.length; i++) {
			renderer.addXTextLabel(i + 1, xLabels[i]);
		}
		renderer.setLabelsTextSize(dp(10));
		renderer.setLabelsColor(Color.BLACK);
		renderer.setAxesColor(Color.GRAY);
		return renderer;
	}

	/** dp转px */
	private float dp(float value) {
		// Example: 12 dp on a screen of density 2.0 gives 24 px.
		return value * context.getResources().getDisplayMetrics().density;
	}
}
