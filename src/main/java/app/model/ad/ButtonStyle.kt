/*
 * Holds a button's style strings, which Gson fills from the JSON keys named in each
 * SerializedName.
 */
package app.model.ad

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ButtonStyle : Serializable {
  @SerializedName("bg")
  private var background: String? = null

  @SerializedName("focus")
  private var focusBackground: String? = null

  @SerializedName("text")
  private var text: String? = null

  @SerializedName("text_color")
  private var textColor: String? = null
  /**
   * Builds a new Gson on each call, and fields that are null are left out of the JSON.
   */
  override fun toString(): String {
    return Gson().toJson(this)
  }
}
