/*
 * Models one ad element read from JSON through Gson's field name mapping, with derived flags that
 * classify it by schema, media type, part object type and skip setting. Instances are mutable.
 * copyFrom overwrites every field from another item in place, and equals and hashCode both cover
 * that same full set of fields, so a mutated item also changes its hash. createEmpty builds a
 * placeholder whose blank schema makes isEmpty true.
 */
package ad.model

import com.google.gson.annotations.SerializedName

/**
 * Each constructor property carries the JSON key Gson reads into its backing field; clientObj has
 * no key and is only compared, hashed and copied here.
 */
class AdItem(
    @field:SerializedName("title")
    var title: String, @field:SerializedName("id")
    var itemId: String, @field:SerializedName("unit_id")
    var unitId: String, @field:SerializedName("users")
    var users: String, @field:SerializedName("media_type")
    private var mediaType: String, @field:SerializedName("schema")
    var schema: String,
    @field:SerializedName("space_id")
    var spaceId: String,
    @field:SerializedName("data")
    var data: String,
    @field:SerializedName("duration")
    var duration: Int,
    // Advertisement meta data
    @field:SerializedName("position")
    var position: String, @field:SerializedName("click_through")
    var clickThrough: String,
    @field:SerializedName("purchase_url")
    private var purchaseUrl: String,
    @field:SerializedName("priority")
    private var priority: Int,
    @field:SerializedName("part_obj_type")
    var partObjType: String,
    @field:SerializedName("skipable")
    private var skipable: String?, @field:SerializedName("skip_count")
    var skipCount: Int,
    private var clientObj: Any)
{

    val isHouseOrComm: Boolean
        get() = this.isHouseAd || this.isCommAd

    /**
     * Yahoo, adsense and interactive match ignoring case, but the ima checks are case-sensitive
     * prefix or suffix tests, so "ima3" and "vast_ima" match while "IMA" does not. An interactive
     * schema also makes isInteractive true.
     */
    val isThirdPartyAd: Boolean
        get() = schema.equals("yahoo", true) || schema.startsWith("ima", false) ||
                schema.endsWith("ima", false) || schema.equals("adsense",
            true
        ) || schema.equals("interactive", true)

    val isLitv: Boolean
        get() = schema.equals("litv", true)

    /**
     * Case-insensitive, so "IMAGE" and "Image_APNG" both count.
     */
    val isImage: Boolean
        get() = mediaType.equals("image", true) || mediaType.equals("image_apng", true)

    val isCommAd: Boolean
        get() = partObjType == "comm_ad"

    val isHouseAd: Boolean
        get() = partObjType == "house_ad"

    /**
     * True for a blank schema, as createEmpty produces, or for "empty" in any case.
     */
    val isEmpty: Boolean
        get() = this.schema == "" || schema.equals("empty", true)

    val isInteractive: Boolean
        get() = schema.equals("interactive", true)

    /**
     * A null skipable compares unequal to "Y" and yields false rather than throwing; "y" also
     * counts as skipable.
     */
    val isSkipable: Boolean
        get() = this.skipable.equals("Y", true)

    /**
     * Overwrites this item in place, private fields included, so every holder of this reference
     * sees the new values; clientObj ends up as the same object the source holds.
     */
    fun copyFrom(adItem: AdItem)
    {
        title = adItem.title
        itemId = adItem.itemId
        unitId = adItem.unitId
        users = adItem.users
        mediaType = adItem.mediaType
        schema = adItem.schema
        spaceId = adItem.spaceId
        data = adItem.data
        duration = adItem.duration
        position = adItem.position
        clickThrough = adItem.clickThrough
        purchaseUrl = adItem.purchaseUrl
        priority = adItem.priority
        partObjType = adItem.partObjType
        skipable = adItem.skipable
        skipCount = adItem.skipCount
        clientObj = adItem.clientObj
    }

    /**
     * Compares every stored field, including the private ones and clientObj through its own
     * equals; the cast after the is check cannot fail.
     */
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if ((other is AdItem) == false) return false
        val that = other as AdItem
        if (title != that.title) return false
        if (itemId != that.itemId) return false
        if (unitId != that.unitId) return false
        if (users != that.users) return false
        if (mediaType != that.mediaType) return false
        if (schema != that.schema) return false
        if (spaceId != that.spaceId) return false
        if (data != that.data) return false
        if (duration != that.duration) return false
        if (position != that.position) return false
        if (clickThrough != that.clickThrough) return false
        if (purchaseUrl != that.purchaseUrl) return false
        if (priority != that.priority) return false
        if (partObjType != that.partObjType) return false
        if (skipable != that.skipable) return false
        if (skipCount != that.skipCount) return false
        return if (clientObj != that.clientObj) false else true
    }

    /**
     * Omits purchaseUrl, priority, skipable, skipCount and clientObj, so two unequal items can
     * print the same text.
     */
    override fun toString(): String
    {
        return "AD(" + partObjType + ", " + title + ", " + itemId + ", " + unitId + ", " + spaceId + ", " + users + ", " + schema + "-" + mediaType + ", " + position + ", " + duration + ", " + data + ", clickThrough = " + clickThrough + ")"
    }

    /**
     * Folds the same fields equals compares with the multiply-by-31 scheme, letting Int arithmetic
     * wrap on overflow; a null skipable adds 0, so equal items keep equal hashes.
     */
    override fun hashCode(): Int
    {
        var hash = title.hashCode()
        hash = hash * 31 + itemId.hashCode()
        hash = hash * 31 + unitId.hashCode()
        hash = hash * 31 + users.hashCode()
        hash = hash * 31 + mediaType.hashCode()
        hash = hash * 31 + schema.hashCode()
        hash = hash * 31 + spaceId.hashCode()
        hash = hash * 31 + data.hashCode()
        hash = hash * 31 + duration.hashCode()
        hash = hash * 31 + position.hashCode()
        hash = hash * 31 + clickThrough.hashCode()
        hash = hash * 31 + purchaseUrl.hashCode()
        hash = hash * 31 + priority.hashCode()
        hash = hash * 31 + partObjType.hashCode()
        hash = hash * 31 + (skipable?.hashCode() ?: 0)
        hash = hash * 31 + skipCount.hashCode()
        hash = hash * 31 + clientObj.hashCode()
        return hash
    }

    companion object
    {
        // Every string is blank, every number 0 and clientObj is a blank string, so the result
        // reports isEmpty true and isSkipable false.
        fun createEmpty(): AdItem
        {
            val title = ""
            val itemId = ""
            val unitId = ""
            val users = ""
            val mediaType = ""
            val schema = ""
            val spaceId = ""
            val data = ""
            val duration = 0
            val position = ""
            val clickThrough = ""
            val purchaseUrl = ""
            val priority = 0
            val partObjType = ""
            val skipable = ""
            val skipCount = 0
            return AdItem(
                title, itemId, unitId, users, mediaType, schema, spaceId,
                data, duration, position, clickThrough, purchaseUrl, priority,
                partObjType, skipable, skipCount, ""
            )
        }
    }
}
