/*
 * Turns timestamp strings in Unix seconds into short labels that are relative to the current date.
 * strToDateFormat compares the timestamp's date with today and picks one of three private
 * formatters. Each formatter parses the string as seconds, multiplies by 1000 for Date, and
 * formats in the device's default time zone.
 */
package com.evtemex.raider.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
  /**
   * 将字符串转为时间格式
   */
  public static String strToDateFormat(String timestamp) {
    String timeformat = "";
    if (TextUtils.isEmpty(timestamp)) {
      return timeformat;
    } else {
      Calendar nowTime = Calendar.getInstance();
      int year = nowTime.get(Calendar.YEAR);
      // Calendar months start at 0, so adding 1 matches the MM produced by the formatter.
      int month = nowTime.get(Calendar.MONTH) + 1;
      int day = nowTime.get(Calendar.DAY_OF_MONTH);
      // Non-numeric input throws NumberFormatException from Long.valueOf, which is not caught
      // here.
      String str = strToDateshotYear(timestamp);
      String[] s = str.split("-");

      int year2 = Integer.parseInt(s[0]);
      int month2 = Integer.parseInt(s[1]);
      int day2 = Integer.parseInt(s[2]);

      if (year - year2 > 0) {
        timeformat = strToDateshotYear(timestamp);
      } else if ((year - year2 == 0) && (month - month2 == 0)) {
        if (2 < day - day2) {
          timeformat = strToDateshotMonth(timestamp);
        } else if (2 == day - day2) {
          timeformat = "前天" + "  " + strToDateLongHour(timestamp);
        } else if (1 == day - day2) {
          timeformat = "昨天  " + strToDateLongHour(timestamp);
        } else if (day - day2 == 0) {
          timeformat = strToDateLongHour(timestamp);
        }
      } else {
        timeformat = strToDateshotMonth(timestamp);
      }
    }
    return timeformat;
  }

  /**
   * 将字符串转为时间格式
   */
  private static String strToDateshotYear(String timestamp) {
    String timeformat = "";
    long c_time = 0;
    if (!TextUtils.isEmpty(timestamp)) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      c_time = Long.valueOf(timestamp) * 1000;
      timeformat = (sdf.format(new Date(c_time)));
    }
    return timeformat;
  }

  /**
   * 将字符串转为时间格式
   */
  private static String strToDateshotMonth(String timestamp) {
    String timeformat = "";
    long c_time = 0;
    if (!TextUtils.isEmpty(timestamp)) {
      SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
      c_time = Long.valueOf(timestamp) * 1000;
      timeformat = (sdf.format(new Date(c_time)));
    }
    return timeformat;
  }

  /**
   * 将字符串转为时间格式
   */
  private static String strToDateLongHour(String timestamp) {
    String timeformat = "";
    long c_time = 0;
    if (!TextUtils.isEmpty(timestamp)) {
      SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
      c_time = Long.valueOf(timestamp) * 1000;
      timeformat = (sdf.format(new Date(c_time)));
    }
    return timeformat;

  }
}
