package com.velrevel.app.personalcenter.viewinterface;

import com.velrevel.app.personalcenter.bean.MineRewardBean;

import java.util.ArrayList;

public interface MineRewardView {

    /**
     * "new" reloads, "next" appends the page older than getLastTime().
     */
    String getRefshType();

    ArrayList<MineRewardBean> getRewardList();

    void notifiDateChanged();

    void stopRefresh();

    long getLastTime();
}
