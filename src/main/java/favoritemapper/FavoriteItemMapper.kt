package favoritemapper

import com.normedex.lib.api.favorite.obj.FavoriteItemDTO
import com.tyt.lib.api.user.favorite.TytFavoriteVod
import mapper.Mapper

/** Maps a favourite VOD between the app's form and the one the LiTV favourite handler stores. */
class FavoriteItemMapper : Mapper<TytFavoriteVod, FavoriteItemDTO> {

    fun map(model: TytFavoriteVod): FavoriteItemDTO = toDto(model)

    override fun toDto(model: TytFavoriteVod): FavoriteItemDTO =
        FavoriteItemDTO(model.seriesId ?: "", model.contentId ?: "")

    override fun fromDto(dto: FavoriteItemDTO): TytFavoriteVod = TytFavoriteVod().apply {
        seriesId = dto.seriesId
        contentId = dto.contentId
    }
}
