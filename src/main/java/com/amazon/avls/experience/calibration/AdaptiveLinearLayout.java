/*
 * A horizontal or vertical LinearLayout that rewrites the sizing of its visible, non-adaptive
 * children just before every measure pass. If exactly one such child is visible, it gets the fixed
 * singleItemWidth and no weight. Otherwise each one gets zero width and weight 1, so they share
 * the space evenly. Children marked adaptive in their AdaptiveLayoutParams, and children that are
 * GONE, keep the sizing they were given. singleItemWidth comes from the XML attribute or the
 * setter, and the setter forces a new layout.
 */
package com.amazon.avls.experience.calibration;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.avls.experience.R;

public class AdaptiveLinearLayout extends LinearLayout {

    /**
     * Width in pixels for a lone non-adaptive child; -1 when unset, which equals
     * ViewGroup.LayoutParams.MATCH_PARENT, so a lone child then fills the parent.
     */
    private int singleItemWidth;

    public AdaptiveLinearLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public AdaptiveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AdaptiveLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * We care about some additional attributes:
     * - singleItemWidth
     *
     * @param context {@link Context}
     * @param attrs   {@link AttributeSet}
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Views built in code pass no attributes, so they fall back to the same -1 default the XML
        // read would use.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveLinearLayout);
            singleItemWidth = a.getDimensionPixelSize(R.styleable.AdaptiveLinearLayout_singleItemWidth, -1);
            a.recycle();
        } else {
            singleItemWidth = -1;
        }
    }

    /**
     * Children whose params are not AdaptiveLayoutParams count as non-adaptive, so their width and
     * weight get rewritten too.
     */
    private static boolean isAdaptive(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        return layoutParams instanceof AdaptiveLayoutParams && ((AdaptiveLayoutParams)layoutParams).adaptive;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new AdaptiveLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AdaptiveLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof AdaptiveLayoutParams) {
            return new AdaptiveLayoutParams((AdaptiveLayoutParams) p);
        } else if (p instanceof LayoutParams) {
            return new AdaptiveLayoutParams((LayoutParams) p);
        } else {
            return new AdaptiveLayoutParams(p);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only visible non-adaptive children are counted; INVISIBLE ones still count because they
        // keep their space.
        int nonAdaptiveCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != GONE && !isAdaptive(view)) {
                nonAdaptiveCount++;
            }
        }

        // Example: three visible non-adaptive children take the else branch, and each gets a third
        // of the space left after adaptive children. With zero such children, the else branch runs
        // but touches nothing.
        if (nonAdaptiveCount == 1) {

            // A single visible non-adaptive view gets the fixed single-item width instead of a
            // weight.
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view.getVisibility() != GONE && !isAdaptive(view)) {
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    lp.width = singleItemWidth;
                    lp.weight = 0;

                    // Writing the params back makes the change visible to the measure in
                    // super.onMeasure below.
                    view.setLayoutParams(lp);
                    break;
                }
            }
        } else {

            // Give even weight to all non-adaptive views.
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view.getVisibility() != GONE && !isAdaptive(view)) {
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    lp.width = 0;
                    lp.weight = 1;

                    view.setLayoutParams(lp);
                }
            }
        }

        // Runs last so LinearLayout measures with the widths and weights just assigned.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSingleItemWidth(int singleItemWidth) {
        this.singleItemWidth = singleItemWidth;
        requestLayout();
    }

    /**
     * Child params that add an adaptive flag; only children with it set are exempt from the width
     * and weight rewriting.
     */
    public static final class AdaptiveLayoutParams extends LinearLayout.LayoutParams {

        boolean adaptive = false;

        public AdaptiveLayoutParams() {
            // Default params for children added without any: full width, wrapped height, not
            // adaptive.
            super(MATCH_PARENT, WRAP_CONTENT);
        }

        /**
         * Reads the adaptive flag from the child's XML attributes, defaulting to false.
         */
        public AdaptiveLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveLinearLayout);
            adaptive = a.getBoolean(R.styleable.AdaptiveLinearLayout_adaptive, false);
            a.recycle();
        }

        public AdaptiveLayoutParams(AdaptiveLayoutParams source) {
            super(source);
            adaptive = source.adaptive;
        }

        /**
         * Copies from non-adaptive param types leave adaptive false, so converted children are
         * rewritten by onMeasure.
         */
        public AdaptiveLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public AdaptiveLayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }
    }
}
