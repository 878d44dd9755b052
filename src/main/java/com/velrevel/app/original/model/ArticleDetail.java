/*
 * Maps one article record from JSON with fastjson, each field bound to the key in its @JSONField.
 * Nested static classes hold the grouped parts: pictures, forward, comment and praise counts,
 * ranking, tags, banners and the forwarding user under channel_act. Many String and list fields
 * start as "" or empty, so absent keys leave them non-null. Object fields such as pic, forward,
 * top and channelAct have no initializer and stay null. dividerText is excluded from both reading
 * and writing JSON.
 */
package com.velrevel.app.original.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.velrevel.app.bean.VoiceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticleDetail implements Serializable {
    /**
     * 原创id
     */
    @JSONField(name = "tid")
    public String tid = "";

    /**
     * 原创作者
     */
    @JSONField(name = "author")
    public String author = "";

    /**
     * OA authorId
     */
    @JSONField(name = "authorid")
    public String authorId = "";

    /**
     * 头像url
     */
    @JSONField(name = "headimgurl")
    public String headImgUrl = "";

    /**
     * 公众号名字
     */
    @JSONField(name = "oa_nick_name")
    public String oaNickName = "";

    /**
     * 内容摘要
     */
    @JSONField(name = "abstract")
    public String summary = "";

    /**
     * 创建时间
     */
    @JSONField(name = "ctime")
    public long ctime;

    /**
     * 发布时间
     */
    @JSONField(name = "pubtime")
    public long pubTime;

    /**
     * Has no initializer, so unlike most neighbouring String fields it is null when word_type is
     * absent.
     */
    @JSONField(name = "word_type")
    public String wordType;

    /**
     * 最后更新时间
     */
    @JSONField(name = "last_time")
    public long lastTime;

    /**
     * 激活时间
     */
    @JSONField(name = "actime")
    public long acTime;

    /**
     * 封面图
     */
    @JSONField(name = "pic")
    public CoverPic pic;

    /**
     * 分享数
     */
    @JSONField(name = "forward")
    public ArticleForward forward;

    /**
     * 评论数
     */
    @JSONField(name = "comment")
    public CommentCount comment;

    /**
     * 点赞数
     */
    @JSONField(name = "praise")
    public ArticlePraise praise;

    /**
     * 阅读数
     */
    @JSONField(name = "read_num")
    public int readNum;

    /**
     * 排行榜
     */
    @JSONField(name = "top")
    public Top top;

    /**
     * 分享图
     */
    @JSONField(name = "share_pic")
    public SharePic sharePic;

    /**
     * 文章标签
     */
    @JSONField(name = "tag")
    public ArrayList<Tag> tags;

    /**
     * 语音播报数据
     */
    @JSONField(name = "voice")
    public ArrayList<VoiceInfo> voice;


    /**
     * 转发信息
     */
    @JSONField(name = "channel_act")
    public ChannelAct channelAct;

    /**
     * Wraps channel_act. The forwarding user is read as channelAct.forward.uid or
     * channelAct.forward.nickname, and both channelAct and forward may be null.
     */
    public static class ChannelAct implements Serializable {
        @JSONField(name = "forward")
        public Author forward;
    }

    public static class Author implements Serializable {
        @JSONField(name = "uid")
        public String uid = "";

        @JSONField(name = "nickname")
        public String nickname = "";
    }

    /**
     * 微信阅读数
     */
    @JSONField(name = "wx_read_num")
    public int wxReadNum;

    /**
     * 标题
     */
    @JSONField(name = "title")
    public String title = "";

    /**
     * 图集
     */
    @JSONField(name = "imgs")
    public ArrayList<CoverPic> imgs = new ArrayList<CoverPic>();

    /**
     * 跳转scheme
     */
    @JSONField(name = "schema")
    public String schema = "";

    /**
     * 分享文案
     */
    @JSONField(name = "share_content")
    public String shareContent = "";

    /**
     * 内容类型
     */
    @JSONField(name = "category")
    public Integer category = 0;

    @JSONField(name = "cycle")
    public String cycle = "";

    /**
     * 多图文样式类型
     */
    @JSONField(name = "template_type")
    public String templateType = "";

    /**
     * banner图 显示内容
     */
    @JSONField(name = "banner_content")
    public ArrayList<Banner> bannerContent = new ArrayList<Banner>();

    /**
     * 列表分隔文字，由列表设置
     */
    @JSONField(serialize = false, deserialize = false)
    public String dividerText;

    /**
     * One banner_content entry with its own tid, title, schema and images. imgs starts empty, so a
     * missing key leaves an empty list.
     */
    public static class Banner implements Serializable {
        @JSONField(name = "tid")
        public String tid = "";

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "imgs")
        public List<CoverPic> imgs = new ArrayList<>();
    }

    public static class Tag implements Serializable {

        @JSONField(name = "id")
        public int id;

        @JSONField(name = "name")
        public String name = "";
    }

    /**
     * Builds a debug string whose labels differ from the field names: title appears as
     * contentTitle, summary as contentAbstract and ctime as createTime. pic, forward, comment and
     * praise go through their own toString. Those nested classes do not override it, so they print
     * as class name and hash code rather than their counts.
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

    public static class Top implements Serializable {

        @JSONField(name = "id")
        public int id;

        @JSONField(name = "rank")
        public int rank;

        @JSONField(name = "time")
        public int time;
    }

    /**
     * flagged is a boxed Boolean, so it is null rather than false when the flag key is absent.
     * Unboxing it without a null check would throw.
     */
    public static class ArticlePraise implements Serializable {
        @JSONField(name = "flag")
        public Boolean flagged;

        @JSONField(name = "num")
        public int count;
    }

    public static class CommentCount implements Serializable {
        @JSONField(name = "num")
        public int count;
    }

    public static class ArticleForward implements Serializable {
        @JSONField(name = "url")
        public String url = "";

        @JSONField(name = "num")
        public int count;
    }

    /**
     * Pairs a thumb picture (key t) with a source picture (key s). It is used for pic and for
     * every imgs entry.
     */
    public static class CoverPic implements Serializable {

        @JSONField(name = "t")
        public PicInfo thumb;

        @JSONField(name = "s")
        public PicInfo source;

        /**
         * 获取封面图
         */
        @NonNull
        public String getCoverUrl() {
            // Prefers source, falls back to thumb, and returns "" when neither has a non-empty
            // url, which keeps the @NonNull promise. For example, source.url "" with thumb.url
            // "a.jpg" skips the first branch and returns "a.jpg".
            if (source != null && !TextUtils.isEmpty(source.url)) {
                return source.url;
            } else if (thumb != null && !TextUtils.isEmpty(thumb.url)) {
                return thumb.url;
            }
            return "";
        }
    }

    /**
     * Holds only the t entry, so share_pic has no source variant, unlike CoverPic.
     */
    public static class SharePic implements Serializable {
        @JSONField(name = "t")
        public PicInfo thumb;
    }
}
