/*
 * Decides what the presenter plays once an ad roll finishes. After a pre-roll or jingle it plays
 * the stored load service URL at a computed seek position. After a mid-roll it requests a fresh ad
 * service URL and plays it at the mid-roll position. After a post-roll, direct or through a
 * content pool, it sets Idle and reloads the same lineup.
 */
package com.normedex.tyt.tv.page.player.channel

import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.liads.AdRoll
import com.normedex.lib.utils.Log
import com.tyt.lib.api.load.TytLoadServiceUrlDTO

internal class LiAdsCompletedCoroutine(
    private val ad: AdRoll,
    private val presenter: ChPlayerPresenter
) {

    suspend operator fun invoke() {
        when (ad) {
            AdRoll.PreRoll, AdRoll.Jingle -> {
                val contentDTO: EpgLineupDTO? = presenter.getNowPlayingLineup()
                // Without a now-playing lineup there is no seek position to compute, so error 5014
                // is forwarded and no playback is requested.
                if (contentDTO == null) {
                    Log.c(
                        TAG,
                        "onLiAdsCompleted " + ad + ", loadServiceUrlDTO not null, but nowPlayingLineupDTO is null"
                    )
                    presenter.forwardError(5014)
                    return
                }
                val schedule: EpgScheduleDTO? = presenter.getNowPlayingSchedule()
                val seekToPosition: Long = presenter.getRuleUtils().getSeekToPosition(contentDTO, schedule)
                val l: TytLoadServiceUrlDTO = presenter.getLoadServiceUrl()
                presenter.requestPlayVideo(l, seekToPosition)
            }
            AdRoll.MidRoll -> {
                try {
                    val lineup = presenter.getNowPlayingLineup()
                    val schedule = presenter.getNowPlayingSchedule()
                    val account = presenter.getAccountHolder().account
                    // makeAdSpec receives the lineup before any null check. The lineup!! and
                    // contentType!! below throw when either value is null, and that exception,
                    // like any failure in sendReport, lands in the catch block.
                    val adSpec = presenter.getAdHelper().makeAdSpec(lineup, schedule)
                    // A missing account is sent as an empty id and token instead of stopping the
                    // report.
                    val adServiceUrlDTO = presenter.getUrlRepo().sendReport(
                            account?.accountId ?: "",
                            account?.token ?: "",
                            presenter.getConfig().deviceType,
                            lineup!!.contentType!!,
                            adSpec
                    )

                    // The new URL must be stored first, because the next call reads it back
                    // through getLoadServiceUrl.
                    presenter.setLoadServiceUrl(adServiceUrlDTO)
                    presenter.requestPlayVideo(
                            presenter.getLoadServiceUrl(),
                            presenter.getMidrollPosition()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Every mid-roll failure ends here, with mapped error 9999, and not through
                    // forwardError.
                    presenter.getView().x(presenter.getErrorMapper().toError(9999))
                }
            }
            AdRoll.PostRoll -> {
                val nowPlayingLineup = presenter.getNowPlayingLineup()
                if (nowPlayingLineup == null) {
                    presenter.forwardError()
                    return
                }
                // The state goes to Idle before changeLineup reloads the lineup that was already
                // playing.
                presenter.setState(ChPlayerPresenter.ChPlayerState.Idle)
                Log.c(TAG, "onLiAdsCompleted PostRoll, " + nowPlayingLineup.noAndTitle)
                presenter.changeLineup(nowPlayingLineup)
            }
            is AdRoll.ContentPool -> {
                // A content pool acts only when it stands for a post-roll, and then repeats the
                // PostRoll branch. Any other value does nothing.
                when (ad.midrollOrPostRoll) {
                    AdRoll.PostRoll -> {
                        val nowPlayingLineup = presenter.getNowPlayingLineup()
                        if (nowPlayingLineup == null) {
                            presenter.forwardError()
                            return
                        } else {
                            presenter.setState(ChPlayerPresenter.ChPlayerState.Idle)
                            Log.c(
                                TAG,
                                "onLiAdsCompleted ContentPool, " + nowPlayingLineup.noAndTitle
                            )
                            presenter.changeLineup(nowPlayingLineup)
                        }
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    companion object {
        private const val TAG = "ChPlayerPresenter"
    }
}
