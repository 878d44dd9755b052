/*
 * Wraps a single PicSet read from the img key.
 */
package com.velrevel.app.original.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ImageBox {
    @JSONField(name = "img")
    public PicSet img;
}
