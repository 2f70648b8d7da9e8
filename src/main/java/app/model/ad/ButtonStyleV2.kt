/*
 * Holds button colours and borders for the normal and focused states, plus left and right text.
 * Gson reads each value from its snake_case key, and a value stays null when its key is absent.
 */
package app.model.ad

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ButtonStyleV2 : Serializable {
  @SerializedName("normal_bg")
  private var normalBg: String? = null

  @SerializedName("normal_border")
  private var normalBorder: String? = null

  @SerializedName("normal_text_color")
  private var normalTextColor: String? = null

  @SerializedName("focus_bg")
  private var focusBg: String? = null

  @SerializedName("focus_border")
  private var focusBorder: String? = null

  @SerializedName("focus_text_color")
  private var focusTextColor: String? = null

  @SerializedName("left_text")
  private var leftText: String? = null

  @SerializedName("right_text")
  private var rightText: String? = null
  /**
   * The private fields have no getters, so this JSON string is the only form in which the class
   * shows its values.
   */
  override fun toString(): String {
    return Gson().toJson(this)
  }
}
