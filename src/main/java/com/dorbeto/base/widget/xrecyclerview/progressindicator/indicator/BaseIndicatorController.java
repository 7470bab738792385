package com.dorbeto.base.widget.xrecyclerview.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Draws a loading indicator on a target view and animates it. The view sets itself as target
 * first; draw then uses the target's size and createAnimation animates the target.
 */
public abstract class BaseIndicatorController {

  private View mTarget;

  public void setTarget(View target) {
    this.mTarget = target;
  }

  public View getTarget() {
    return mTarget;
  }

  public int getWidth() {
    return mTarget.getWidth();
  }

  public int getHeight() {
    return mTarget.getHeight();
  }

  /**
   * Draws the indicator on the target's canvas with the target's paint.
   */
  public abstract void draw(Canvas canvas, Paint paint);

  /**
   * Builds the animators that move the indicator.
   */
  public abstract List<Animator> createAnimation();
}
