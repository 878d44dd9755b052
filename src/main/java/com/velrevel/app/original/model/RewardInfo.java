/*
 * Maps reward data from JSON: already_reward, a default fee, a reward count, the list of fee
 * options and the rewarding users. Both lists stay null when absent.
 */
package com.velrevel.app.original.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class RewardInfo {
    @JSONField(name = "already_reward")
    public int alreadyReward;

    @JSONField(name = "defult_fee")
    public int defaultFee;

    @JSONField(name = "reward_count")
    public int rewardCount;

    @JSONField(name = "reward_fee_list")
    public ArrayList<Integer> rewardFeeList;

    @JSONField(name = "reward_users")
    public ArrayList<RewardUser> rewardUsers;
}
