package com.garverix.component.ad.reward;

import android.app.Activity;

/**
 * 激励视频的加载器，每个广告商一个实现。load() also shows the video once it is loaded.
 */
public interface IRewardAdLoader {

    String getName();

    boolean isHold(RewardAdBean ad);

    void load(Activity activity, RewardAdBean ad, IRewardAdCallback callback);
}
