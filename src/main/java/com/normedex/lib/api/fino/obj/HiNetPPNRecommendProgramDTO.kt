package com.normedex.lib.api.fino.obj

import java.io.Serializable

/** One recommended HiNet PPN program. */
class HiNetPPNRecommendProgramDTO : Serializable {
    var series_id: String? = null
    var content_id: String? = null
    var title: String? = null
    var description: String? = null
    var subtitle: String? = null
    var l_picture: String? = null
    var p3_picture: String? = null
}
