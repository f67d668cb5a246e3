/*
 * Contract for items that supply the text shown in a picker view.
 */
package com.elvetor.boxunparking.placepicker;

interface IPickerViewData{
    public String getPickerViewText();
}
