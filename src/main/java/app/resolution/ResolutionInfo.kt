/*
 * Mutable holder for one selectable stream: its URL, display label and bandwidth. equals and
 * hashCode both use all three fields, so two entries match only when every field agrees. toString
 * prints a JSON-like block for logging.
 */
package app.resolution

class ResolutionInfo {

    var url = ""
    var fakeResolutionName = ""
    var bandwidth: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResolutionInfo) return false

        if (url != other.url) return false
        if (fakeResolutionName != other.fakeResolutionName) return false
        return bandwidth == other.bandwidth
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + fakeResolutionName.hashCode()
        // Combines the fields with the usual 31 multiplier, which keeps hashCode consistent with
        // equals.
        result = 31 * result + bandwidth
        return result
    }

    override fun toString(): String {
        return "\n" +
                "{\n" +
                "\t\"fakeResolutionName\" : \"$fakeResolutionName\", \n" +
                "\t\"url\" : \"$url\"\n" +
                ", \n" +
                "\t\"bandWidth\" : \"$bandwidth\"\n" +
                "}"
    }

    companion object ResolutionInfoFactory {}
}
