package org.obvivex.lib.io;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UriUtil {

    /** The first Uri held in the intent's extras (such as EXTRA_STREAM), or null. */
    public static Uri getUriFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return null;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Uri) return (Uri) value;
        }
        return null;
    }
}
