// Plain stand-in for the Alibaba auth SDK's CallbackContext (a sign-in service): takes activity
// results meant for a pending sign-in; the stand-in signs in at once, so nothing is ever pending.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    private CallbackContext() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
