/*
 * A group search screen's default list, adapter list, search text and refresh hook.
 */
package com.velrevel.app.group.viewinterface;

import com.velrevel.app.group.bean.GroupDetailBean;

import java.util.ArrayList;

public interface GroupSearchView {

    void refreshAdapter();

    ArrayList<GroupDetailBean> getDefaultLists();

    ArrayList<GroupDetailBean> getAdapterList();

    String getSearchText();
}
