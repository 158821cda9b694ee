package com.sylevia.zlgc.ui;

import com.sylevia.zlgc.application.XDApplication;

import java.io.File;

class CreateCourseRunnable implements Runnable {
    final LayoutReadyListener listener;

    CreateCourseRunnable(LayoutReadyListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The init script path is the course directory joined with initLua. Once the course is
        // created, its first lesson is shown.
        if (this.listener.activity.game.createCourse(GameActivity.buildLuaConfig(this.listener.activity, false), String.valueOf(XDApplication.courseDirectory) + File.separator + this.listener.activity.initLua)) {
            this.listener.activity.selectLessonAt(1);
        }
    }
}
