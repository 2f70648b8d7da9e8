package com.tyt.lib.api.sections.obj

import java.io.Serializable

/**
 * Tags drawn on a poster card. litvPosterBanner keeps the LiTV banner codes the tags came from.
 */
class TytPoster : Serializable {

    var left_bottom_tag: String? = null

    var right_top1_tag: String? = null

    var litvPosterBanner: ArrayList<*>? = null
}
