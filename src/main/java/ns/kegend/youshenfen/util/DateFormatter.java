/*
 * Turns epoch-millisecond timestamps into display strings and a numeric day key. Each method
 * builds a new SimpleDateFormat, so results use the device's default time zone, and the
 * relative-time method falls back to the short date form.
 */
package ns.kegend.youshenfen.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    public static String getShortTime(long date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = new Date(date);
        return sdf.format(dt);
    }
    public static String getLongTime(long date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        Date dt = new Date(date);
        return sdf.format(dt);
    }
    public static String ChineseTime(long date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date dt = new Date(date);
        return sdf.format(dt);
    }
    public static int TimeNoDivider(long date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date dt = new Date(date);
        // The digits follow yyyyMMdd, so the int grows with the calendar day.
        return Integer.valueOf(sdf.format(dt));
    }
    public static String generateStringByTime(long time) {
        // A timestamp in the future gives a negative elapsed value, which is below one minute and
        // so is shown as just published.
        long elapsed = System.currentTimeMillis()  - time;
        if (elapsed < 60 * 1000) return "刚刚发布";
        // Integer division truncates, so 150,000 ms gives 2 minutes and 7,200,000 ms gives 2
        // hours; a day or more shows the yyyy-MM-dd date.
        return elapsed < 60 * 60 * 1000 ? elapsed / 60 / 1000 + "分钟前" :
                elapsed < 24 * 60 * 60 * 1000 ? elapsed / 60 / 60 / 1000 + "小时前" : getShortTime(time);
    }
    public static String yearAndMonth(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        Date dt = new Date(time);
        return sdf.format(dt);
    }
    public static String MonthAndDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        Date dt = new Date(time);
        return sdf.format(dt);
    }
}
