/*
 * Wraps one boolean from the JSON key Status, which stays false when the key is absent.
 */
package app.model.status

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StatusDto : Serializable{
  @SerializedName("Status")
  private var status:Boolean = false
}
