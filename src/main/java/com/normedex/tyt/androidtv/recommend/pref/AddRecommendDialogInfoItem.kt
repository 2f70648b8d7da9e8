package com.normedex.tyt.androidtv.recommend.pref

import com.google.gson.annotations.SerializedName

/** The user's answers to the add-channel dialog for one launcher channel. */
class AddRecommendDialogInfoItem {
    @SerializedName("channel_id")
    var channelId: Long = -1

    @SerializedName("is_apply")
    var isApply: Boolean = false

    @SerializedName("user_cancel_times")
    var userCancelTimes: Int = 0

    @SerializedName("user_cancel_time_millis")
    var userCancelTimeMillis: Long = 0
}
