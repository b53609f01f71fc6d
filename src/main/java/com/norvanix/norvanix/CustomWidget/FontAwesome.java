package com.norvanix.norvanix.CustomWidget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the Font Awesome icon font, so its text is the icon's glyph.
 */
public class FontAwesome extends TextView {

    private static final String FONT_ASSET = "fontawesome-webfont.ttf";
    /**
     * Read from the assets once; every icon in every list row shares it.
     */
    private static Typeface sTypeface;

    public FontAwesome(Context context) {
        super(context);
        init(context);
    }

    public FontAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontAwesome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
        }
        setTypeface(sTypeface);
    }
}
