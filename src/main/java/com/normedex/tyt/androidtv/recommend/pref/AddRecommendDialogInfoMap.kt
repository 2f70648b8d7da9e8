package com.normedex.tyt.androidtv.recommend.pref

import com.google.gson.annotations.SerializedName

/** The add-channel dialog's answers by launcher channel id, stored as JSON in the session preferences. */
class AddRecommendDialogInfoMap {
    @SerializedName("item_map")
    val itemMap: HashMap<Long, AddRecommendDialogInfoItem> = HashMap()
}
