// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which nobody serves; written from the app's callers.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Analytics events: there is no analytics service here, so they are only logged. */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "sign in " + userId);
    }
}
