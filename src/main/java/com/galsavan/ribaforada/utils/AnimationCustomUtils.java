/*
 * Plays staggered view animations listed in typed-array resources, and view i takes entry i of the
 * array. Each method loads its array and animates only if the list has no more views than the
 * array has entries. The array is recycled on every path. The two hiding methods reverse the
 * caller's list in place first, then set each view, and the optional fab button, to GONE when its
 * own animation ends.
 */
package com.galsavan.ribaforada.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galsavan.ribaforada.R;

import java.util.Collections;
import java.util.List;

public final class AnimationCustomUtils {

    public static void animateFromRight(List<View> listView, Context mContext) {

        // getResourceId returns -1 for an entry that is not a resource reference, so every entry
        // must name an animation.
        TypedArray animationArray = mContext.getResources().obtainTypedArray(R.array.animation_displacement_from_right);

        // With more views than entries nothing animates at all. Five views against four entries
        // play no animation, rather than animating the first four. An empty list passes this check
        // and does nothing.
        if(listView.size() <= animationArray.length()) {

            Animation animation;

            for(int i = 0; i < listView.size(); i++) {
                animation = AnimationUtils.loadAnimation(mContext, animationArray.getResourceId(i, -1));

                listView.get(i).startAnimation(animation);
            }
        }
        // Placed after the if, so the array is recycled even when nothing animated. The array must
        // not be read after this call.
        animationArray.recycle();
    }

    public static void animateToRight(List<View> listView, final Context mContext) {

        TypedArray animationArray = mContext.getResources().obtainTypedArray(R.array.animation_displacement_to_right);

        // Reversing changes the caller's own list. For views A, B, C, view C gets entry 0 and view
        // A gets entry 2, and the caller's list stays in C, B, A order afterwards.
        Collections.reverse(listView);
        if (listView.size() <= animationArray.length()) {

            for (int i = 0; i < listView.size(); i++) {
                final View view = listView.get(i);
                Animation animation = AnimationUtils.loadAnimation(mContext, animationArray.getResourceId(i, -1));
                view.startAnimation(animation);

                // The listener is attached in the same call just after startAnimation, before any
                // frame runs the animation, so onAnimationEnd still fires and hides the captured
                // view.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                    }
                });

            }
        }
        animationArray.recycle();
    }

    public static void animateFadeIn(List<View> listView, Context mContext, View fabButton) {

        TypedArray animationArray = mContext.getResources().obtainTypedArray(R.array.animation_fade_in);

        if(listView.size() <= animationArray.length()) {

            Animation animation;

            for(int i = 0; i < listView.size(); i++) {
                animation = AnimationUtils.loadAnimation(mContext, animationArray.getResourceId(i, -1));

                listView.get(i).startAnimation(animation);
            }

            // Passing fabButton needs at least one view in the list, because its animation is
            // looked up at index listView.size() - 1.
            if (fabButton != null) {
                // ANIMATE BUTTON with the same animation as the last view.
                animation = AnimationUtils.loadAnimation(mContext, animationArray.getResourceId(listView.size() - 1, -1));

                fabButton.startAnimation(animation);
            }
        }
        animationArray.recycle();
    }

    public static void animateFadeOut(List<View> listView, Context mContext, final View fabButton) {

        TypedArray animationArray = mContext.getResources().obtainTypedArray(R.array.animation_fade_out);

        // Reverse array to the animation closes from top to bottom.
        Collections.reverse(listView);

        if(listView.size() <= animationArray.length()) {

            for(int i = 0; i < listView.size(); i++) {
                final View view = listView.get(i);
                Animation animation = AnimationUtils.loadAnimation(mContext, animationArray.getResourceId(i, -1));

                listView.get(i).startAnimation(animation);

                // Set view GONE when animation finish
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.GONE);
                    }
                });
            }

            // Entry 0 is the animation of the first view after reversal, which is the view that
            // was last in the original list. The button gets its own instance and listener, so it
            // hides on its own end event.
            if (fabButton != null) {
                // ANIMATE BUTTON
                Animation animation = AnimationUtils.loadAnimation(mContext, animationArray.getResourceId(0, -1));

                fabButton.startAnimation(animation);

                // Set view GONE when animation finish
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        fabButton.setVisibility(View.GONE);
                    }
                });
            }
        }
        animationArray.recycle();
    }


}
