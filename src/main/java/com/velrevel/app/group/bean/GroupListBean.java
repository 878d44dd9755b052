/*
 * Maps an answer's list key to GroupDetailBean entries.
 */
package com.velrevel.app.group.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class GroupListBean {

    @JSONField(name = "list")
    public ArrayList<GroupDetailBean> list;
}
