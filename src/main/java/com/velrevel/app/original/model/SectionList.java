/*
 * Maps a content array of sections, each a title with a list of string items. Neither list is
 * initialized, so both may be null.
 */
package com.velrevel.app.original.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class SectionList {
    @JSONField(name = "content")
    public ArrayList<Section> sections;

    public static class Section {
        @JSONField(name = "title")
        public String title;

        @JSONField(name = "items")
        public ArrayList<String> items;
    }
}
