/*
 * Carries one placement's ad rules as read by Gson, including element id groups, ratios, sampling
 * arrays and skip settings, and derives how many elements are guaranteed.
 */
package ad.model

import com.google.gson.annotations.SerializedName

open class AdRules
    (
    //element (element_id)
    @SerializedName("element_id")
    val elementIds: ArrayList<ArrayList<String>>?,
    @SerializedName("partobj_ratio")
    val partobjRatio: Int,
    @SerializedName("min_interval")
    val minInterval: Int,
    @SerializedName("element_sampling")
    val elementSampling: Int, @SerializedName("req_timeshift")
    val reqTimeshift: Int,
    @SerializedName("rewind")
    val rewind: Int,
    @SerializedName("adobj_ratio")
    private val adObjRatio: Array<Int?>?,
    @SerializedName("adobj_sampling")
    val adObjSampling: Array<Int?>?,
    @SerializedName("filling")
    val filling: Int,
    @SerializedName("part_obj_type")
    val partObjType: String?,
    @SerializedName("guarantee")
    private val guarantee: Int = -1,
    @SerializedName("day_frequency")
    private val dayFrequency: Int = -1,

    @SerializedName("skipable")
    private val skipable: String?, @SerializedName("skip_count")
    private val skipCount: Int,
    private val clientObj: Any?
)
{
    // Caps guarantee at the number of element id groups: guarantee 3 with 5 groups gives 3, 8
    // gives 5, and the default -1 comes back unchanged. A null elementIds throws here.
    val guaranteedElementCount: Int
        get()
        {
            val size: Int = elementIds!!.size
            return if (size >= guarantee) guarantee else size
        }

    companion object;
}
