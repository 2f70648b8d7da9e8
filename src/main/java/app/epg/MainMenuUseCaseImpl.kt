/*
 * Fetches the ACS main menu and the content type list, then puts a home item first, with an ad
 * list drawn from the other items' layout-4 ads. Items are filtered by app key before their ads
 * are sampled. The menu from the API is changed in place and returned. An exception outside the
 * per-item loop yields a new empty AcsMainMenuDTO.
 */
package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.acs.GetAcsMainMenuApi
import com.normedex.lib.api.acs.obj.AcsAdDTO
import com.normedex.lib.api.acs.obj.AcsContentDTO
import com.normedex.lib.api.acs.obj.AcsItemDTO
import com.normedex.lib.api.acs.obj.AcsMainMenuDTO
import kotlin.random.Random

/**
 * 取得 ACS 主選單，並在最前面加入「推薦」（home）選單。
 * 任一步驟失敗時回傳空的 AcsMainMenuDTO。
 */
class MainMenuUseCaseImpl(
    private val config: ILiTVConfig,
    private val mainMenuApi: GetAcsMainMenuApi,
    private val contentTypeUseCase: ConfigApi,
) : RefreshApi {

    override suspend fun refresh(): AcsMainMenuDTO {
        try {
            val mainMenuURL: String = config.getAcsURL()
            val acsMainMenu: AcsMainMenuDTO = mainMenuApi.execute(mainMenuURL)
            // fetchConfig returns an empty list on error, and then only channel items pass the
            // filter below.
            val contentTypes = contentTypeUseCase.fetchConfig()

            val acsHomeAdLists = ArrayList<AcsAdDTO>()
            for (item in acsMainMenu.getItems()) {
                try {
                    val acsContent = item.getContent()
                    // Items with app key freevod are always skipped, even when a content type
                    // matches.
                    if (item.getAppKey() == "freevod")
                        continue;
                    var isContain = false;
                    for (contentType in contentTypes) {
                        if (item.getAppKey() == contentType.contentType) {
                            isContain = true;
                            break
                        }
                    }
                    // An item is kept if its app key equals some content type, and channel items
                    // are kept with or without a match.
                    if (isContain == false && item.getAppKey() != "channel")
                        continue
                    if (acsContent.getLayoutType() == 4) {
                        val acsHomeAdList = acsContent.getAdList()
                        // 最後 2 張不擷取
                        val filterLists = acsHomeAdList.subList(0, acsHomeAdList.size - 2)
                        val theme2AdLists = ArrayList(filterLists)

                        // 在现有的列表中，随机选取最多两条广告
                        for (i in theme2AdLists.indices) {
                            // Each item gives at most two picks, and fewer when the filtered list
                            // is shorter.
                            if (i >= 2) break  // 最多只选两条
                            // 随机选择一条广告
                            val randomAd = theme2AdLists.random(Random)
                            val foundAd = acsHomeAdLists.indexOfFirst { it.data == randomAd.data }
                            if (foundAd == -1) {
                                acsHomeAdLists.add(randomAd)
                            } else {
                                // 已選過同一則廣告，改取下一個位置（超出範圍則取第一則）
                                val nextIdx = foundAd + 1
                                if (nextIdx < theme2AdLists.size)
                                    acsHomeAdLists.add(theme2AdLists[nextIdx])
                                else
                                    acsHomeAdLists.add(theme2AdLists[0])
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
            val homeItem = AcsItemDTO()
            homeItem.setTitle("\u63a8\u85a6")
            homeItem.setAppKey("home")
            val content = AcsContentDTO()
            content.setAdList(acsHomeAdLists)
            content.setLayoutType(4)
            homeItem.setContent(content)
            // Inserting at index 0 puts the home item before every item from the API.
            acsMainMenu.getItems().add(0, homeItem)
            return acsMainMenu
        } catch (e: Exception) {
        }
        // This is reached only after an exception in the outer try.
        return AcsMainMenuDTO()
    }
}
