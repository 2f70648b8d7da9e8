/*
 * Builds the welcome Topics from the menu returned by menuApi.refresh, after dropping items based
 * on the content types from contentTypeSource. An item whose appKey has no matching content type
 * is kept only when the key is "channel" or "home"; a matched item is kept unless its type is
 * "freevod". The filtered list replaces menu.items in place, and the nested mappers then turn the
 * menu into Topics.
 */
package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.acs.obj.AcsItemDTO
import com.normedex.lib.api.acs.obj.AcsMainMenuDTO
import com.normedex.lib.utils.Log
import com.tyt.lib.api.topics.obj.Topic
import com.tyt.lib.api.topics.obj.Topics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mapper.Mapper

class TopicsFetcher(
    private val dispatcher: CoroutineDispatcher,
    private val menuApi: RefreshApi,
    private val contentTypeSource: ConfigApi,
    private val config: ILiTVConfig,
) : WelcomeApi {

    /**
     * Only fromDto does work: it builds a Topic from the item's title and appKey, while toDto
     * returns an empty AcsItemDTO.
     */
    private class ItemToTopicMapper : Mapper<Topic, AcsItemDTO> {
        override fun toDto(topic: Topic): AcsItemDTO {
            return AcsItemDTO().apply {
            }
        }

        override fun fromDto(dto: AcsItemDTO): Topic {
            return Topic(
                dto.title,
                dto.appKey,
            )
        }
    }

    private class TopicsMenuMapper : Mapper<Topics, AcsMainMenuDTO> {

        private var itemMapper = ItemToTopicMapper()

        override fun toDto(topics: Topics): AcsMainMenuDTO {
            return AcsMainMenuDTO().apply {
            }
        }

        override fun fromDto(dto: AcsMainMenuDTO): Topics {
            // The start position is the index of the first item keyed "home" or "drama", or -1 if
            // neither is present; for example, the keys channel, drama, home give 1.
            val startPosition = dto.items.indexOfFirst { item ->
                item.appKey == "home" || item.appKey == "drama"
            }
            val items = dto.items.map {
                itemMapper.fromDto(it)
            }
            // The item count is passed along with the start position and the mapped items.
            return Topics(
                startPosition,
                items,
                items.size
            )
        }
    }

    private var topicMapper = TopicsMenuMapper()

    override suspend fun fetchWelcome(): Topics = withContext(dispatcher) {
        val menu = menuApi.refresh()
        val vodContentTypeResponse = contentTypeSource.fetchConfig()
        menu.items = ArrayList(
            menu.items.mapNotNull { item ->
                // 從 vod 回傳的 contentType 資訊決定是否要根據 contentType 顯示免費影片欄位
                vodContentTypeResponse.find { contentType ->
                    contentType.contentType == item.appKey
                }.let {
                    Log.c("GetTopicsUseCase", "vodContentType = ${it}, scanAcsItemDTO.appKey = ${item.appKey}")
                    // Each branch builds a lambda that is invoked at once, and its Boolean result
                    // decides whether the item stays or becomes null and is dropped.
                    if (it == null) {
                        {
                            item.appKey == "channel" || item.appKey == "home"
                        }
                    } else {
                        { it.contentType != "freevod" }
                    }
                }.invoke().let {
                    if (it) {
                        item
                    } else {
                        null
                    }
                }
            }
        )
        topicMapper.fromDto(menu)
    }

    companion object
}
