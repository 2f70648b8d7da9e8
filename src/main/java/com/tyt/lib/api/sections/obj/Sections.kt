package com.tyt.lib.api.sections.obj

import java.io.Serializable

/** The sections of one topic page. */
class Sections(
    defaultFocus: Int = 0,
    sections: List<Section>? = null,
    topicId: String? = null,
) : Serializable {
    var default_focus: Int = defaultFocus
    var sections: ArrayList<Section>? = sections?.let { ArrayList(it) }
    var topic_id: String? = topicId
}
