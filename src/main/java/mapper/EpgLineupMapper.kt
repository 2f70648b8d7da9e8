package mapper

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.tyt.lib.api.sections.obj.Action
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.sections.obj.Pics

/**
 * Maps a lineup of the EPG database to a channel card that opens the channel player. The card
 * keeps its lineup as tag; the reverse mapping gives that lineup back.
 */
class EpgLineupMapper(private val config: ILiTVConfig) : Mapper<Meta, EpgLineupDTO> {

    override fun fromDto(dto: EpgLineupDTO): Meta {
        val meta = Meta()
        meta.pics = Pics().apply { thumbnail = config.getPicsURL(dto.logoTV) }
        meta.title = dto.noAndTitle
        meta.content_id = dto.cdn
        meta.channel_number = dto.channelId.toString()
        meta.action = Action("/channel/watch/${dto.cdn}/${dto.headendId}")
        meta.tag = dto
        return meta
    }

    override fun toDto(model: Meta): EpgLineupDTO {
        return model.tag as EpgLineupDTO
    }
}
