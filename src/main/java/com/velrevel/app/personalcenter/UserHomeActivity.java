/*
 * Shows the uid extra as its only content in a plain TextView; a missing extra leaves it blank.
 */
package com.velrevel.app.personalcenter;

import android.os.Bundle;
import android.widget.TextView;

import com.velrevel.app.base.BaseActivity;

/**
 * A user's home page (extra "uid"); shows the uid.
 */
public class UserHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("uid"));
        setContentView(view);
    }
}
