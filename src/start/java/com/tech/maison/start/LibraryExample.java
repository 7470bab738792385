/*
 * A single test builds one bare AppCompatActivity and uses it as the context and host for every
 * part in turn. Each part is shown, the main looper is idled so pending layout and posted work
 * run, and the result is saved through AppStart.savePng with a printed summary. The activity is
 * kept in a field so that wheels can reach it. main runs the class with JUnitCore, prints each
 * failure's trace and exits with 0 or 1.
 */
package com.tech.maison.start;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dorbeto.base.Dialogs.EditDialog;
import com.dorbeto.base.Dialogs.ITwoButtonClick;
import com.dorbeto.base.Dialogs.SimpleCalendarDialogFragment;
import com.dorbeto.base.widget.WheelTextSelector;
import com.dorbeto.base.widget.wheel.BankWheelManagerBuilder;
import com.dorbeto.base.widget.wheel.TextWheelManager;
import com.dorbeto.base.widget.wheel.WheelManagerBuilder;
import com.dorbeto.base.widget.xrecyclerview.progressindicator.indicator.SemiCircleSpinIndicator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.tech.maison.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

/**
 * The base library parts no screen uses yet, shown under Robolectric: EditDialog, the calendar
 * dialog, the text wheel popup over managers from both builders, and a view drawn and turned by
 * SemiCircleSpinIndicator. Prints what each shows and saves a PNG of it under target/example/.
 * Run: mvn -q test-compile exec:exec@example
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(LibraryExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private AppCompatActivity activity;

    @Test
    public void show() throws Exception {
        // setup brings the activity to resumed and visible, so dialogs and popups can attach to
        // its window.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        EditDialog edit = new EditDialog(activity, "请输入昵称");
        edit.show();
        ShadowLooper.idleMainLooper();
        EditText field = (EditText) edit.findViewById(R.id.dlg_edit);
        // The hint is the text passed to the constructor, as LibraryTest checks.
        save(edit.getWindow().getDecorView(), "1-EditDialog", "EditDialog, hint \"" + field.getHint() + "\"");
        field.setText("Maison");
        edit.findViewById(R.id.dlg_sure).performClick();
        ShadowLooper.idleMainLooper();
        // As LibraryTest shows, sure stores the typed text in the public text field and clears the
        // input, so this prints Maison and an empty field.
        System.out.println("    typed \"Maison\", sure -> text \"" + edit.text + "\", field \"" + field.getText() + "\"");

        SimpleCalendarDialogFragment calendar = new SimpleCalendarDialogFragment();
        // Only onCalendarClick prints. The true passed with the listener makes the dialog refuse
        // dates before today, which LibraryTest shows with a toast.
        calendar.setOnTwoClickListener(new ITwoButtonClick() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
            }

            @Override
            public void onCalendarClick(String date) {
                System.out.println("    picked " + date);
            }
        }, activity, true);
        calendar.show(activity.getSupportFragmentManager(), "calendar");
        ShadowLooper.idleMainLooper();
        MaterialCalendarView month = (MaterialCalendarView) calendar.getDialog().findViewById(R.id.calendarView);
        save(calendar.getDialog().getWindow().getDecorView(), "2-SimpleCalendarDialogFragment",
                "calendar dialog \"选择日期\", month " + (month.getCurrentDate().getMonth() + 1) + "/" + month.getCurrentDate().getYear()
                        + ", dates from today on");
        // Idling lets the dismiss transaction finish before the next part takes the screen.
        calendar.dismiss();
        ShadowLooper.idleMainLooper();

        // Both builders return a TextWheelManager, one built from an array and one from a list, so
        // wheels treats them alike.
        TextWheelManager sizes = WheelManagerBuilder.getInstance().build(activity, new String[]{"S", "M", "L", "XL"});
        // The sizes wheel is preselected by the value L; the bank wheel gets null and is preset
        // with setCheckNum(2) instead.
        wheels("3-WheelManagerBuilder", "尺码", sizes, new String[]{"L"});
        TextWheelManager banks = BankWheelManagerBuilder.getInstance().build(activity,
                Arrays.asList("工商银行", "建设银行", "农业银行", "招商银行"));
        wheels("4-BankWheelManagerBuilder", "银行", banks, null);

        final SemiCircleSpinIndicator indicator = new SemiCircleSpinIndicator();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(0xFFE4393C);
        // onDraw hands the canvas to the indicator, which reads its size from its target, so
        // setTarget must come before the first draw.
        View spinner = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                indicator.draw(canvas, paint);
            }
        };
        indicator.setTarget(spinner);
        FrameLayout frame = new FrameLayout(activity);
        // A fixed 160 by 160 px box centred in the frame gives the indicator a non-zero size to
        // draw into.
        frame.addView(spinner, new FrameLayout.LayoutParams(160, 160, Gravity.CENTER));
        activity.setContentView(frame);
        ShadowLooper.idleMainLooper();
        // This save shows the rotation before any animation has been created.
        save(activity.getWindow().getDecorView(), "5-SemiCircleSpinIndicator", "spin indicator arc, rotation " + spinner.getRotation());
        // The rotation animator is the first element of the list. LibraryTest shows it comes back
        // already started on the target and repeating forever.
        Animator turn = indicator.createAnimation().get(0);
        ((ValueAnimator) turn).setCurrentPlayTime(300);
        save(activity.getWindow().getDecorView(), "6-SemiCircleSpinIndicator-300ms", "spin indicator 300 of 600 ms, rotation " + spinner.getRotation());
        // cancel stops the endlessly repeating animator so it does not keep running after the
        // test.
        turn.cancel();
    }

    /** Shows a WheelTextSelector popup over the manager, preselects, saves it and presses OK. */
    private void wheels(String file, String name, TextWheelManager manager, String[] check) throws Exception {
        // The last line reads this bundle under WHEEL_RESULT after OK is clicked, so whatever the
        // selector stored there is printed.
        Bundle bundle = new Bundle();
        WheelTextSelector selector = new WheelTextSelector(activity, bundle);
        // The popup is built first, and the preselection is applied before it is shown.
        PopupWindow popup = selector.makePopupWindow(name, manager);
        if (check != null) {
            selector.setCheckResult(check);
        } else {
            selector.setCheckNum(2);
        }
        // Showing at the bottom of the activity's decor view needs that window to be attached,
        // which setup provided.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ShadowLooper.idleMainLooper();
        // The root of the popup's content view belongs to the popup's own window, so the PNG holds
        // the popup and not the activity beneath it.
        save(popup.getContentView().getRootView(), file, "wheel popup \"" + name + "\", middle row " + manager.getResult());
        popup.getContentView().findViewById(R.id.wheel_select_ok).performClick();
        System.out.println("    OK -> " + WheelTextSelector.WHEEL_RESULT + " " + bundle.getStringArrayList(WheelTextSelector.WHEEL_RESULT));
    }

    private static void save(View root, String name, String what) throws Exception {
        // savePng creates the target/example folder when it is missing.
        File png = new File("target/example/" + name + ".png");
        AppStart.savePng(root, png);
        System.out.println(what + " -> " + png.getPath());
    }
}
