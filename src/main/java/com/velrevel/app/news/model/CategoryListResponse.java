/*
 * Answer holding categories, each an int id and a name.
 */
package com.velrevel.app.news.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class CategoryListResponse {
    @JSONField(name = "list")
    public ArrayList<Category> list;

    public static class Category {
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "name")
        public String name;
    }
}
