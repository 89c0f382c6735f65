// Stand-in for MPAndroidChart 3's Easing: only the easing option the app names. Not the library.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
