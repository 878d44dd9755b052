/*
 * Pairs an origin and a modified PicSet with a list of OverlayItem. overlays starts as
 * Collections.emptyList(), which rejects add calls.
 */
package com.velrevel.app.original.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class EditedImage {

    @JSONField(name = "origin")
    public PicSet origin;

    @JSONField(name = "modified")
    public PicSet modified;

    @JSONField(name = "overlays")
    public List<OverlayItem> overlays = Collections.emptyList();
}
