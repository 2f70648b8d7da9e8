package app.epg

import series.SeriesTree

/**
 * Takes a series id; returns its series tree.
 */
interface OfferApi {
	suspend fun fetchOffers(seriesId: String): SeriesTree?
}
