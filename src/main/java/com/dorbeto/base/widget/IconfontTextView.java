/*
 * Text view that renders icon glyphs by setting a bundled font as its typeface. Each constructor
 * calls init, which loads the font from assets once and applies it. All instances then share that
 * one font.
 */
package com.dorbeto.base.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that draws its text (the app's icon strings) in the icon font assets/iconfont.ttf.
 */
public class IconfontTextView extends AppCompatTextView {

    /**
     * Static, so the asset is read once per process and shared by every instance.
     */
    private static Typeface sIconfont;

    public IconfontTextView(Context context) {
        super(context);
        init(context);
    }

    public IconfontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconfontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (sIconfont == null) {
            // Uses the application context for the assets, so the cached font holds no reference
            // to an Activity.
            sIconfont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "iconfont.ttf");
        }
        setTypeface(sIconfont);
    }
}
