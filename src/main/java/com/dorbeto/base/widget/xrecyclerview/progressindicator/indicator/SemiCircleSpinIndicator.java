/*
 * Draws a 120-degree stroked arc and spins it. The arc runs from -60° to +60°, so it is centred on
 * the right side of the bounds; the rotation animator rotates the target view through a half turn
 * to 0° → 180° → 360° every 600 ms and repeats forever.
 */
package com.dorbeto.base.widget.xrecyclerview.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

  @Override
  public void draw(Canvas canvas, Paint paint) {
    RectF rectF = new RectF(0, 0, getWidth(), getHeight());
    // useCenter is false, so only the curved edge is drawn, with no wedge back to the centre.
    canvas.drawArc(rectF, -60, 120, false, paint);
  }

  @Override
  public List<Animator> createAnimation() {
    List<Animator> animators = new ArrayList<>();
    ObjectAnimator rotateAnim =
        ObjectAnimator.ofFloat(getTarget(), "rotation", new float[] { 0f, 180f, 360f });
    rotateAnim.setDuration(600);
    rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
    // The animator is started here, before the list is returned.
    rotateAnim.start();

    animators.add(rotateAnim);

    return animators;
  }
}
