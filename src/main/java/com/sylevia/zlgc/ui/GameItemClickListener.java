/*
 * Copies the tapped list entry into the EditText and moves the cursor to its end.
 */
package com.sylevia.zlgc.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class GameItemClickListener implements AdapterView.OnItemClickListener {
    private final EditText input;
    private final String[] items;
    final GameActivity activity;

    GameItemClickListener(GameActivity gameActivity, String[] items, EditText editText) {
        this.activity = gameActivity;
        this.items = items;
        this.input = editText;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list position indexes items directly, so the list must show the same entries in the
        // same order.
        String item = items[position];
        input.setText(item);
        input.setSelection(input.length());
    }
}
