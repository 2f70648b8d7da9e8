package app.epg;

/**
 * Takes only an n4.d and returns Object.
 */
public interface DeviceApi {
	Object fetchDevice(n4.d continuation);
}
