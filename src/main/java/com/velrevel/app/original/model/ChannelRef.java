/*
 * Binds channel_id alone, defaulting to "" when the key is absent.
 */
package com.velrevel.app.original.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ChannelRef {

    @JSONField(name = "channel_id")
    public String channelId = "";
}
