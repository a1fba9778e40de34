package com.talvidor.utils;

import android.content.Context;

/**
 * Session helpers.
 */
public class TalvidorUitls {

    /**
     * Ends the stored session after the auth token has expired (or is missing): removes the
     * signed-in login from SharedPref, so the user has to sign in again.
     */
    public static void ISTokonExpiryGotoLogin(Context context) {
        SharedPref.setLoginUser(null, context);
    }
}
