/*
 * Holds a popup's background URL, message and two button style objects; Gson fills the nested btn
 * and btn_v2 objects, and toString writes the whole tree back as JSON.
 */
package app.model.ad

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PopupDto : Serializable {
  @SerializedName("bg_url")
  private var bgUrl: String? = null

  @SerializedName("msg")
  private var msg: String? = null

  @SerializedName("btn")
  private var btn: ButtonStyle? = null

  @SerializedName("btn_v2")
  private var btnV2: ButtonStyleV2? = null

  override fun toString(): String {
    return Gson().toJson(this)
  }
}
