/*
 * Draws the titles and a strip under the selected cell, and slides the strip between cells with a
 * ValueAnimator that drives the fraction field. Unlike the library, the constructor reads nothing
 * from the XML attributes, so titles, colors and sizes come only from the setters.
 */
package com.gigamole.navigationtabstrip;

// Stand-in for the NavigationTabStrip library (no registry serves it): a row of titles in equal
// cells with a strip under the selected one; only the members the app calls.

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NavigationTabStrip extends View {

    public enum StripType {
        LINE, POINT
    }

    public enum StripGravity {
        BOTTOM, TOP
    }

    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF stripBounds = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    private String[] titles = new String[0];
    private int index;
    private int lastIndex;
    // Progress of the strip from lastIndex to index, 1 when it stands still
    private float fraction = 1f;
    private float stripWeight = 10f;
    private float stripFactor = 2.5f;
    private float cornersRadius;
    private StripType stripType = StripType.LINE;
    private StripGravity stripGravity = StripGravity.BOTTOM;
    private int activeColor = Color.WHITE;
    private int inactiveColor = Color.GRAY;
    private OnTabStripSelectedIndexListener listener;

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        stripPaint.setColor(Color.RED);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                invalidate();
            }
        });
    }

    public void setTitles(String... titles) {
        this.titles = titles;
        invalidate();
    }

    /**
     * Selects the tab and tells the listener (start, then end). A tab already selected is
     * selected again only when force is true; force also puts the strip in place at once.
     */
    public void setTabIndex(int index, boolean force) {
        if (index == this.index && !force) {
            return;
        }
        animator.cancel();
        lastIndex = this.index;
        this.index = index;
        if (force || animator.getDuration() == 0) {
            fraction = 1f;
            invalidate();
        } else {
            fraction = 0f;
            animator.start();
        }
        if (listener != null) {
            String title = index < titles.length ? titles[index] : null;
            // Both calls come at once, before the strip has moved. The library calls
            // onEndTabSelected only when the strip's animation ends.
            listener.onStartTabSelected(title, index);
            listener.onEndTabSelected(title, index);
        }
    }

    public void setTitleSize(float titleSize) {
        titlePaint.setTextSize(titleSize);
        invalidate();
    }

    public void setStripColor(int color) {
        stripPaint.setColor(color);
        invalidate();
    }

    public void setStripWeight(float stripWeight) {
        this.stripWeight = stripWeight;
        invalidate();
    }

    /**
     * How much the strip stretches while it moves: its leading edge runs ahead of its trailing one.
     */
    public void setStripFactor(float stripFactor) {
        this.stripFactor = stripFactor;
    }

    public void setStripType(StripType stripType) {
        this.stripType = stripType;
        invalidate();
    }

    public void setStripGravity(StripGravity stripGravity) {
        this.stripGravity = stripGravity;
        invalidate();
    }

    public void setCornersRadius(float cornersRadius) {
        this.cornersRadius = cornersRadius;
        invalidate();
    }

    public void setAnimationDuration(int duration) {
        animator.setDuration(duration);
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        invalidate();
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
        invalidate();
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (titles.length == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                int tapped = (int) (event.getX() / cellWidth());
                setTabIndex(Math.max(0, Math.min(titles.length - 1, tapped)), false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float cellWidth() {
        return getWidth() / (float) titles.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.length == 0) {
            return;
        }
        float cell = cellWidth();
        float from = lastIndex * cell;
        float to = index * cell;
        // The edge on the side of the move leads, the other one follows
        float lead = 1f - (float) Math.pow(1f - fraction, stripFactor * 2f);
        float follow = (float) Math.pow(fraction, stripFactor * 2f);
        float left = from + (to - from) * (to > from ? follow : lead);
        float right = from + cell + (to - from) * (to > from ? lead : follow);
        float top = stripGravity == StripGravity.BOTTOM ? getHeight() - stripWeight : 0f;
        if (stripType == StripType.LINE) {
            stripBounds.set(left, top, right, top + stripWeight);
            canvas.drawRoundRect(stripBounds, cornersRadius, cornersRadius, stripPaint);
        } else {
            canvas.drawCircle((left + right) / 2f, top + stripWeight / 2f, stripWeight / 2f, stripPaint);
        }

        float baseline = getHeight() / 2f - (titlePaint.ascent() + titlePaint.descent()) / 2f;
        for (int i = 0; i < titles.length; i++) {
            titlePaint.setColor(i == index ? activeColor : inactiveColor);
            canvas.drawText(titles[i], cell * i + cell / 2f, baseline, titlePaint);
        }
    }
}
