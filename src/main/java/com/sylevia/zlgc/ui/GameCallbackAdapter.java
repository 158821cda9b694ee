/*
 * Implements Marker while holding the activity, and adds no behaviour of its own.
 */
package com.sylevia.zlgc.ui;

class GameCallbackAdapter implements Marker {
    final GameActivity activity;

    GameCallbackAdapter(GameActivity activity) {
        this.activity = activity;
    }
}
