/*
 * One reward entry: tid, title, money as a double, and time.
 */
package com.velrevel.app.personalcenter.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class MineRewardBean {

    @JSONField(name = "tid")
    public String tid;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "money")
    public double money;

    /**
     * Seconds.
     */
    @JSONField(name = "time")
    public long time;
}
