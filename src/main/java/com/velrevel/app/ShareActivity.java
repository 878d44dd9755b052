/*
 * Lets code without an Activity open a screen that shows a shared text and link. Builder methods
 * each put one extra into a single Intent. show() starts ShareActivity from the application
 * context. onCreate then reads only the text and url extras back and shows them in a padded
 * TextView.
 */
package com.velrevel.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velrevel.app.base.BaseActivity;

/**
 * The share sheet. The social targets are outside services, so it only shows the text and link.
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        // A missing extra is concatenated as the word "null", so a share with no url ends in a
        // "null" line.
        view.setText(getIntent().getStringExtra("text") + "\n" + getIntent().getStringExtra("url"));
        setContentView(view);
    }

    public static class Builder {
        /**
         * The Intent is built when the Builder is constructed, so VelrevelApplication.onCreate
         * must already have set the context.
         */
        private final Intent intent = new Intent(VelrevelApplication.getContext(), ShareActivity.class);

        public Builder setTid(String tid) {
            intent.putExtra("tid", tid);
            return this;
        }

        public Builder setTitle(String title) {
            intent.putExtra("title", title);
            return this;
        }

        public Builder setText(String text) {
            intent.putExtra("text", text);
            return this;
        }

        public Builder setUrl(String url) {
            intent.putExtra("url", url);
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            intent.putExtra("image_url", imageUrl);
            return this;
        }

        public void show() {
            // NEW_TASK is needed because the start comes from the application context, not from an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VelrevelApplication.getContext().startActivity(intent);
        }
    }
}
