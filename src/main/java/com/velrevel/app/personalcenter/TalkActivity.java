package com.velrevel.app.personalcenter;

import com.velrevel.app.base.BaseActivity;

/**
 * A conversation, opened with "uid" and "uname"; its content is outside this app's jobs.
 */
public class TalkActivity extends BaseActivity {
}
