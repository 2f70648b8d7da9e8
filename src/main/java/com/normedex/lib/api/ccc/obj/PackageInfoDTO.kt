package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A channel package: what to show a viewer who is not logged in. */
class PackageInfoDTO : Serializable {

    @SerializedName(value = "not_login")
    var notLogin: PurchaseInfoDTO? = null
}

/** A purchase or login card: its picture. */
class PurchaseInfoDTO : Serializable {

    @SerializedName(value = "image")
    var image: String? = null
}
