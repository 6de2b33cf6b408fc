/*
 * Lets the user choose a reservation date, a start time and a number of nursing hours, then passes
 * the start as epoch milliseconds to the hosting ReservationCareActivity. onCreateDialog records
 * the current date and time and sets the default start to one hour later on the same day, with one
 * hour of care; onResume writes these to the labels. The date and time handlers check each choice
 * against that recorded moment. doSubmit turns the 1-based start month back into Calendar's
 * 0-based month. The host must be a ReservationCareActivity, because doSubmit casts to it.
 */
package com.pelnelix.care.order.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelnelix.base.dialog.MyAlertDialog;
import com.pelnelix.base.dialog.MyDialog;
import com.pelnelix.base.util.DateUtils;
import com.pelnelix.base.util.FormatUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.order.ui.ReservationCareActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class OrderTimeDialog extends DialogFragment {
    @InjectView(R.id.fragment_order_cancle)
    TextView mCancelTv;
    @InjectView(R.id.fragment_order_hour_add)
    ImageButton mAddTv;
    @InjectView(R.id.fragment_order_start_time)
    TextView mTimeTv;
    @InjectView(R.id.fragment_order_nurse_hour)
    TextView mHourTv;
    @InjectView(R.id.fragment_order_hour_reduce)
    ImageButton mReduceTv;
    @InjectView(R.id.fragment_order_date)
    TextView mDateTv;
    @InjectView(R.id.fragment_order_ok)
    TextView mSubmitTv;

    /**
     * Passed unchanged to setTime on submit; this class never assigns it, so it holds the int
     * default 0.
     */
    private int mTimeTypeId;

    /**
     * Snapshot taken in onCreateDialog. Every check compares against this moment, not the clock
     * when a choice is made.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    private int mCurrentHour;
    private int mCurrentMinute;

    /**
     * The chosen start, with the month 1-based like mCurrentMonth.
     */
    private int mStartYear;
    private int mStartMonth;
    private int mStartDay;
    private int mStartHour;
    private int mStartMinute;

    /**
     * Kept at 1 or more, because doReduce stops at 1.
     */
    private int mNurseHour;
    private DatePickerDialog mDatePickerDialog;

    public static OrderTimeDialog getInstance() {
        return new OrderTimeDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Date date = new Date(System.currentTimeMillis());
        mCurrentYear = DateUtils.getYear(date);
        mCurrentMonth = DateUtils.getMonth(date);
        mCurrentDay = DateUtils.getDay(date);
        mCurrentHour = DateUtils.getHour(date);
        mCurrentMinute = DateUtils.getMinute(date);

        mStartYear = mCurrentYear;
        mStartMonth = mCurrentMonth;
        mStartDay = mCurrentDay;
        // E.g. opened at 14:20, the default start is 15:20.
        mStartHour = mCurrentHour + 1;
        mStartMinute = mCurrentMinute;
        mNurseHour = 1;

        // The fields are set here because onCreateDialog runs before onCreateView and onResume,
        // which read them.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_time, null);
        ButterKnife.inject(this, root);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The labels are refreshed from the start fields each time the dialog resumes.
        mDateTv.setText(mStartYear + "-" + FormatUtils.parseDateItem(mStartMonth) + "-" + FormatUtils.parseDateItem(mStartDay));
        mTimeTv.setText(FormatUtils.parseDateItem(mStartHour) + ":" + FormatUtils.parseDateItem(mStartMinute));
        mHourTv.setText(mNurseHour + "");
    }

    @OnClick(R.id.fragment_order_date)
    void doDatePicker() {
        // The picker opens on today's date, not on the start chosen earlier.
        Calendar objTime = Calendar.getInstance();
        int iYear, iMonth, iDay;
        iYear = objTime.get(Calendar.YEAR);
        iMonth = objTime.get(Calendar.MONTH);
        iDay = objTime.get(Calendar.DAY_OF_MONTH);

        // No date-set listener is given; the positive button below reads the picker itself.
        mDatePickerDialog = new DatePickerDialog(getActivity(),
                null, iYear, iMonth, iDay);

        mDatePickerDialog.setCancelable(true);
        mDatePickerDialog.setCanceledOnTouchOutside(true);
        mDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE,
                getString(R.string.simple_label_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        mDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE,
                getString(R.string.simple_label_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = mDatePickerDialog
                                .getDatePicker();
                        int iYear = datePicker.getYear();
                        // DatePicker months are 0-based; adding 1 aligns them with the 1-based
                        // current and start months.
                        int iMonth = datePicker.getMonth() + 1;
                        int iDay = datePicker.getDayOfMonth();

                        // the chosen date must not lie before today
                        if (iYear >= mCurrentYear && (iYear != mCurrentYear || iMonth >= mCurrentMonth)&& (iYear != mCurrentYear || iMonth != mCurrentMonth || iDay >= mCurrentDay)) {
                            mStartYear = iYear;
                            mStartMonth = iMonth;
                            mStartDay = iDay;
                            // Choosing a new date resets the start to one hour after the dialog
                            // opened, and the time label shows that start.
                            mStartHour = mCurrentHour + 1;
                            mStartMinute = mCurrentMinute;
                            mTimeTv.setText(FormatUtils.parseDateItem(mStartHour) + ":" + FormatUtils.parseDateItem(mStartMinute));
                            mDateTv.setText(mStartYear + "-" + FormatUtils.parseDateItem(mStartMonth) + "-" + FormatUtils.parseDateItem(mStartDay));
                        } else {
                            // A rejected date leaves the start date and time as they were.
                            ToastUtils.showLong(R.string.reservation_care_error_date);
                        }
                    }
                });
        mDatePickerDialog.show();
    }

    @OnClick(R.id.fragment_order_start_time)
    void doStartTime() {
        View mTimeView = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_time, null);
        final TimePicker mTimePicker = (TimePicker) mTimeView.findViewById(R.id.dialog_picker_time);
        // The picker opens on the current start time.
        mTimePicker.setCurrentHour(mStartHour);
        mTimePicker.setCurrentMinute(mStartMinute);

        new MyAlertDialog(getActivity()).setCustomView(mTimeView).setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {
            @Override
            public boolean onClick() {
                // TimePicker reports the hour as 0 to 23.
                int startHour = mTimePicker.getCurrentHour();
                int startMinute = mTimePicker.getCurrentMinute();
                boolean isAccepted = true;
                // on today the start time must be at least one hour ahead
                if (mStartYear == mCurrentYear && mStartMonth == mCurrentMonth && mStartDay == mCurrentDay) {
                    // E.g. with the current time 14:20, a pick of 15:10 gives startHour - 1 = 14,
                    // equal to the current hour, and 20 > 10, so it is rejected; 15:20 is
                    // accepted.
                    if (mCurrentHour > startHour - 1 || mCurrentHour == startHour - 1 && mCurrentMinute > startMinute) {
                        ToastUtils.showLong(R.string.reservation_care_error_start_time);
                        isAccepted = false;
                    } else {
                        mStartHour = startHour;
                        mStartMinute = startMinute;
                        mTimeTv.setText(FormatUtils.parseDateItem(mStartHour) + ":" + FormatUtils.parseDateItem(mStartMinute));
                    }
                } else {
                    mStartHour = startHour;
                    mStartMinute = startMinute;
                    mTimeTv.setText(FormatUtils.parseDateItem(mStartHour) + ":" + FormatUtils.parseDateItem(mStartMinute));
                }
                return isAccepted;
            }
        }).show();
    }

    @OnClick(R.id.fragment_order_hour_add)
    void doAddHour() {
        mNurseHour++;
        mHourTv.setText(mNurseHour + "");
    }

    @OnClick(R.id.fragment_order_hour_reduce)
    void doReduce() {
        // The count never drops below 1.
        if (mNurseHour == 1) {
            return;
        }
        mNurseHour--;
        mHourTv.setText(mNurseHour + "");
    }

    @OnClick(R.id.fragment_order_ok)
    void doSubmit() {
        GregorianCalendar cal = new GregorianCalendar();
        // Seconds are set to 0, but set leaves the milliseconds the new calendar took from the
        // current time.
        cal.set(mStartYear, mStartMonth - 1, mStartDay, mStartHour, mStartMinute, 0);
        long startTime = cal.getTimeInMillis();
        ((ReservationCareActivity) getActivity()).setTime(startTime, mNurseHour, mTimeTypeId);
        dismiss();
    }

    @OnClick(R.id.fragment_order_cancle)
    void doCancel() {
        dismiss();
    }

}
