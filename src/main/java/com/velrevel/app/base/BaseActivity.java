package com.velrevel.app.base;

import android.support.v4.app.FragmentActivity;

/**
 * Parent of the app's screens.
 */
public class BaseActivity extends FragmentActivity {
}
