/*
 * Makes a TextView that animates its own height between a collapsed size and the height it first
 * measured, ellipsizing the text while collapsed. The first measure records the full height;
 * collapse and expand then run a ValueAnimator whose HeightEvaluator writes each frame's height
 * into the layout params. The collapsed and animating flags are shared across calls, so toggle
 * picks its direction from the last finished animation, and a new animation is skipped while one
 * is running.
 */
package com.velrora.cloud.plugin.view;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

public class CollapsibleTextView extends TextView {

    /**
     * Starts as WRAP_CONTENT, which is negative, so the value means "not yet measured" until
     * onMeasure replaces it.
     */
    private int expandedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean isCollapsed = false;
    private boolean isAnimating = false;
    private boolean isCollapsationEnabled = true;

    public CollapsibleTextView(Context context) {
        super(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the first measurement with a negative value is stored, so later measures made while
        // collapsed or mid-animation do not overwrite the full height.
        if (expandedHeight < 0) {
            expandedHeight = this.getMeasuredHeight();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void collapse(final int height) {
        // Until the first measure has run, expandedHeight is negative, so no positive target
        // passes this check and the call does nothing. The check also skips targets that are not
        // smaller than the full height.
        if (height < expandedHeight) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ValueAnimator va = ValueAnimator.ofObject(new HeightEvaluator(this), this.getHeight(), height);
                va.setDuration(250);
                va.setInterpolator(new DecelerateInterpolator());
                va.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Ellipsizing is applied only once the collapse has finished, so the text
                        // is not cut off while the view is still shrinking.
                        setEllipsize(TextUtils.TruncateAt.END);
                        isCollapsed = true;
                        isAnimating = false;
                        postInvalidate();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                // A second collapse or expand during an animation builds its animator but never
                // starts it, which stops two animators from writing the height at the same time.
                if (!isAnimating) {
                    va.start();
                }
            } else {
                // Before Honeycomb there are no property animators, so the height is set at once.
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = height;
                setLayoutParams(params);
                isCollapsed = true;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void collapse() {
        // The enabled flag guards this method and expand, but not collapse(int) when that is
        // called directly.
        if (isCollapsationEnabled) {
            // The 50 dp target is converted to pixels for the screen density; at a density of 2.0
            // it gives 100 px.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            collapse(height);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void expand() {
        if (isCollapsationEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ValueAnimator va = ValueAnimator.ofObject(new HeightEvaluator(this), this.getHeight(), expandedHeight);
                va.setDuration(250);
                // OvershootInterpolator can return fractions above 1, so the height briefly goes
                // past expandedHeight before it settles.
                va.setInterpolator(new OvershootInterpolator());
                va.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        setEllipsize(null);
                        isAnimating = false;
                        isCollapsed = false;
                        postInvalidate();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                if (!isAnimating) {
                    va.start();
                }
            } else {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = expandedHeight;
                setLayoutParams(params);
                isCollapsed = false;
            }
            // Ellipsizing is cleared at once so the text can reflow while the view grows; the end
            // listener clears it again.
            setEllipsize(null);
        }
    }

    public void toggle() {
        // isCollapsed changes only when an animation ends, so a toggle during an animation repeats
        // the same direction and is then skipped by the isAnimating check.
        if (isCollapsed) {
            expand();
        } else {
            collapse();
        }
    }

    public boolean isCollapsationEnabled() {
        return isCollapsationEnabled;
    }

    public void setCollapsationEnabled(boolean isCollapsationEnabled) {
        this.isCollapsationEnabled = isCollapsationEnabled;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private class HeightEvaluator extends IntEvaluator {
        private final View v;

        public HeightEvaluator(View v) {
            this.v = v;
        }

        /**
         * Interpolates linearly and, as a side effect, sets the height on the view; for example,
         * start 300, end 100 and fraction 0.5 give 300 + (−200 × 0.5) = 200.
         */
        @Override
        public Integer evaluate(float fraction, Integer start, Integer end) {
            int num = (int) (start + (end - start) * fraction);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = num;
            v.setLayoutParams(layoutParams);
            return num;
        }
    }

}
