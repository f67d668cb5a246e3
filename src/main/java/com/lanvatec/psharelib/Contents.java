package com.lanvatec.psharelib;

/*
  Contents.java 全局资目表
  TAG: TAG,
  ISONLINE: 是否连线
*/

public class Contents {

  /**
   * Compile-time constant; code that checks it is fixed at build time.
   */
  public static final boolean ISONLINE = false;

  public static final String TAG = "LanvatecLib";

}
