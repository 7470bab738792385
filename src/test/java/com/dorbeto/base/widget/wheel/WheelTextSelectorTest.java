/*
 * Drives a WheelTextSelector popup built over a two-wheel TextWheelManager through preset indexes,
 * preset texts, OK, cancel and drags. OK writes the chosen texts into the Bundle given to the
 * selector, under WHEEL_RESULT. The same popup and content view are shown again at each step, so
 * selector state carries from one step to the next.
 */
package com.dorbeto.base.widget.wheel;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dorbeto.base.widget.WheelTextSelector;
import com.dorbeto.base.widget.wheel.adapters.WheelTextAdapter;
import com.tech.maison.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WheelTextSelectorTest {

    /**
     * Items fill the wheel in the order given, so index 1 of "A", "B", "C" is "B".
     */
    private static WheelTextAdapter adapter(Activity a, String... items) {
        WheelTextAdapter w = new WheelTextAdapter(a);
        w.setList(items);
        return w;
    }

    /**
     * Sends down, move and up at the same x and the same timestamp, shifting y by dy. A negative
     * dy drags the wheel upward.
     */
    private static void drag(WheelView w, float dy) {
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    @Test // L3 (a two-wheel manager made here as the builders of this package make theirs)
    public void selector() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        TextWheelManager m = new TextWheelManager(act, adapter(act, "A", "B", "C"), adapter(act, "x", "y", "z"));
        final List<Integer> scrolled = new ArrayList<>();
        m.setOnScrollSelectListener(new TextWheelManager.OnScrollSelectListener() {
            public void onScrollSelect(android.content.Context c, List<WheelView> v, int num, List<WheelTextAdapter> l) {
                scrolled.add(num);
            }
        });
        Bundle b = new Bundle();
        WheelTextSelector s = new WheelTextSelector(act, b);
        PopupWindow p = s.makePopupWindow("选择", m);
        View root = act.getWindow().getDecorView(), c = p.getContentView();
        // Index 1 on the first wheel and index 2 on the second give "B" and "z" when OK is clicked
        // below.
        s.setCheckNum(1, 2);
        p.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        // Idling runs the work posted while the popup is shown, before its buttons are clicked.
        ShadowLooper.idleMainLooper();
        c.findViewById(R.id.wheel_select_ok).performClick();
        assertEquals(Arrays.asList("B", "z"), b.getStringArrayList(WheelTextSelector.WHEEL_RESULT));
        assertFalse(p.isShowing());
        // The wheels are preset by text here, yet after cancel the Bundle still holds "B", "z", so
        // cancel closes the popup without writing a result.
        s.setCheckResult("C", "x");
        p.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        ShadowLooper.idleMainLooper();
        c.findViewById(R.id.wheel_selector_cancel).performClick();
        assertEquals(Arrays.asList("B", "z"), b.getStringArrayList(WheelTextSelector.WHEEL_RESULT));
        assertFalse(p.isShowing());
        p.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        ShadowLooper.idleMainLooper();
        List<WheelView> w = m.getWheelViews();
        // Dragging the second wheel does not call the scroll listener. The next drag, on the first
        // wheel, makes it fire once with 0.
        drag(w.get(1), -1000);
        assertTrue(scrolled.isEmpty());
        drag(w.get(0), -1000);
        assertEquals(Arrays.asList(0), scrolled);
        c.findViewById(R.id.wheel_select_ok).performClick();
        // The first wheel reads "C" and the dragged second wheel ends on its last item "z".
        assertEquals(Arrays.asList("C", "z"), b.getStringArrayList(WheelTextSelector.WHEEL_RESULT));
    }
}
