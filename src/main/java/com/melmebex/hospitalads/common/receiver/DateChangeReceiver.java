/*
 * Broadcast receiver that declares preference keys for a start time, an end time and a flag, and
 * offers isInTimeRange to test whether one time string lies between two others. onReceive reads
 * the flag through PreferenceHelper with false as the default.
 */
package com.melmebex.hospitalads.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmebex.hospitalads.common.util.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateChangeReceiver extends BroadcastReceiver {
    private static String TAG = "DateChangeReceiver";
    private static DateChangeReceiver instance;
    public static final String KEY_START_TIME = "START_TIME";
    public static final String KEY_END_TIME = "END_TIME";
    public static final String KEY_IS_UNDERGROUND = "IS_UNDERGROUND";

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceHelper helper = PreferenceHelper.getDefault(context);
        helper.getBoolean(KEY_IS_UNDERGROUND, false);
    }

    /**
     * 从begin开始到end结束
     */
    public boolean isInTimeRange(final String now, String begin, String end) throws Exception {
        // All three strings are parsed with the same pattern, so they fall on one default date and
        // compare on the parsed fields. A string that does not match makes parse throw
        // ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:ss");
        Date nDate = sdf.parse(now);
        Date beginDate = sdf.parse(begin);
        Date endDate = sdf.parse(end);
        long nDateTime = nDate.getTime();
        long beginDateTime = beginDate.getTime();
        long endDateTime = endDate.getTime();
        // Both ends are inclusive: with begin "08:00" and end "18:00", a now of either value
        // returns true. If begin is later than end, no time passes both tests and the result is
        // false.
        if (nDateTime >= beginDateTime && nDateTime <= endDateTime) {
            return true;
        }
        return false;
    }

}
