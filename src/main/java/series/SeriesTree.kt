package series

import java.io.Serializable

/** The season and episode tree of a series, as the CDI content service sends it. No caller reads its members yet. */
class SeriesTree : Serializable
