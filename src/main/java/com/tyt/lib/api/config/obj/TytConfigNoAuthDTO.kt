package com.tyt.lib.api.config.obj

import com.google.gson.annotations.SerializedName

/** The TYT config reply: device and project values, the client config, and the URL list of each service. */
class TytConfigNoAuthDTO {
    @SerializedName("device_id") var deviceId: String? = null
    @SerializedName("project_num") var projectNum: String? = null
    @SerializedName("service_id") var serviceId: String? = null
    @SerializedName("device_type") var deviceType: String? = null
    @SerializedName("isp") var isp: String = ""
    @SerializedName("detected_ip") var detectedIp: String? = null
    @SerializedName("client_config") var clientConfig: TytAcgClientConfigDTO? = null
    @SerializedName("epg_sqlite") var epgSqlite: ArrayList<String>? = null
    @SerializedName("ACS-GO") var acsGoService: ArrayList<String>? = null
    @SerializedName("YahooService") var yahooService: ArrayList<String>? = null
    @SerializedName("AdService") var adService: ArrayList<String>? = null
    @SerializedName("AdService2") var adService2: ArrayList<String>? = null
    @SerializedName("CCCService") var cccService: ArrayList<String>? = null
    @SerializedName("content_filter") var contentFilter: ArrayList<String>? = null
    @SerializedName("fino") var fino: ArrayList<String>? = null
    @SerializedName("LoadService") var loadService: ArrayList<String>? = null
    @SerializedName("ofiii_cdi") var ofiiiCdi: ArrayList<String>? = null
    @SerializedName("pics") var pics: ArrayList<String>? = null
    @SerializedName("puid") var puid: ArrayList<String>? = null
    @SerializedName("TYTService") var tytService: ArrayList<String>? = null
}
