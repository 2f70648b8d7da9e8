package com.tyt.lib.api.sections.obj

import java.io.Serializable

/** The pictures of a card; thumbnail is the one the card shows. */
class Pics(
    posterPic: String? = null,
    p1: String? = null,
    p2: String? = null,
    p3: String? = null,
) : Serializable {
    var poster_pic: String? = posterPic

    var p1: String? = p1

    var p2: String? = p2

    var thumbnail: String? = p3
}
