// Stand-in for the Jice SDK's entry interface (CHT's Jice audience SDK, an outside service no registry serves): what the app hands it.
package jice;

public interface JiceSdk {
    void sendPuid(String puid);

    void sendAdId(String adId);
}
