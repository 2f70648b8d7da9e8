package app.epg;

/**
 * Takes a pid and an n4.d; returns Object.
 */
public interface OfferApi {
	Object fetchOffers(String pid, n4.d continuation);
}
