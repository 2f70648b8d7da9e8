package app.epg;

public interface AccountApi {
	Object fetchAccount(String deviceId, n4.d continuation);
	Object fetchAccountStatus(n4.d continuation);

	/**
	 * The only method here with no n4.d argument and no result.
	 */
	void setAccountActive(boolean value);


	Object updateAccount(String buildingId, int index, n4.d continuation);


	Object deleteAccount(n4.d continuation);
}
