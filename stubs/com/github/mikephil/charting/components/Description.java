// Stand-in for MPAndroidChart 3's Description: only switched off by the app. Not the library.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
