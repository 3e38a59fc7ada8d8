/*
 * One shared instance holds the activity and a plain-text send intent. share must run before open,
 * which shows a chooser titled with the subject. The thumb argument is not used.
 */
package com.taltetix.first.util;

import android.app.Activity;
import android.content.Intent;

/** Sharing a link through the system's share sheet: share(...) prepares it, open() shows it. */
public class Prompt {
    private static Prompt prompt;
    private Activity activity;
    private Intent intent;

    public static Prompt getPrompt() {
        if (prompt == null) {
            prompt = new Prompt();
        }
        return prompt;
    }

    public Prompt share(Activity activity, String url, String title, String description, int thumb) {
        this.activity = activity;
        intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, description + " " + url);
        return this;
    }

    public void open() {
        // The chooser title is read back from the subject extra set in share.
        activity.startActivity(Intent.createChooser(intent, intent.getStringExtra(Intent.EXTRA_SUBJECT)));
    }
}
