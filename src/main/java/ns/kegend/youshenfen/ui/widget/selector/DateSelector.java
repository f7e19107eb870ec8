/*
 * Shows a bottom sheet with year, month and day wheels, reusing the address picker layout. init
 * first turns today's date into wheel positions, then inflates and binds the views. It then builds
 * the year and month lists, and finally a day list sized to the selected month. Changing the year
 * or month rebuilds the day list. Confirm parses the zero-padded strings back to numbers, rebuilds
 * a yyyy-MM-dd string, converts it to milliseconds and passes all four values to the listener.
 */
package ns.kegend.youshenfen.ui.widget.selector;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ns.kegend.youshenfen.R;

public class DateSelector extends AlertSheet {

    @BindView(R.id.picker_province)
    LoopView pickerYear;
    @BindView(R.id.picker_city)
    LoopView pickerMonth;
    @BindView(R.id.picker_area)
    LoopView pickerDay;
    @BindView(R.id.txt_cancel)
    TextView txtCancel;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;

    private Context mContext;
    private OnDatePickedListener mListener;

    private int minYear = 1900;
    /**
     * Used as an exclusive bound, so the year wheel ends at the current year.
     */
    private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /**
     * yearPos is an offset from minYear, monthPos is 0-based like Calendar.MONTH, and dayPos is
     * the day minus one.
     */
    private int yearPos = 0;
    private int monthPos = 0;
    private int dayPos = 0;

    List<String> yearList = new ArrayList<>();
    List<String> monthList = new ArrayList<>();
    List<String> dayList = new ArrayList<>();


    public DateSelector(Context context, OnDatePickedListener listener) {
        mContext = context;
        mListener = listener;
        init(context);
        mSheet = new BottomSheet.Builder(context)
                .setCustomView(mContentView)
                .build();
    }


    private void init(Context context) {
        //设置当前日期
        setSelectedDate(getStrDate());

        mContentView = LayoutInflater.from(context).inflate(R.layout.picker_date, null, false);
        ButterKnife.bind(this, mContentView);

        // 设置选择监听
        pickerYear.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                yearPos = item;
                // A new year can change February's length, so the day list is rebuilt.
                initDayPickerView();
            }
        });

        pickerMonth.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                monthPos = item;
                initDayPickerView();
            }
        });

        pickerDay.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                dayPos = item;
            }
        });

        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Integer.valueOf turns padded entries such as "03" into 3.
                    int year = Integer.valueOf(yearList.get(yearPos));
                    int month = Integer.valueOf(monthList.get(monthPos));
                    int day = Integer.valueOf(dayList.get(dayPos));
                    // Month 3 and day 7 are padded to "03" and "07" so the string matches
                    // getLongFromyyyyMMdd's pattern.
                    long pickedTime = DateSelector.getLongFromyyyyMMdd(year + "-" + format2LenStr(month) + "-" + format2LenStr(day));
                    mListener.onDatePicked(year, month, day, pickedTime);
                }
                // Closes the sheet even without a listener.
                mSheet.dismiss();
            }
        });


        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSheet.dismiss();
            }
        });

        initPickerViews(); // init year and month loop view
        initDayPickerView(); // init day loop view

    }

    /**
     * init year and month loop view,
     * Let the day loop view be handled separately
     */
    private void initPickerViews() {
        // With minYear 1900 and maxYear one past the current year, the list holds 1900 through the
        // current year.
        int yearCount = maxYear - minYear;

        for (int i = 0; i < yearCount; i++) {
            yearList.add(format2LenStr(minYear + i));
        }

        for (int j = 0; j < 12; j++) {
            // The entries are 1-based ("01" to "12"), while monthPos stays 0-based.
            monthList.add(format2LenStr(j + 1));
        }


        pickerYear.setDataList(yearList);
        pickerYear.setInitPosition(yearPos);

        pickerMonth.setDataList(monthList);
        pickerMonth.setInitPosition(monthPos);
    }


    /**
     * init day loop view
     */
    private void initDayPickerView() {

        Calendar calendar = Calendar.getInstance();

        // A fresh list is made on each call rather than the old one being cleared.
        dayList = new ArrayList<>();
        // start from the first day so the month does not roll over
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, minYear + yearPos);
        calendar.set(Calendar.MONTH, monthPos);

        // This is the month's real length; for example, February of a leap year gives 29 entries,
        // "01" to "29".
        int dayMaxInCurrentMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < dayMaxInCurrentMonth; i++) {
            dayList.add(format2LenStr(i + 1));
        }

        pickerDay.setDataList(dayList);
        // Reapplies the previous day position to the new list.
        pickerDay.setInitPosition(dayPos);

    }

    /**
     * Formats the current date as yyyy-MM-dd.
     */
    public static String getStrDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        return format.format(date);
    }

    /**
     * An empty string or an unparseable one (time -1) leaves all three positions unchanged.
     */
    public void setSelectedDate(String strDate) {
        if (!TextUtils.isEmpty(strDate)) {
            long time = getLongFromyyyyMMdd(strDate);
            Calendar calendar = Calendar.getInstance(Locale.CHINA);

            if (time != -1) {
                calendar.setTimeInMillis(time);
                yearPos = calendar.get(Calendar.YEAR) - minYear;
                monthPos = calendar.get(Calendar.MONTH);
                // Calendar days are 1-based, so day 20 becomes dayPos 19.
                dayPos = calendar.get(Calendar.DATE) - 1;
            }
        }
    }

    /**
     * 将yyyy-MM-dd格式的字符串转换成毫秒
     */
    public static long getLongFromyyyyMMdd(String date) {
        // Parses in the default locale and time zone, giving midnight of that day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date parse = null;
        try {
            parse = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns -1 when parsing failed and parse stayed null.
        return parse != null ? parse.getTime() : -1;
    }

    public static String format2LenStr(int num) {
        // 7 becomes "07", while 12 and four-digit years are unchanged.
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    public interface OnDatePickedListener {
        /**
         * The month is 1-based, taken from the wheel text.
         */
        void onDatePicked(int year, int month, int day, long time);
    }
}
