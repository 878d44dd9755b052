/*
 * Groups up to three PicInfo sizes under the keys t, n and s, and picks a usable url through
 * ordered fallbacks.
 */
package com.velrevel.app.original.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PicSet implements Serializable {
    @JSONField(name = "t")
    public PicInfo thumb;

    @JSONField(name = "n")
    public PicInfo normal;

    @JSONField(name = "s")
    public PicInfo small;

    @NonNull
    public String getSmallUrl() {
        String url = "";
        // Tries small, then thumb, then normal, taking the first with a non-empty url. For
        // example, small null, thumb url "" and normal url "n.jpg" returns "n.jpg"; with none set
        // it returns "".
        if (small != null && !TextUtils.isEmpty(small.url)) {
            url = small.url;
        } else if (thumb != null && !TextUtils.isEmpty(thumb.url)) {
            url = thumb.url;
        } else if (normal != null && !TextUtils.isEmpty(normal.url)) {
            url = normal.url;
        }
        return url;
    }

    @NonNull
    public String getNormalUrl() {
        String url = "";
        // Uses the same approach in the order normal, small, thumb.
        if (normal != null && !TextUtils.isEmpty(normal.url)) {
            url = normal.url;
        } else if (small != null && !TextUtils.isEmpty(small.url)) {
            url = small.url;
        } else if (thumb != null && !TextUtils.isEmpty(thumb.url)) {
            url = thumb.url;
        }
        return url;
    }
}
