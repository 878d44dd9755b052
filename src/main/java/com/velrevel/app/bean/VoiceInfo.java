/*
 * Voice clip that fastjson fills from the url and duration keys; Serializable.
 */
package com.velrevel.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VoiceInfo implements Serializable {
    @JSONField(name = "url")
    public String url;

    /**
     * 时长（秒）
     */
    @JSONField(name = "duration")
    public int duration;
}
