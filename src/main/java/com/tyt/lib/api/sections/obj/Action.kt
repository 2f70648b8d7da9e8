package com.tyt.lib.api.sections.obj

import java.io.Serializable

/** Where a card leads when clicked: an app path such as "/vod/12/1/3" or "/channel/watch/cdn/headend". */
class Action(url: String? = null) : Serializable {
    var click_through: String? = url
}
