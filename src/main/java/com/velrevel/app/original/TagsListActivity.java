package com.velrevel.app.original;

import android.os.Bundle;
import android.widget.TextView;

import com.velrevel.app.base.BaseActivity;

/**
 * The articles of one tag (extra "tag"); shows the tag.
 */
public class TagsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("#" + getIntent().getStringExtra("tag"));
        setContentView(view);
    }
}
