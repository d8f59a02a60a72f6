// Stand-in for the UserVoice SDK's entry point; the portal opens as a web page.
package com.uservoice.uservoicesdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class UserVoice {

    private static Config config;

    public static void init(Config config, Context context) {
        UserVoice.config = config;
    }

    public static void launchUserVoice(Context context) {
        if (config == null) throw new IllegalStateException("UserVoice.init was not called");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + config.site + "/forums/" + config.forumId));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The real SDK starts its own in-app portal activity. This stub's view intent may find
            // no app to handle it, and then the stub only logs a warning.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("UserVoice", "No app to open " + intent.getData(), e);
        }
    }
}
