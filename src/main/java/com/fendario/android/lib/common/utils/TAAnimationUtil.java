/*
 * Starts animations on a given View, either loaded from animation resources (the library's own or
 * the platform's fade_in/fade_out) or built in code as vertical translations. Each call loads or
 * creates a fresh Animation and starts it on the view at once, so no state is shared between
 * calls. Overloads taking a time argument override the resource's duration with that many
 * milliseconds. fadeinToVisible and fadeoutToGone also change visibility: the view is shown as its
 * fade starts, and hidden only after its fade ends.
 */
package com.fendario.android.lib.common.utils;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.fendario.android.lib.common.R;

public class TAAnimationUtil
{
    public static void rotateright(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(),
                R.anim.rotate_right));
    }

    public static void rotateleft(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(),
                R.anim.rotate_left));
    }

    public static void fadein(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in));
    }

    public static void fadeout(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out));
    }

    public static void rotateright(View view, int time)
    {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.rotate_right);
        // setDuration replaces whatever duration the resource declares, so time 300 gives a 0.3
        // second rotation no matter what the XML says.
        animation.setDuration(time);
        view.startAnimation(animation);
    }

    public static void rotateleft(View view, int time)
    {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.rotate_left);
        animation.setDuration(time);
        view.startAnimation(animation);
    }

    public static void fadein(View view, int time)
    {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        animation.setDuration(time);
        view.startAnimation(animation);
    }

    public static void fadeout(View view, int time)
    {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
        animation.setDuration(time);
        view.startAnimation(animation);
    }
    
    /**
     * Fade in animation for making view visible.
     * 
     * @param view
     */
    public static void fadeinToVisible(final View view)
    {
        Animation in = AnimationUtils.loadAnimation(view.getContext(),
                       android.R.anim.fade_in);
        // The view is made VISIBLE in the same call, right after the animation is scheduled, so a
        // view that was GONE appears and fades in from its first drawn frame.
        view.startAnimation(in);
        view.setVisibility(View.VISIBLE);
    }
    
    /**
     * Fade out animation for making view gone.
     * 
     * @param view
     */
    public static void fadeoutToGone(final View view)
    {
        Animation out = AnimationUtils.loadAnimation(view.getContext(),
                        android.R.anim.fade_out);
        // Visibility must change only after the fade finishes; setting GONE before starting would
        // hide the view before any fade frame is drawn.
        out.setAnimationListener(new Animation.AnimationListener() 
        {
            public void onAnimationStart(Animation animation)
            {
            }
            
            public void onAnimationRepeat(Animation animation) 
            {
            }
            
            public void onAnimationEnd(Animation animation) 
            {
                // Runs once when the fade-out ends; the final parameter lets the anonymous
                // listener reach the view.
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(out);
    }

    public static void slideleftIn(View view, int time)
    {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),
                R.anim.push_left_in);
        animation.setDuration(time);
        view.startAnimation(animation);
    }

    public static void slideleftOut(View view, int time)
    {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),
                R.anim.push_left_out);
        animation.setDuration(time);
        view.startAnimation(animation);
    }

    public static void slideDown(View view, int time)
    {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_down);
        animation.setDuration(time);
        view.startAnimation(animation);
    }

    public static void slideUp(View view, int time, boolean isFillAfter)
    {
        // TranslateAnimation takes fromX, toX, fromY, toY in pixels: the view starts drawn 120 px
        // below its laid-out position and rises to its own position.
        TranslateAnimation slide = new TranslateAnimation(0, 0, 120, 0);
        slide.setDuration(time);
        slide.setInterpolator(new AccelerateInterpolator());
        slide.setFillAfter(isFillAfter);
        view.startAnimation(slide);
    }
    
    public static void slideUp(View view, int time)
    {
        TranslateAnimation slide = new TranslateAnimation(0, 0, 120, 0);
        slide.setDuration(time);
        slide.setInterpolator(new AccelerateInterpolator());
        // Same movement as the three-argument overload with isFillAfter fixed to true.
        slide.setFillAfter(true);
        view.startAnimation(slide);
    }

    public static void pushBottomOut(View view, int time)
    {
        // Moves the view from its position to 100 px lower; fillAfter is left at its default
        // false, so the view is drawn back in place when the animation ends.
        TranslateAnimation slide = new TranslateAnimation(0, 0, 0, 100);
        slide.setDuration(time);
        slide.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(slide);
    }
}
