/*
 * Holds one content type with its display label, read from the JSON keys contentType and label.
 */
package contenttype.model

import com.google.gson.annotations.SerializedName

data class ContentTypeMetaItem(
        @SerializedName("contentType")
        val contentType: String,
        @SerializedName("label")
        val label: String
) {
        companion object {
                /**
                 * Builds the catch-all entry whose content type is "All".
                 */
                fun createAll(): ContentTypeMetaItem = ContentTypeMetaItem("All", "全部")

        }
}
