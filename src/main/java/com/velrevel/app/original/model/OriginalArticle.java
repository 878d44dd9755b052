/*
 * Maps a full original article from JSON with fastjson, including its body content, h5 url, stats,
 * sharing data and multi-image items. Unlike ArticleDetail, most String fields have no initializer
 * and stay null when a key is absent. collection, dislike and tweetRelList start non-null. Counts
 * and flags are grouped into small Serializable stat classes, and pictures use PicPair, with t as
 * thumb and s as source.
 */
package com.velrevel.app.original.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.velrevel.app.bean.VoiceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OriginalArticle implements Serializable {
    /**
     * 原创id
     */
    @JSONField(name = "tid")
    public String tid;

    /**
     * 原创作者
     */
    @JSONField(name = "author")
    public String author;

    /**
     * OA authorId
     */
    @JSONField(name = "authorid")
    public String authorId;

    /**
     * 头像url
     */
    @JSONField(name = "headimgurl")
    public String headImgUrl;

    /**
     * 公众号名字
     */
    @JSONField(name = "oa_nick_name")
    public String oaNickName;

    /**
     * 标题
     */
    @JSONField(name = "title")
    public String title;

    /**
     * 摘要
     */
    @JSONField(name = "abstract")
    public String summary;

    /**
     * h5链接
     */
    @JSONField(name = "url")
    public String url;

    /**
     * 封面图
     */
    @JSONField(name = "pic")
    public PicPair pic;

    /**
     * 分享图
     */
    @JSONField(name = "share_pic")
    public PicPair sharePic;

    /**
     * 创建时间
     */
    @JSONField(name = "ctime")
    public long ctime;

    /**
     * 分享数
     */
    @JSONField(name = "forward")
    public ForwardStat forward;

    /**
     * 评论数
     */
    @JSONField(name = "comment")
    public CommentStat comment;

    /**
     * 点赞数
     */
    @JSONField(name = "praise")
    public PraiseStat praise;

    /**
     * 内容
     */
    @JSONField(name = "content")
    public String content;

    /**
     * 分享文案
     */
    @JSONField(name = "share_content")
    public String shareContent;

    /**
     * 内容类型
     */
    @JSONField(name = "category")
    public int category;

    /**
     * 打赏
     */
    @JSONField(name = "reward")
    public int reward;

    /**
     * 多图文模板
     */
    @JSONField(name = "template_type")
    public String templateType;

    /**
     * 多图文内容
     */
    @JSONField(name = "item_list")
    public ArrayList<ItemBlock> itemList;

    /**
     * 分享内容
     */
    @JSONField(name = "share")
    public ShareInfo share;

    /**
     * Share card data with its own icon, title, desc and url, kept apart from the top-level
     * shareContent and sharePic fields. All four are null when absent.
     */
    public static class ShareInfo implements Serializable {
        @JSONField(name = "icon")
        public String icon;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "desc")
        public String desc;

        @JSONField(name = "url")
        public String url;
    }

    /**
     * 收藏数
     */
    @JSONField(name = "collection")
    public CollectionStat collection = new CollectionStat();

    /**
     * 点踩
     */
    @JSONField(name = "dislike")
    public CollectionStat dislike = new CollectionStat();

    /**
     * 源信息
     */
    @JSONField(name = "tweet_rel_list")
    public List<TweetRelation> tweetRelList = new ArrayList<>();

    /**
     * Uses the same format and labels as ArticleDetail's toString. pic, forward, comment and
     * praise print as default Object strings because PicPair and the stat classes do not override
     * toString.
     */
    @Override
    public String toString() {
        return "OriginalObject{" +
                "tid=" + tid +
                ", author='" + author + '\'' +
                ", oaNickName='" + oaNickName + '\'' +
                ", contentTitle='" + title + '\'' +
                ", contentAbstract='" + summary + '\'' +
                ", contentPicUrl='" + pic + '\'' +
                ", createTime=" + ctime +
                ", forwardNum=" + forward +
                ", commentNum=" + comment +
                ", praiseNum=" + praise +
                '}';
    }

    public static class ForwardStat implements Serializable {
        @JSONField(name = "num")
        public int count;

        @JSONField(name = "url")
        public String url;
    }

    public static class CommentStat implements Serializable {
        @JSONField(name = "num")
        public int count;
    }

    /**
     * flagged is a primitive boolean here, so an absent flag reads as false. users is null when
     * the user key is absent.
     */
    public static class PraiseStat implements Serializable {
        @JSONField(name = "num")
        public int count;

        @JSONField(name = "flag")
        public boolean flagged;

        @JSONField(name = "user")
        public ArrayList<String> users;
    }

    /**
     * Shared by both collection and dislike. Both start as instances with count 0 and flagged
     * false, so they are non-null even when the keys are absent.
     */
    public static class CollectionStat implements Serializable {
        @JSONField(name = "num")
        public int count;

        @JSONField(name = "flag")
        public boolean flagged;
    }

    /**
     * One entry of item_list: a single PicInfo image, its description and optional voice data.
     */
    public static class ItemBlock implements Serializable {
        @JSONField(name = "img")
        public PicInfo img;

        @JSONField(name = "desc")
        public String desc;

        @JSONField(name = "voice")
        public ArrayList<VoiceInfo> voice;
    }

    public static class PicPair implements Serializable {
        @JSONField(name = "t")
        public PicInfo thumb;

        @JSONField(name = "s")
        public PicInfo source;
    }

    /**
     * Enum with the constants web and multi; their lowercase names are what name() returns and
     * valueOf expects.
     */
    public enum RenderMode {web, multi}
}
