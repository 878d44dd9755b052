/*
 * One rewarding user: the avatar url from headimgurl, plus the uid.
 */
package com.velrevel.app.original.model;

import com.alibaba.fastjson.annotation.JSONField;

public class RewardUser {

    @JSONField(name = "headimgurl")
    public String headImgUrl;

    @JSONField(name = "uid")
    public String uid;
}
