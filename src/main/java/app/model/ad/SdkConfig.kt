/*
 * Holds service strings and client details that Gson reads from snake_case keys, with pics as a
 * list of strings. It compares by value: equals and hashCode use the same eight fields, so two
 * configs parsed from equal JSON are equal and hash alike. toString builds its text by hand rather
 * than through Gson.
 */
package app.model.ad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SdkConfig : Serializable {
  @SerializedName("ad_log_service")
  private var adLogService: String? = null

  @SerializedName("ad_service")
  private var adService: String? = null

  @SerializedName("fino")
  private var fino: String? = null

  @SerializedName("load_service")
  private var loadService: String? = null

  @SerializedName("puid")
  private var puid: String? = null

  @SerializedName("detected_ip")
  private var detectedIp: String? = null

  @SerializedName("pics")
  private var pics: ArrayList<String>? = null

  @SerializedName("isp")
  private var isp: String? = null

  /**
   * Compares every field with ==, which handles null on either side; pics matches only when both
   * lists hold equal strings in the same order.
   */
  override fun equals(obj: Any?): Boolean {
    if (this === obj) return true
    if (obj !is SdkConfig) return false
    if (adLogService != obj.adLogService) return false
    if (adService != obj.adService) return false
    if (fino != obj.fino) return false
    if (loadService != obj.loadService) return false
    if (puid != obj.puid) return false
    if (detectedIp != obj.detectedIp) return false
    if (pics != obj.pics) return false
    if (isp != obj.isp) return false
    return true
  }

  /**
   * Folds each field in as 31 * result + its hash, with null counting as 0. For example, if only
   * isp is set, every earlier term is 0 and the result is isp.hashCode().
   */
  override fun hashCode(): Int {
    var result = if (adLogService != null) adLogService.hashCode() else 0
    result = 31 * result + if (adService != null) adService.hashCode() else 0
    result = 31 * result + if (fino != null) fino.hashCode() else 0
    result = 31 * result + if (loadService != null) loadService.hashCode() else 0
    result = 31 * result + if (puid != null) puid.hashCode() else 0
    result = 31 * result + if (detectedIp != null) detectedIp.hashCode() else 0
    result = 31 * result + if (pics != null) pics.hashCode() else 0
    result = 31 * result + if (isp != null) isp.hashCode() else 0
    return result
  }

  override fun toString(): String {
    return "SdkConfigDTO(ad_log_service=" + adLogService + ", ad_service=" + adService + ", fino=" + fino + ", load_service=" + loadService + ", puid=" + puid + ", detected_ip=" + detectedIp + ", pics=" + pics + ", isp=" + isp + ")"
  }
}
