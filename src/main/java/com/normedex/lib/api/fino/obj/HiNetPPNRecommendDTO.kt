package com.normedex.lib.api.fino.obj

import java.io.Serializable

/** The HiNet PPN recommend reply: its VOD programs. */
class HiNetPPNRecommendDTO : Serializable {
    var vod: List<HiNetPPNRecommendProgramDTO> = ArrayList()
}
