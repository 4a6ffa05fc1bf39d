/*
 * Pairs a Reward with a PostsList as two public fields, with no logic of its own.
 */
package com.alex.e.bean.bbs;

public class RewardCallback {

    public Reward reward;
    public PostsList post;
}
