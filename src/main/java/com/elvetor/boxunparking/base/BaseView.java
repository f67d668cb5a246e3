/*
 * Contract for screens that can show and hide a loading indicator.
 */
package com.elvetor.boxunparking.base;

public interface BaseView {
   public void showLoading();
   public void hideLoading();
}
