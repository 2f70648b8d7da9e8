package app.api

import com.google.gson.annotations.SerializedName
import com.tyt.lib.api.sections.obj.SectionMenu
import java.io.Serializable

interface SectionMenuApi {
    class SectionMenuResponse : Serializable {
        @SerializedName("sections")
        var sections: ArrayList<SectionMenu>? = null
            /**
             * The setter is private, so Gson fills sections by reflection, and it stays null when
             * "sections" is absent.
             */
            private set
    }

    /**
     * platform has no default but follows a defaulted parameter, so a call that omits pathSegment
     * must pass platform by name.
     */
    suspend fun executeTV(
        baseUrl: String,
        pathSegment: String = "content/section",
        platform: String,
        value: String = "tv"
    ): Any?

    suspend fun executeSectionMenus(
        baseUrl: String,
        pathSegment: String = "content/topic",
        platform: String,
        id: String = "topic_section",
        value: String = "tv"
    ): Any?

    suspend fun executeMobile(
        baseUrl: String,
        nodeType: String = "content/section",
        platform: String,
        id: String = "mobile"
    ): Any?
}
