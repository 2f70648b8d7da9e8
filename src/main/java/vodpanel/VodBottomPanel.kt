package vodpanel

import app.databinding.BottomPanelBinding
import app.resolution.ResolutionInfo
import com.normedex.tyt.tv.widget.TvWidgetMediaControllerV2

/**
 * The VOD player's bottom panel on its included layout: the caption it shows, the qualities the
 * programme plays in and the media controller (seek bar with preview thumbnails).
 */
class VodBottomPanel(private val binding: BottomPanelBinding) {
    var caption: String = ""
        set(value) {
            field = value
            binding.titleText.text = value
        }

    var qualities: ArrayList<ResolutionInfo> = arrayListOf()

    val mediaController: TvWidgetMediaControllerV2
        get() = binding.mediaController
}
