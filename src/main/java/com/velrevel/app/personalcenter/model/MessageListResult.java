/*
 * Answer holding conversation items; each maps uid, user_name and unread_count to fields.
 */
package com.velrevel.app.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MessageListResult {

    @JSONField(name = "items")
    public List<TalkItem> items;

    public static class TalkItem {

        @JSONField(name = "uid")
        public String uid;

        @JSONField(name = "user_name")
        public String userName;

        @JSONField(name = "unread_count")
        public int unreadCount;
    }
}
