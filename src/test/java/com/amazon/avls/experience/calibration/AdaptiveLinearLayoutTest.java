/*
 * Checks how the quick-reply button row sizes its children during measure. Two or more counted
 * visible children each get width 0 and weight 1, so an exact 1000 px row splits 500/500. A single
 * counted child gets a fixed 240 dp width and weight 0. Gone children and children marked adaptive
 * are left out of the count. Each test inflates the real layout, changes visibility or adds a
 * view, then measures once.
 */
package com.amazon.avls.experience.calibration;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.avls.experience.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptiveLinearLayoutTest {
    private View button1;
    private View button2;
    private AdaptiveLinearLayout row;
    private int singleItemWidth;

    @Before
    public void inflate() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.aht3_arc_tips_qr, null);
        button1 = root.findViewById(R.id.button_1);
        button2 = root.findViewById(R.id.button_2);
        row = (AdaptiveLinearLayout) button1.getParent();
        // The 240 dp single-item width in pixels, scaled by the test display's density and
        // rounded. At density 2.0 it would be 480.
        singleItemWidth = Math.round(240 * context.getResources().getDisplayMetrics().density);
    }

    private void measure() {
        // An exact width of 1000 px makes the even split easy to check (500 each). The unspecified
        // height leaves height out of the test.
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    private static String params(View view) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Joins width and weight into one string, such as "0/1.0", so a single assertEquals checks
        // both values.
        return lp.width + "/" + lp.weight;
    }

    @Test
    public void severalVisibleChildrenShareTheRowEvenly() {
        measure();
        for (View button : new View[] {button1, button2}) {
            assertEquals("0/1.0", params(button));
            assertEquals(500, button.getMeasuredWidth());
        }
    }

    @Test
    public void aSingleVisibleChildGetsTheSingleItemWidthAndGoneOnesAreSkipped() {
        button1.setVisibility(View.GONE);
        measure();
        assertEquals(singleItemWidth + "/0.0", params(button2));
        assertEquals(singleItemWidth, button2.getMeasuredWidth());
        // The gone button is skipped by the count and reads back as wrap_content with no weight.
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT + "/0.0", params(button1));
    }

    @Test
    public void adaptiveChildrenKeepTheirParamsAndDoNotCount() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "100px")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(R.attr.adaptive, "true")
                .build();
        View adaptive = new View(row.getContext());
        // The params come from generateLayoutParams on the attribute set, so the row's own params
        // type is what reads the adaptive attribute.
        row.addView(adaptive, row.generateLayoutParams(attrs));
        button2.setVisibility(View.GONE);
        measure();
        // With button2 gone and the adaptive view not counted, button1 is the only counted child,
        // so it takes the single-item width rather than a weighted share.
        assertEquals(singleItemWidth + "/0.0", params(button1));
        assertEquals("100/0.0", params(adaptive));
        assertEquals(100, adaptive.getMeasuredWidth());
    }
}
