/*
 * Describes one overlay placed on an edited image: its position, scale and rotation, plus a type
 * string that selects the text or picture payload. Both payloads are @Nullable, so a reader must
 * null-check whichever one type points to before using it.
 */
package com.velrevel.app.original.model;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OverlayItem implements Serializable {

    /**
     * 叠加画的位置，取值为0 - 1
     */
    @JSONField(name = "x")
    public double posX;

    /**
     * 叠加画的位置，取值为0 - 1
     */
    @JSONField(name = "y")
    public double posY;

    /**
     * 相对大小
     */
    @JSONField(name = "resize")
    public double resize;

    /**
     * 旋转角度
     */
    @JSONField(name = "rotation")
    public double rotation;

    /**
     * 叠加画的类型，取值为text / picture。
     */
    @JSONField(name = "type")
    public String type = "";

    /**
     * 当type为text时有效，描述文本相关信息
     */
    @JSONField(name = "text")
    @Nullable
    public OverlayText text;

    /**
     * 当type为picture时有效，描述图片相关信息
     */
    @JSONField(name = "picture")
    @Nullable
    public OverlayPicture picture;

    /**
     * When the JSON omits c or size, color stays "#ffffff" and size stays 0.
     */
    public static class OverlayText implements Serializable {
        /**
         * 文本内容
         */
        @JSONField(name = "content")
        public String content = "";

        /**
         * 文本尺寸
         */
        @JSONField(name = "size")
        public int size = 0;

        /**
         * 文本颜色
         */
        @JSONField(name = "c")
        public String color = "#ffffff";
    }

    /**
     * Carries only the t picture, mapped to thumb.
     */
    public static class OverlayPicture implements Serializable {
        @JSONField(name = "t")
        public PicInfo thumb;
    }
}
