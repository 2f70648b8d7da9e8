package com.tyt.lib.api.acs2.obj

import com.google.gson.annotations.SerializedName
import com.normedex.lib.api.ad.obj.AdObjectDTO

/** One ACS2 banner unit: the ad elements to pick from. */
class AcsBannerObj {
    @SerializedName("elements") var elements: List<AdObjectDTO> = emptyList()
}
