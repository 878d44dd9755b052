/*
 * Links a tid to a PicSet. tid defaults to "" and pic is null when absent.
 */
package com.velrevel.app.original.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TweetRelation implements Serializable {
    @JSONField(name = "tid")
    public String tid = "";

    @JSONField(name = "pic")
    public PicSet pic;
}
