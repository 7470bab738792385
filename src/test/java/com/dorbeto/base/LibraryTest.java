/*
 * Robolectric unit tests for base library parts, each run on a fresh resumed AppCompatActivity
 * built by setUp. The tests cover EditDialog's sure and cancel paths, the calendar dialog's date
 * check with the check on and off, SemiCircleSpinIndicator's pixels and rotation animator, and
 * CWebView's cache modes and scroll-following progress bar. Clicks go through click, which idles
 * the main looper so posted work runs before the asserts. NATIVE graphics mode makes drawn pixels
 * readable from bitmaps.
 */
package com.dorbeto.base;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbeto.base.Dialogs.EditDialog;
import com.dorbeto.base.Dialogs.ITwoButtonClick;
import com.dorbeto.base.Dialogs.SimpleCalendarDialogFragment;
import com.dorbeto.base.widget.CWebView;
import com.dorbeto.base.widget.xrecyclerview.progressindicator.indicator.SemiCircleSpinIndicator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.tech.maison.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {
    private AppCompatActivity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test // L1
    public void editDialog() {
        EditDialog d = new EditDialog(act, "昵称");
        d.show();
        ShadowLooper.idleMainLooper();
        EditText e = d.findViewById(R.id.dlg_edit);
        assertEquals("昵称", e.getHint().toString());
        e.setText("abc");
        click(d.findViewById(R.id.dlg_sure));
        assertEquals("abc", d.text);
        assertEquals("", e.getText().toString());
        assertFalse(d.isShowing());
        // The same dialog is shown again with its cleared field. Cancel must keep text at the
        // earlier abc while still clearing the input and closing the dialog.
        d.show();
        ShadowLooper.idleMainLooper();
        e.setText("xyz");
        click(d.findViewById(R.id.dlg_cancel));
        assertEquals("abc", d.text);
        assertEquals("", e.getText().toString());
        assertFalse(d.isShowing());
    }

    private static String day(int n) {
        // Returns the date n days from now as yyyy-MM-dd in the default time zone. The long
        // literal keeps n times 86400000 from overflowing int, which would happen past 24 days, so
        // n = -400 works.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + n * 86400000L));
    }

    private static void pick(MaterialCalendarView w, int n) throws Exception {
        // onDateClicked is private, so it is looked up by its exact parameter types, CalendarDay
        // and boolean.
        Method tap = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        tap.setAccessible(true); // the widget's own tap path, which calls the listener the fragment set
        tap.invoke(w, CalendarDay.from(new Date(System.currentTimeMillis() + n * 86400000L)), true);
    }

    @Test // L2
    public void calendar() throws Exception {
        final List<String> got = new ArrayList<>();
        ITwoButtonClick l = new ITwoButtonClick() {
            public void onLeftButtonClick() {}
            public void onRightButtonClick() {}
            public void onCalendarClick(String date) { got.add(date); }
        };
        SimpleCalendarDialogFragment f = new SimpleCalendarDialogFragment();
        f.setOnTwoClickListener(l, act, true);
        f.show(act.getSupportFragmentManager(), "c");
        ShadowLooper.idleMainLooper();
        MaterialCalendarView w = f.getDialog().findViewById(R.id.calendarView);
        TextView label = f.getDialog().findViewById(R.id.textView);
        // With the check on, yesterday is refused: a toast appears, the label stays empty and the
        // listener is not called.
        pick(w, -1);
        assertEquals("请选择正确的时间后继续", ShadowToast.getTextOfLatestToast());
        assertEquals("", label.getText().toString());
        assertTrue(got.isEmpty());
        // Today and day 40 both pass, and the label shows only the latest pick.
        pick(w, 0);
        pick(w, 40);
        assertEquals(day(40), label.getText().toString());
        // Setting the listener again with false turns the check off, so a date 400 days back is
        // accepted. got then holds each accepted pick once, in order.
        f.setOnTwoClickListener(l, act, false);
        pick(w, -400);
        assertEquals(day(-400), label.getText().toString());
        assertEquals(Arrays.asList(day(0), day(40), day(-400)), got);
    }

    @Test // L4
    public void spinIndicator() {
        View v = new View(act);
        // layout gives the unparented view a size of 200 by 100, which the indicator reads through
        // its target.
        v.layout(0, 0, 200, 100);
        SemiCircleSpinIndicator ind = new SemiCircleSpinIndicator();
        ind.setTarget(v);
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(8);
        p.setColor(0xFFFF0000);
        ind.draw(new Canvas(b), p);
        // The middle of the right edge is painted, while the middle of the left edge and of the
        // top stay transparent, so the arc covers the right side only.
        assertEquals(0xFFFF0000, b.getPixel(198, 50));
        assertEquals(0, b.getPixel(2, 50));
        assertEquals(0, b.getPixel(100, 2));
        ObjectAnimator a = (ObjectAnimator) ind.createAnimation().get(0);
        assertTrue(a.isStarted() && a.getTarget() == v);
        // The shadow's getActualRepeatCount reads the repeat count that was set on the animator.
        assertEquals(ValueAnimator.INFINITE, shadowOf(a).getActualRepeatCount());
        a.setCurrentPlayTime(300);
        assertEquals(180f, v.getRotation(), 0.1f);
        a.setCurrentPlayTime(599);
        assertEquals(360f, v.getRotation(), 0.1f);
        a.setCurrentPlayTime(900);
        // 900 ms falls 300 ms into the second cycle, so the rotation matches the 180 seen at 300
        // ms.
        assertEquals(180f, v.getRotation(), 0.1f);
        // cancel stops the infinite animator so it does not outlive the test.
        a.cancel();
    }

    @Test // L5 (a WebView lays out nothing here: the bar's AbsoluteLayout params are its position)
    public void webViewProgress() {
        CWebView w = new CWebView(act);
        assertEquals(WebSettings.LOAD_NO_CACHE, w.getSettings().getCacheMode());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, w.getSettings().getMixedContentMode());
        // Scrolling to (5, 300) must move the bar's layout position to the same x and y, so the
        // bar stays at the visible top-left.
        w.scrollTo(5, 300);
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) w.progressbar.getLayoutParams();
        assertEquals(5, lp.x);
        assertEquals(300, lp.y);
        // goBack switches the cache mode to LOAD_CACHE_ELSE_NETWORK even though nothing has been
        // loaded.
        w.goBack();
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, w.getSettings().getCacheMode());
    }
}
