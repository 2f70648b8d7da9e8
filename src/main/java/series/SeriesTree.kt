package series

import tyt.model.TytSeries

/** The season and episode tree of a series, as the CDI content service sends it. */
typealias SeriesTree = TytSeries
