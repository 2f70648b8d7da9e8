package com.tyt.lib.api.sections.obj

import java.io.Serializable

/** One section (a row of cards) of a topic page; template names its layout, e.g. "tid00000003". */
class Section(
    sectionId: String? = null,
    sectionTid: String? = null,
    sectionName: String? = null,
    sectionType: String? = null,
    sectionItems: List<Meta>? = null,
    sectionMaxCount: Int = 0,
) : Serializable {
    var section_id: String? = sectionId
    var template: String? = sectionTid
    var title: String? = sectionName
    var type: String? = sectionType
    var metas: ArrayList<Meta>? = sectionItems?.let { ArrayList(it) }
    var max_count: Int = sectionMaxCount
    var topic_id: String? = null
    var topic_title: String? = null
}
