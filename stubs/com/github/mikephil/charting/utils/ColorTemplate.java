// Stand-in for MPAndroidChart 3's ColorTemplate: the palettes the app names, filled with colours
// chosen for this stand-in. Not the library.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(240, 200, 160), Color.rgb(200, 230, 170), Color.rgb(170, 210, 240)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 80, 120), Color.rgb(250, 160, 40), Color.rgb(90, 190, 90)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 50, 50), Color.rgb(50, 120, 200), Color.rgb(240, 190, 30)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(160, 220, 210), Color.rgb(110, 170, 180), Color.rgb(60, 120, 140)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(180, 160, 210), Color.rgb(240, 180, 200), Color.rgb(190, 220, 160)};

    /** Android's holo blue (#33B5E5). */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
