package com.tyt.lib.api.sections.obj

/** One section (a row of cards) of a topic page; template names its layout, e.g. "tid00000003". */
class Section(
    sectionId: String? = null,
    sectionTid: String? = null,
    sectionName: String? = null,
    sectionType: String? = null,
    sectionItems: List<Meta>? = null,
    sectionMaxCount: Int = 0,
) : SectionMenu() {
    init {
        section_id = sectionId
        title = sectionName
    }

    var template: String? = sectionTid
    var type: String? = sectionType
    var metas: ArrayList<Meta>? = sectionItems?.let { ArrayList(it) }
    var max_count: Int = sectionMaxCount
    var topic_id: String? = null
    var topic_title: String? = null
}
