// Stand-in for MPAndroidChart 3's PercentFormatter: only handed to PieData; the stand-in charts
// draw no value texts. Not the library.
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
