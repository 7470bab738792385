/*
 * Date picker dialog: an AlertDialog wraps a MaterialCalendarView, and this fragment listens for
 * its selections. Each pick is formatted as yyyy-MM-dd, written to the layout's textView and
 * passed to onCalendarClick. setOnTwoClickListener must be called before picks arrive, because it
 * supplies the listener, the toast context and the today check. Without that call, picks are shown
 * but not reported.
 */
package com.dorbeto.base.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.dorbeto.base.util.AppUtil;
import com.dorbeto.base.util.ToastUtil;
import com.tech.maison.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class SimpleCalendarDialogFragment extends AppCompatDialogFragment implements
        OnDateSelectedListener {

    /**
     * Shared by every instance; it produces the yyyy-MM-dd text that is both shown and reported.
     */
    private static final DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd");

    private TextView textView;
    private Context mContext;
    /**
     * When true, each pick is checked against yesterday's date before it is accepted.
     */
    private boolean starttoday;
    private ITwoButtonClick iTwoButtonClick;


    public void setOnTwoClickListener(ITwoButtonClick iTwoButtonClick, Context context, boolean start) {
        this.iTwoButtonClick = iTwoButtonClick;
        this.mContext = context;
        this.starttoday = start;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dlg_calendarview, null);
        textView = (TextView) view.findViewById(R.id.textView);

        MaterialCalendarView widget = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        widget.setOnDateChangedListener(this);

        // The OK button has no listener, so it only closes the dialog; the picked date was already
        // reported when it was selected.
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择日期")
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        try {
            if (starttoday) {
                // The reference is the date one day before now, formatted like the pick so both
                // compare as "yyyy-MM-dd".
                if (AppUtil.isDateOneBigger(FORMATTER.format(date.getDate()), AppUtil.longToString(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS, "yyyy-MM-dd"))) {
                    textView.setText(FORMATTER.format(date.getDate()));
                    if (iTwoButtonClick != null)
                        iTwoButtonClick.onCalendarClick(FORMATTER.format(date.getDate()));
                } else {
                    // A rejected pick leaves textView and the listener untouched.
                    ToastUtil.showShort(mContext, "请选择正确的时间后继续");
                }
            } else {
                textView.setText(FORMATTER.format(date.getDate()));
                if (iTwoButtonClick != null)
                    iTwoButtonClick.onCalendarClick(FORMATTER.format(date.getDate()));
            }
        } catch (ParseException e) {
            // A ParseException from either AppUtil call drops the pick, so no text is shown and no
            // callback runs.
            e.printStackTrace();
        }
    }

}
