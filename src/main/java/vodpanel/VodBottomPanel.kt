package vodpanel

import app.databinding.BottomPanelBinding
import app.resolution.ResolutionInfo

/**
 * The VOD player's bottom panel on its included layout: the caption it shows and the qualities the
 * programme plays in.
 */
class VodBottomPanel(private val binding: BottomPanelBinding) {
    var caption: String = ""
        set(value) {
            field = value
            binding.titleText.text = value
        }

    var qualities: ArrayList<ResolutionInfo> = arrayListOf()
}
