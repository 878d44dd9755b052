/*
 * Exposes the signed-in user through one shared instance that holds no state of its own. Each
 * getter reads the "user_session" SharedPreferences again, so a value written there shows on the
 * next call.
 */
package com.velrevel.app.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrevel.app.VelrevelApplication;

import standin.SignInActivity;

/**
 * The signed-in user: the uid/token pair kept in the app's SharedPreferences.
 */
public class UserSession {

    public static final String PREFS = "user_session";

    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return VelrevelApplication.getContext().getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    public String getUid() {
        // An absent key reads as "", never null.
        return prefs().getString("uid", "");
    }

    public String getToken() {
        return prefs().getString("token", "");
    }

    public boolean isLogin() {
        // Counts as logged in only when both uid and token are non-empty; either one missing means
        // logged out.
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken());
    }

    /**
     * Opens sign-in.
     */
    public void login(Activity activity) {
        // Only starts the sign-in screen and returns at once; nothing here waits for its result.
        activity.startActivity(new Intent(activity, SignInActivity.class));
    }
}
