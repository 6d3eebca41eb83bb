// Stand-in for the auto image slider's SliderAnimations, written for this app: the page turns the
// app asks for, as ViewPager page transformers.
package com.smarteist.autoimageslider;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public enum SliderAnimations {
    /** The pages turn like the faces of a cube seen from inside, each hinged on the shared edge. */
    CUBEINROTATIONTRANSFORMATION(SliderAnimations::cubeIn);

    private final ViewPager.PageTransformer transformer;

    SliderAnimations(ViewPager.PageTransformer transformer) {
        this.transformer = transformer;
    }

    ViewPager.PageTransformer transformer() {
        return transformer;
    }

    private static void cubeIn(View page, float position) {
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
            page.setRotationY(0f);
            return;
        }
        page.setAlpha(1f);
        page.setCameraDistance(8000f * page.getResources().getDisplayMetrics().density);
        page.setPivotX(position < 0f ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(-90f * position);
    }
}
