/*
 * When a category is selected, refills the function palette from the lesson captured at
 * construction and toasts the spinner's selected item.
 */
package com.sylevia.zlgc.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sylevia.zlgc.course.Lesson;

class LessonSelectListener implements AdapterView.OnItemSelectedListener {
    private final Lesson lesson;
    final GameActivity activity;

    LessonSelectListener(GameActivity activity, Lesson lesson) {
        this.activity = activity;
        this.lesson = lesson;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The stored lesson is used, not the position, so every selection redraws that same
        // lesson's palette.
        this.activity.fillLessonPalette(this.activity.functionLayout, this.lesson);
        // The selected item is cast to String, so the spinner's items must be strings.
        Toast.makeText(this.activity, (String) this.activity.categorySpinner.getSelectedItem(), Toast.LENGTH_SHORT).show();
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
