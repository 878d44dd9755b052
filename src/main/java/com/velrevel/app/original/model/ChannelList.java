/*
 * Maps a channel listing response with two Channel arrays, mine and list. A Channel holds its id,
 * pictures, text, status and a tweets list of ChannelArticle entries, whose picture sits two
 * levels down as pic.pic. Only tweets has an initializer, so mine, list and every other field are
 * null when their key is absent.
 */
package com.velrevel.app.original.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelList {

    @JSONField(name = "mine")
    public List<Channel> mine;

    @JSONField(name = "list")
    public List<Channel> list;

    public static class Channel implements Serializable {
        @JSONField(name = "channel_id")
        public String channelId;

        @JSONField(name = "background_pic")
        public String backgroundPic;

        @JSONField(name = "head_pic")
        public String headPic;

        @JSONField(name = "abstract")
        public String summary;

        @JSONField(name = "channel_name")
        public String channelName;

        /**
         * Integer flag read from is_public; it is 0 when the key is absent.
         */
        @JSONField(name = "is_public")
        public int isPublic;

        @JSONField(name = "status")
        public String status;

        @JSONField(name = "ctime")
        public long ctime;

        @JSONField(name = "tweet")
        public List<ChannelArticle> tweets = new ArrayList<>();
    }

    public static class ChannelArticle implements Serializable {
        @JSONField(name = "title")
        public String title;

        @JSONField(name = "pic")
        public ChannelPic pic;

        @JSONField(name = "article_id")
        public String articleId;
    }

    public static class ChannelPic implements Serializable {
        @JSONField(name = "s")
        public PicInfo pic;
    }
}
