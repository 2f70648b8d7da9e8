package com.normedex.lib.api.ad.obj

import com.google.gson.annotations.SerializedName

/**
 * One ad element as the ad services send it (welcome-page banner elements, channel logos built
 * from a lineup). saveToLocalTime is set when the welcome ad is stored on the device.
 */
class AdObjectDTO {
    @SerializedName("id") var id: String = ""
    @SerializedName("title") var title: String = ""
    @SerializedName("unit_id") var unitId: String = ""
    @SerializedName("users") var users: String = ""
    @SerializedName("media_type") var mediaType: String = ""
    @SerializedName("schema") var schema: String = ""
    @SerializedName("space_id") var spaceId: String = ""
    @SerializedName("data") var data: String = ""
    @SerializedName("duration") var duration: Int = 0
    @SerializedName("position") var position: String = ""
    @SerializedName("click_through") var clickThrough: String = ""
    @SerializedName("purchase_url") var purchaseUrl: String = ""
    @SerializedName("priority") var priority: Int = 0
    @SerializedName("part_obj_type") var partObjType: String = ""
    @SerializedName("skipable") var skipable: String? = null
    @SerializedName("skip_count") var skipCount: Int = 0
    var saveToLocalTime: Long = 0L

    override fun toString(): String {
        return "AdObjectDTO($id, $schema-$mediaType, $position, $spaceId, $users, $duration, $data)"
    }
}
