/*
 * Binds content to articles and word to words. Both start empty, so a missing key leaves an empty
 * list.
 */
package com.velrevel.app.original.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ArticleList {
    @JSONField(name = "content")
    public ArrayList<ArticleDetail> articles = new ArrayList<>();

    /**
     * 内容热相关词。
     */
    @JSONField(name = "word")
    public ArrayList<String> words = new ArrayList<>();

}
