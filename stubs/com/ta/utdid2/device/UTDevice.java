// Stand-in for the UTDID library's UTDevice (com.ta.utdid2): the device id is a random UUID made
// once and kept for the install in the app's SharedPreferences file "utdid".
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {
    private static final String PREF_NAME = "utdid";
    private static final String KEY = "utdid";

    private UTDevice() {
    }

    public static synchronized String getUtdid(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = pref.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            pref.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
