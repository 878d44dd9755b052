package com.velrevel.app.original;

import com.velrevel.app.base.BaseActivity;

/**
 * An article's detail, opened with "tid"; its content is outside this app's jobs.
 */
public class OriginalDetailActivity extends BaseActivity {
}
