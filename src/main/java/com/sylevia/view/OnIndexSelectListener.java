/*
 * Callback that receives the index of a chosen item.
 */
package com.sylevia.view;

public interface OnIndexSelectListener {
    void onIndexSelected(int index);
}
