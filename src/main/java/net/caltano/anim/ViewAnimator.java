/*
 * Builds one-shot view animations and starts them on the given view; each call creates new
 * animation objects, so calls share no state.
 */
package net.caltano.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations.
 */
public class ViewAnimator {

    /**
     * Fades and slides the view in, starting after delay.
     */
    public static void animate(View view, long delay, int duration) {
        // true makes all children of the set use the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Moves the view from half its own height below its place up to its place, while alpha
        // goes from 0 to 1.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f));
        set.setStartOffset(delay);
        set.setDuration(duration);
        // Applies the first frame (transparent and shifted) during the start offset, so the view
        // does not flash in place before the delay ends.
        set.setFillBefore(true);
        view.startAnimation(set);
    }

    /**
     * Shakes the view sideways the given number of times within duration.
     */
    public static void shake(View view, int duration, int times) {
        TranslateAnimation shake = new TranslateAnimation(0f, 10f, 0f, 0f);
        // The cycle interpolator swings the 10 px shift both ways `times` times; for example, 3
        // times over 600 ms gives one full swing every 200 ms.
        shake.setInterpolator(new CycleInterpolator(times));
        shake.setDuration(duration);
        view.startAnimation(shake);
    }

    /**
     * Scales the view up while turning it once; listener gets onAnimationEnd.
     */
    public static void startAnimation(View v, Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(true);
        // Scaling to 1.3 and the full turn both pivot on the view's centre and run together for
        // 600 ms.
        set.addAnimation(new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(600);
        set.setAnimationListener(listener);
        v.startAnimation(set);
    }
}
