package com.normedex.lib.api.epg.obj;

/**
 * One row of the EPG SQLite table "lineup" (see EpgLineupQueryDaoImpl).
 */
public class EpgLineupDTO {
    private String headendId;
    private int channelId;
    private String cdn;
    private String name;
    private String contentType;
    private int stationId;
    private String logoTV;
    private String liad;
    private String chargeMode;
    private String packageInfoId;
    private String tlLogo;
    private String trLogo;
    private String blLogo;
    private String brLogo;
    private int hd;
    private int sel;

    public String getHeadendId() { return headendId; }
    public void setHeadendId(String headendId) { this.headendId = headendId; }

    public int getChannelId() { return channelId; }
    public void setChannelId(int channelId) { this.channelId = channelId; }

    public String getCdn() { return cdn; }
    public void setCdn(String cdn) { this.cdn = cdn; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** Channel number and name, e.g. "63 News". */
    public String getNoAndTitle() { return channelId + " " + name; }

    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }

    public int getStationId() { return stationId; }
    public void setStationId(int stationId) { this.stationId = stationId; }

    public String getLogoTV() { return logoTV; }
    public void setLogoTV(String logoTV) { this.logoTV = logoTV; }

    public String getLiad() { return liad; }
    public void setLiad(String liad) { this.liad = liad; }

    public String getChargeMode() { return chargeMode; }
    public void setChargeMode(String chargeMode) { this.chargeMode = chargeMode; }

    public String getPackageInfoId() { return packageInfoId; }
    public void setPackageInfoId(String packageInfoId) { this.packageInfoId = packageInfoId; }

    public String getTlLogo() { return tlLogo; }
    public void setTlLogo(String tlLogo) { this.tlLogo = tlLogo; }

    public String getTrLogo() { return trLogo; }
    public void setTrLogo(String trLogo) { this.trLogo = trLogo; }

    public String getBlLogo() { return blLogo; }
    public void setBlLogo(String blLogo) { this.blLogo = blLogo; }

    public String getBrLogo() { return brLogo; }
    public void setBrLogo(String brLogo) { this.brLogo = brLogo; }

    public int getHd() { return hd; }
    public void setHd(int hd) { this.hd = hd; }

    public int getSel() { return sel; }
    public void setSel(int sel) { this.sel = sel; }
}
