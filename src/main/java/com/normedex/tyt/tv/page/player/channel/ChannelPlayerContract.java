package com.normedex.tyt.tv.page.player.channel;

import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.api.epg.obj.EpgCategoryDTO;
import com.normedex.lib.api.epg.obj.EpgLineupDTO;
import com.normedex.lib.api.epg.obj.EpgScheduleDTO;

import com.normedex.lib.liads.AdRoll;

import app.resolution.ResolutionInfo;

import functions.Callback;

/**
 * Operations the channel player view offers for EPG lineups, categories, schedules, ads and
 * playback.
 */
public interface ChannelPlayerContract {
    void reload();

    EpgLineupDTO getLineup();

    void stop();

    void stopPlayback();

    void selectLineup(EpgLineupDTO lineup);

    ILiTVConfig getConfig();

    void playAdAt2(AdRoll ad, long position);

    EpgCategoryDTO getCategory();

    String getChannelId2();

    void showMenu();

    void playAd2(AdRoll ad);

    void showCategoryLineup(EpgCategoryDTO category, EpgLineupDTO lineup);

    void forceChangeChannel(String channelId);

    void release();

    boolean isPlaying();

    void refreshEpg();

    void bindProgram(EpgLineupDTO lineup, EpgScheduleDTO program);

    EpgScheduleDTO getSchedule();

    void updateLineup(EpgLineupDTO lineup, Callback callback);

    void playChannel(EpgLineupDTO lineup, Callback callback);

    void switchLineup(EpgLineupDTO lineup, Callback callback);

    void playNext();

    void setVolume(int volume);

    void showLoading();

    void hideController();

    void hideLoading();

    void setTitle(String title);

    void playProgram(EpgLineupDTO lineup, EpgScheduleDTO schedule, Callback callback);

    void toggleFullscreen();

    void setPlaybackPosition(ResolutionInfo qosFactory, long position);

    void setCategory2(EpgCategoryDTO category);

    void clearCache();

    void setChannelId(String channelId);

    void showSchedule(EpgScheduleDTO schedule);

    // Applies the default argument ("") of forceChangeChannel when bit 1 of the mask is set.
    abstract class DefaultMethods {
      /**
       * A non-null ignore always throws UnsupportedOperationException; otherwise
       * forceChangeChannel is called once with the resolved channel id.
       */
      public static void forceChangeChannelDefaults(ChannelPlayerContract view, String channelId, int defaultMask, Object ignore) {
        if (ignore != null) {
          throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: forceChangeChannel");
        }

        // Only the value-1 bit counts: mask 3 replaces channelId with "", mask 2 keeps the
        // caller's value.
        if ((defaultMask & 1) != 0) channelId = "";
        view.forceChangeChannel(channelId);
      }
    }
}
