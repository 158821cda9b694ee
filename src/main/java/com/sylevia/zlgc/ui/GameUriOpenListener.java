/*
 * Closes the dialog, then opens the URI at index selected[0] of uris in whatever app handles
 * ACTION_VIEW for it.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class GameUriOpenListener implements DialogInterface.OnClickListener {
    private final String[] uris;
    final GameActivity activity;
    private final int[] selected;

    GameUriOpenListener(GameActivity activity, String[] uris, int[] selected) {
        this.activity = activity;
        this.uris = uris;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // selected[0] must be a valid index into uris; if no app handles the URI, startActivity
        // throws ActivityNotFoundException.
        Uri uri = Uri.parse(uris[selected[0]]);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
