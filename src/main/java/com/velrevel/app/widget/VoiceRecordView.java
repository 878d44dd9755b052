package com.velrevel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrevel.app.bean.VoiceInfo;

/**
 * One voice slot: shows the duration, e.g. 12", and hides itself for null.
 */
public class VoiceRecordView extends TextView {

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVoice(VoiceInfo voice) {
        if (voice == null) {
            setVisibility(GONE);
        } else {
            setText(voice.duration + "\"");
            setVisibility(VISIBLE);
        }
    }
}
