// Stand-in for MPAndroidChart 3's LegendEntry: one custom legend row. Not the library.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;
    /** Size of the colour square in dp. */
    public float formSize = 8f;
}
