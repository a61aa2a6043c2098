/*
 * Moves a view by animating its translationX and translationY properties together. translateX and
 * translateY forward to translate with 0 to 0 on the other axis. translate builds the AnimatorSet
 * through createAnimatorSet and starts it at once. AnimationListener is an empty listener base
 * whose one-argument start and end callbacks are final.
 */
package org.hg.library.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class AnimationUtils {

    /**
     * 移动View并执行动画.
     */
    public static void translate(View target,
                                 float xFrom,
                                 float xTo,
                                 float yFrom,
                                 float yTo,
                                 int duration,
                                 boolean reverse,
                                 Interpolator interpolator,
                                 AnimationListener listener) {
        createAnimatorSet(target, xFrom, xTo, yFrom, yTo, duration, reverse, interpolator, listener).start();
    }

    public static void translateX(View target,
                                  float xFrom,
                                  float xTo,
                                  int duration,
                                  boolean reverse,
                                  Interpolator interpolator,
                                  AnimationListener listener) {

        // The y axis is animated from 0 to 0, so any existing translationY is reset to 0 while
        // this runs.
        translate(target, xFrom, xTo, 0, 0, duration, reverse, interpolator, listener);
    }


    public static void translateY(View target,
                                  float yFrom,
                                  float yTo,
                                  int duration,
                                  boolean reverse,
                                  Interpolator interpolator,
                                  AnimationListener listener) {

        // Likewise the x axis goes from 0 to 0, which resets any existing translationX.
        translate(target, 0, 0, yFrom, yTo, duration, reverse, interpolator, listener);
    }


    private static AnimatorSet createAnimatorSet(View target,
                                                 float xFrom,
                                                 float xTo,
                                                 float yFrom,
                                                 float yTo,
                                                 int duration,
                                                 boolean reverse,
                                                 Interpolator interpolator,
                                                 AnimationListener listener) {

        // ObjectAnimator finds the View setters for these property names by reflection. The values
        // are pixel offsets from the view's layout position.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "translationX", xFrom, xTo);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "translationY", yFrom, yTo);
        AnimatorSet animatorSet = new AnimatorSet();
        // with makes both animators start together, and setDuration on the set gives both the same
        // length.
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(duration);

        if (listener != null) {
            animatorSet.addListener(listener);
        }


        return animatorSet;
    }


    /**
     * Subclasses override only what they need. Because the one-argument onAnimationStart and
     * onAnimationEnd are final and empty, start and end can be handled only through the overloads
     * that also take isReverse.
     */
    public static class AnimationListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
        }

        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public final void onAnimationStart(Animator animation) {

        }

        @Override
        public final void onAnimationEnd(Animator animation) {

        }
    }
}
