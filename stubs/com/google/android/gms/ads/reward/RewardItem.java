// Stand-in for Google's mobile ads SDK: the reward that a watched video gives.
package com.google.android.gms.ads.reward;

public class RewardItem {
    private int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
