package io.codetail.animation;

import android.view.View;

/**
 * Replacement for the CircularReveal library's ViewAnimationUtils (not served by any registry):
 * hands the reveal on to the platform's android.view.ViewAnimationUtils.
 */
public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        // This needs API level 21, while the CircularReveal library also reveals views on older
        // devices through its own animator.
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
