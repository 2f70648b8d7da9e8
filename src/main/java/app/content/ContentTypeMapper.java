/*
 * Maps content type DTOs to tab items and back. toWrapper builds a TabItemData from the DTO's
 * index and name, passes 0 as the third value and stores the DTO itself as the tag. toDto casts
 * that tag back to a DTO.
 */
package app.content;

import com.normedex.lib.api.ccc.obj.ContentTypeDTO;

import mapper.Mapper;

public final class ContentTypeMapper implements Mapper {
    public ContentTypeDTO toDto(TabItemData tabItemData) {
        // Throws ClassCastException if the tab item's tag is not a ContentTypeDTO.
        return (ContentTypeDTO) tabItemData.getTag();
    }

    @Override // mapper.Mapper
    public Object toDto(Object obj) {
        return toDto((TabItemData) obj);
    }

    @Override // mapper.Mapper
    public Object fromDto(Object obj) {
        return toWrapper((ContentTypeDTO) obj);
    }

    public TabItemData toWrapper(ContentTypeDTO contentType) {
        return new TabItemData(contentType.getIndex(), contentType.getContentName(), 0, contentType);
    }
}
