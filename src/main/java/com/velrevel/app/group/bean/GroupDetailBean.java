/*
 * A group's id and name, filled by fastjson from matching keys.
 */
package com.velrevel.app.group.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GroupDetailBean implements Serializable {

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "name")
    public String name;
}
