package com.normedex.lib.api.ccc.obj;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.normedex.lib.api.ad.obj.LiAds3DTO;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The lineup extras: the channel ads by liad id (a lineup's liad names its entry) and the package infos by
 * package info id (a lineup's packageInfoId names its entry).
 */
public class LineUpDTO implements Serializable {
    @SerializedName("liads")
    private LinkedTreeMap<String, LiAds3DTO> liads = new LinkedTreeMap<>();

    @SerializedName("package_infos")
    private HashMap<String, PackageInfoDTO> packageInfos = new HashMap<>();

    public LinkedTreeMap<String, LiAds3DTO> getLiads() { return liads; }
    public void setLiads(LinkedTreeMap<String, LiAds3DTO> liads) { this.liads = liads; }

    public HashMap<String, PackageInfoDTO> getPackageInfos() { return packageInfos; }
    public void setPackageInfos(HashMap<String, PackageInfoDTO> packageInfos) { this.packageInfos = packageInfos; }
}
