/*
 * Static helpers for an Android app: a one-second click throttle, an active-network check,
 * two-decimal and ten-character string formatting, the current time as text, and hex-string
 * conversion to MAC notation or bytes. The methods are independent; only isFastDoubleClick keeps
 * state between calls, in the shared static lastClickTime.
 */
package com.lanvatec.psharelib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

//应用工具类
@SuppressLint("DefaultLocale")
public class AppUtil {

  //最后一次点击的时间
  private static long lastClickTime;


  //【伪】防止重复点击
  public static boolean isFastDoubleClick() {
     long time = System.currentTimeMillis();
     long timeD = time - lastClickTime;
     // A click within 1000 ms of the last accepted one returns true without updating
     // lastClickTime, so clicks at 0, 600 and 1100 ms give false, true, false.
     if (0 < timeD && timeD < 1000) {   
         return true;   
     }   
     lastClickTime = time;   
     return false;
 }


  //检查网络是否有效
  //conMan 网络管理对象
  //mNetworkInfo 网络链接对象
  public static boolean checkNetworkInfo(Context context) {
    boolean networkStatus = false;
    ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mNetworkInfo = conMan.getActiveNetworkInfo();
    if (mNetworkInfo != null) {
      networkStatus = true;
    }
    return networkStatus;
  }

  /**
   * 将double 格式化成保留两位小数点的String
   * @param number 要格式化的double
   * @return String 保留两位小数点的String
  */
  public static String doubleFormat(double number) {
    DecimalFormat df = new DecimalFormat("0.00");
    return df.format(number);
  }

  /**
  * 将String格式化成yyyy-MM-dd的String
  * @param string 要格式化的String
  * @return String yyyy-MM-dd的String
  */
  public static String dateFormat(String string) {
    // Keeps only the first ten characters, so a 16-character string is cut to 10; null becomes
    // empty.
    if (string != null && string.length() > 10) {
      string = string.substring(0, 10);
    } else if (string == null) {
      string = "";
    }
    return string;
  }

  @SuppressLint("SimpleDateFormat")
  public static String getNow() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    return sdf.format(new Date());
  }

  //每两个字符之间插入冒号,格式化成MAC地址
  public static String markMac(String old) {
    if (!StringUtils.isEmpty(old)) {
      char[] chars = old.toCharArray();
      StringBuffer sb = new StringBuffer();
      int len = chars.length;
      for (int i = 0; i < len; i++) {
        sb.append(chars[i]);
        // A colon follows each odd index except the last, so "AABBCC" becomes "AA:BB:CC".
        if (i % 2 == 1 && i != len - 1) {
          sb.append(":");
        }
      }
      return sb.toString();
    } else {
      return null;
    }
  }

  public static byte[] toHexByte(String s) {
    // Each character pair becomes one byte, so "0aFF" gives 0x0A and (byte)0xFF; an odd last
    // character is dropped.
    int len = s.length() / 2;
    byte[] bs = new byte[len];
    for (int i = 0; i < len; i++) {
      bs[i] = Integer.decode("0x" + s.substring(i * 2, (i * 2) + 2)).byteValue();
    }
    return bs;
  }

}
