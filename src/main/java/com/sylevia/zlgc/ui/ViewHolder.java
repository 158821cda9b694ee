/*
 * Holds one debug row's two text fields so DebugDataAdapter can refill recycled rows without
 * looking them up again.
 */
package com.sylevia.zlgc.ui;

import android.widget.EditText;

// 视图Holder类
class ViewHolder {
    final DebugDataAdapter adapter;
    EditText contentView;
    EditText titleView;

    ViewHolder(DebugDataAdapter debugAdapter) {
        adapter = debugAdapter;
    }
}
