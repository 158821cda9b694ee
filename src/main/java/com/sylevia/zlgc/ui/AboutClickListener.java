/*
 * Forwards each click to the static AboutActivity.applyKey, passing the held activity and a fixed
 * key string.
 */
package com.sylevia.zlgc.ui;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity aboutActivity;

    AboutClickListener(AboutActivity activity) {
        aboutActivity = activity;
    }

    @Override
    public void onClick(View v) {
        AboutActivity.applyKey(aboutActivity, "YOUR_KEY");
    }
}
