// Stand-in for MPAndroidChart 3's Highlight: a type for the selection callbacks. Not the library.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
