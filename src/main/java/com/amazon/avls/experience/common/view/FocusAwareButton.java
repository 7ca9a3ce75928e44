/*
 * A Button that changes its font weight with focus: the constructor installs a focus listener
 * that, on each focus change, builds a typeface from a font family name and applies it, medium
 * when focused and regular otherwise.
 */
package com.amazon.avls.experience.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Custom Button that switches its font between medium and regular weight depending on focus.
 */
@SuppressLint("AppCompatCustomView")
public class FocusAwareButton extends Button {

    public FocusAwareButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Until the first focus change, the button keeps whatever typeface its attributes or theme
        // gave it.
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final String fontId = hasFocus ? "amazon-ember-display-medium" : "amazon-ember-display-regular";
                setTypeface(Typeface.create(fontId, Typeface.NORMAL));
            }
        });
    }
}
