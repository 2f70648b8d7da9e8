package mapper

import ad.model.AdItem
import com.normedex.lib.api.ad.obj.AdObjectDTO

/** Maps an ad element as the ad services send it to the app's ad item, field by field. */
class LogoMapper {

    fun map(dto: AdObjectDTO): AdItem {
        return AdItem(
            dto.title, dto.id, dto.unitId, dto.users, dto.mediaType, dto.schema, dto.spaceId,
            dto.data, dto.duration, dto.position, dto.clickThrough, dto.purchaseUrl, dto.priority,
            dto.partObjType, dto.skipable, dto.skipCount, ""
        )
    }
}
