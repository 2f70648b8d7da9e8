package app.epg;

/**
 * Takes five strings plus an n4.d; returns Object.
 */
public interface ReportApi {
	Object sendReport(String bookmark, String code, String token, String programId, String puid, n4.d continuation);
}
