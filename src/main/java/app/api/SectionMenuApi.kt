/*
 * Declares suspend endpoints that return section data, each taking a base URL plus defaulted path
 * values, and a response wrapper for a list of section menus.
 */
package app.api

import com.google.gson.annotations.SerializedName
import com.tyt.lib.api.sections.obj.Section
import com.tyt.lib.api.sections.obj.SectionMenu
import com.tyt.lib.api.sections.obj.Sections
import java.io.Serializable

interface SectionMenuApi {
    /**
     * Gson fills sections from the "sections" key; the private setter keeps callers from replacing
     * it, and it stays null when the key is absent.
     */
    class SectionMenuResponse : Serializable {
        @SerializedName("sections")
        var sections: ArrayList<SectionMenu>? = null
            private set
    }

    /**
     * sectionId has no default but follows a defaulted parameter, so a call that omits pathSegment
     * must pass sectionId by name.
     */
    suspend fun executeTv(
        baseUrl: String,
        pathSegment: String = "content/section",
        sectionId: String,
        value: String = "tv"
    ): Section

    suspend fun executeSectionMenus(
        baseUrl: String,
        pathSegment: String = "content/topic",
        sectionId: String,
        id: String = "topic_section",
        value: String = "tv"
    ): Sections

    suspend fun executeMobile(
        baseUrl: String,
        nodeType: String = "content/section",
        sectionId: String,
        id: String = "mobile"
    ): Section
}
