package app.filter.panel

import ad.model.AdPlacements
import app.clock.VideoData
import app.resolution.ResolutionInfo
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.error.LiTVError
import com.tyt.lib.api.load.TytLoadServiceUrlDTO

/**
 * What the channel player presenter shows through: the live channel player view
 * (TvLayoutChannelPlayer) implements it.
 */
interface ChPlayerView {
    fun resetSleepTimer()
    fun pauseSleepTimer()
    fun onContentPrepared()
    fun isInfoPanelVisible(): Boolean
    fun setNowPlayingInfoForMediaSession(title: String, subtitle: String, artUri: String)
    fun showMessageCard(errorUrl: String)
    fun onFavoriteAdded(hasFavorite: Boolean, lineup: EpgLineupDTO)
    fun onFavoriteRemoved(hasFavorite: Boolean, lineup: EpgLineupDTO)
    fun playVideo(videoData: VideoData)
    fun openVodDetail(scheduleUrl: String)
    fun onExpandMainMenu()
    fun onContentStart()
    fun showLineupPanel()
    fun showToast(stringRes: Int)
    fun notifyClosed()
    fun setLoadServiceUrl(serviceUrlDTO: TytLoadServiceUrlDTO)
    fun setBannerInfo(lineup: EpgLineupDTO, schedule: EpgScheduleDTO?)
    fun onReady()
    fun onChannelNotFound()
    fun setAdSchedule(schedule: EpgScheduleDTO)
    fun setAdSpec(placements: AdPlacements?)
    fun setBannerVisible(visible: Boolean)
    fun setCategory(categoryLineups: List<EpgCategoryDTO>)
    fun setCategorySelected(category: EpgCategoryDTO)
    fun setContentAssetIdForLiAds(assetId: String)
    fun setInfoPanelDescription(description: String)
    fun setInfoPanelVisible(visible: Boolean)
    fun setLineup(categoryLineups: List<EpgLineupDTO>)
    fun setLineupPanelVisible(visible: Boolean)
    fun setLineupSelected(select: EpgLineupDTO)
    fun setMessageCardVisible(visible: Boolean)
    fun setOnShowErrorDialogListener(listener: (LiTVError, Boolean) -> Unit)
    fun setOnSleepListener(listener: () -> Unit)
    fun setProgressBarVisible(visible: Boolean)
    fun setResolutionSourceList(resolutionSourceList: ArrayList<ResolutionInfo>)
    fun setSchedule(schedule: List<EpgScheduleDTO>)
    fun setSettingPanelVisible(visible: Boolean)
    fun showNoScheduleData()
    fun resumeAds()
    fun setInfoPanelSchedule(lineup: EpgLineupDTO, schedule: EpgScheduleDTO?)
    fun showError(error: LiTVError)
    fun playAdBreak(position: String)
    fun stopPlayback()
    fun release()
    fun showDebugMessage(message: String)
}
