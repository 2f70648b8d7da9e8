package com.normedex.tyt.tv.page.player.channel

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO

import com.normedex.lib.liads.AdRoll

import app.resolution.ResolutionInfo

/**
 * Operations the channel player view offers for EPG lineups, categories, schedules, ads and
 * playback.
 */
interface ChannelPlayerContract {
    fun channelUp()

    val lineup: EpgLineupDTO?

    fun stop()

    fun stopPlayback()

    fun selectLineup(lineup: EpgLineupDTO)

    fun getConfig(): ILiTVConfig

    fun playAdAt(ad: AdRoll, position: Long)

    val category: EpgCategoryDTO?

    fun getChannelId2(): String

    fun showMenu()

    fun playAd(ad: AdRoll)

    fun showCategoryLineup(category: EpgCategoryDTO, lineup: EpgLineupDTO)

    // The default argument ("") applies when the caller leaves channelId out.
    fun forceChangeChannel(channelId: String = "")

    fun release()

    fun isPlaying(): Boolean

    fun refreshEpg()

    fun bindProgram(lineup: EpgLineupDTO, program: EpgScheduleDTO)

    fun getSchedule(): EpgScheduleDTO?

    fun updateLineup(lineup: EpgLineupDTO, callback: (EpgScheduleDTO?) -> Unit)

    fun playChannel(lineup: EpgLineupDTO, callback: (List<EpgScheduleDTO>) -> Unit)

    fun switchLineup(lineup: EpgLineupDTO, callback: (Boolean) -> Unit)

    fun showInfoPanel()

    fun setVolume(volume: Int)

    fun showLoading()

    fun hideController()

    fun hideLoading()

    fun setTitle(title: String)

    fun playProgram(lineup: EpgLineupDTO, schedule: EpgScheduleDTO?, callback: ((EpgScheduleDTO) -> Unit)?)

    fun toggleFullscreen()

    fun setPlaybackPosition(qosFactory: ResolutionInfo, position: Long)

    fun setCategory2(category: EpgCategoryDTO)

    fun channelDown()

    fun setChannelId(channelId: String)

    fun showSchedule(schedule: EpgScheduleDTO)
}
