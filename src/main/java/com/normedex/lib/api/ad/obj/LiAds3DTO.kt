package com.normedex.lib.api.ad.obj

import ad.model.AdRules
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap

/**
 * The ad spec of a channel or a program (the "liads" object of the lineup and ACS replies): rules per
 * placement and the elements they name by id.
 */
class LiAds3DTO(
    @SerializedName("logo_tr") val logoTr: AdRules? = null,
    @SerializedName("logo_tl") val logoTl: AdRules? = null,
    @SerializedName("logo_br") val logoBr: AdRules? = null,
    @SerializedName("logo_bl") val logoBl: AdRules? = null,
    @SerializedName("prerolls") val prerolls: AdRules? = null,
    @SerializedName("jingle") val jingle: AdRules? = null,
    @SerializedName("midrolls") val midrolls: AdRules? = null,
    @SerializedName("postrolls") val postrolls: AdRules? = null,
    @SerializedName("exit_ad") val exitAd: AdRules? = null,
    @SerializedName("comm_ad") val commAd: AdRules? = null,
    @SerializedName("house_ad") val houseAd: AdRules? = null,
    @SerializedName("pause_ad") val pauseAd: AdRules? = null,
    @SerializedName("content_pool") val contentPool: AdRules? = null,
    @SerializedName("elements") val elements: LinkedTreeMap<String, AdObjectDTO>? = null,
)
