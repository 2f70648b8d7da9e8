package tvcard.adapter

import android.view.View
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.tyt.tv.widget.TvCardView
import com.tyt.lib.api.sections.obj.Meta
import tyt.model.TytEpisode
import javax.inject.Inject

/**
 * Puts a data item onto a TvCardView: its title, sub title and picture. Views that are not cards
 * are left alone.
 */
class TvCardDataAdapter @Inject constructor() {

    fun bindMeta(cardType: TvCardView.CardType, meta: Meta, index: Int, view: TvCardView) {
        view.setTitleHighlight(meta.display_title ?: meta.title.orEmpty())
        view.setSubTitle(meta.sub_title)
        val picture = if (cardType == TvCardView.CardType.PortraitCardType) meta.pics?.poster_pic else meta.video_image ?: meta.pics?.thumbnail
        picture?.let { view.setImageURL(it) }
    }

    fun bindChannelLineup(cardType: TvCardView.CardType, lineup: EpgLineupDTO, view: View) {
        val card = view as? TvCardView ?: return
        card.setTitleHighlight(lineup.noAndTitle)
        lineup.logoTV?.let { card.setImageURL(it) }
    }

    fun bindSchedule(cardType: TvCardView.CardType, schedule: EpgScheduleDTO, view: View) {
        (view as? TvCardView)?.setSubTitle(schedule.titlePlusSubTitleWithSpace)
    }

    fun bindEpisode(cardType: TvCardView.CardType, episode: TytEpisode, view: TvCardView) {
        view.setTitleHighlight(episode.episodeName.orEmpty())
        view.setSubTitle(episode.originalDate)
        episode.videoImage?.let { view.setImageURL(it) }
    }
}
