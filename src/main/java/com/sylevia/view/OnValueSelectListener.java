/*
 * Callback that receives the chosen item's text; PickerView calls it when a scroll settles.
 */
package com.sylevia.view;

public interface OnValueSelectListener {
   void onValueSelected(String value);
}
