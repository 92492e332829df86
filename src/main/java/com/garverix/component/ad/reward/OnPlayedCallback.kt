/*
 * Fires onPlayed only when the ad closes after reporting play completion. A close without
 * completion produces nothing.
 */
package com.garverix.component.ad.reward

/**
 * 激励视频已经关闭并且播放完成的回调接口。
 */
abstract class OnPlayedCallback : Callback() {
    private var played: Boolean = false
    override fun onClose(bean: RewardAdBean) {
        if (played) onPlayed(bean)
    }

    override fun onPlayCompletion(bean: RewardAdBean) {
        played = true
    }

    /**
     * 激励视频播放完成并关闭后回调
     */
    abstract fun onPlayed(bean: RewardAdBean)
}
