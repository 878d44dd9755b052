/*
 * Holds one picture's url, width and height. url starts as "", and width and height as 0.
 */
package com.velrevel.app.original.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PicInfo implements Serializable {

    @JSONField(name = "url")
    public String url = "";

    @JSONField(name = "w")
    public int width;

    @JSONField(name = "h")
    public int height;
}
