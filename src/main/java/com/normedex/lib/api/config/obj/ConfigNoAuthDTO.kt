package com.normedex.lib.api.config.obj

import com.google.gson.annotations.SerializedName

/** The config-no-auth reply: for each service its URL list (keys as the service names), plus the client's ISP and IP. */
class ConfigNoAuthDTO {
    @SerializedName("ACS-GO") var acsGoService: ArrayList<String>? = null
    @SerializedName("ACSService") var acsService: ArrayList<String>? = null
    @SerializedName("ConfigService") var configService: ArrayList<String>? = null
    @SerializedName("CCCService") var cccService: ArrayList<String>? = null
    @SerializedName("AdService") var adService: ArrayList<String>? = null
    @SerializedName("AccountService") var accountService: ArrayList<String>? = null
    @SerializedName("ClientVarService") var clinetVarService: ArrayList<String>? = null
    @SerializedName("LoadService") var loadService: ArrayList<String>? = null
    @SerializedName("gcm") var gcm: ArrayList<String>? = null
    @SerializedName("puid") var puid: ArrayList<String>? = null
    @SerializedName("pics") var pics: ArrayList<String>? = null
    @SerializedName("fino") var fino: ArrayList<String>? = null
    @SerializedName("content_filter") var contentFilter: ArrayList<String>? = null
    @SerializedName("litvpc_home") var litvpcHome: ArrayList<String>? = null
    @SerializedName("sqlite_litv_tv") var epgSqliteLitvTv: ArrayList<String>? = null
    @SerializedName("isp") var isp: String? = null
    @SerializedName("detected_ip") var detectedIp: String? = null
}
