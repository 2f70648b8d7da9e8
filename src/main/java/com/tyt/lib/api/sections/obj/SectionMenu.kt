package com.tyt.lib.api.sections.obj

import java.io.Serializable

/** One entry of a section page's side menu. */
open class SectionMenu : Serializable {
    var section_id: String? = null
    var title: String? = null
}
