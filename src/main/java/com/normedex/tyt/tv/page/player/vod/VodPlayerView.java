/*
 * Declares what a VOD player panel offers its host: showing and hiding controls and loading,
 * fullscreen, and setting episode, caption, subtitle, ad, playlist, quality and recommendation
 * data. It also gives access to its media controller and root view. The nested Creator, reached
 * through the Companion constant, builds a VodBottomPanel from a panel binding and a card data
 * adapter.
 */
package com.normedex.tyt.tv.page.player.vod;

import vodpanel.VodBottomPanel;

import android.view.ViewGroup;

import com.normedex.tyt.tv.widget.TvWidgetMediaControllerV2;

import java.util.ArrayList;
import java.util.List;

import app.databinding.PanelBinding;

import tvcard.adapter.TvCardDataAdapter;

import functions.AdInfo;
import functions.Callback;
import functions.EpisodeInfo;
import functions.Function2;

import tyt.model.TytSeries;

import playbackspeed.ButtonState;
import playbackspeed.PlaybackSpeed;

import app.resolution.ResolutionInfo;

public interface VodPlayerView {
  /**
   * Interface fields are implicitly static and final, so every implementation shares this one
   * Creator.
   */
  Creator Companion = Creator.INSTANCE;

  void showControls();

  void setFullscreen(boolean fullscreen);

  void setCaption(String text);

  void setEpisode(EpisodeInfo episode);

  void setAdPolicy(Callback listener);

  void setPlayState(Function2 listener);

  void setNextEpisode(EpisodeInfo episode);

  TvWidgetMediaControllerV2 getMediaController();

  void setSubtitle(ButtonState state);

  void setStream(PlaybackSpeed stream);

  void setCover(TytSeries tvSeries, String cover2);

  void setEpisodeInfo(EpisodeInfo episode);

  void setPlaylist(ArrayList list);

  void setAdInfo(AdInfo adInfo);

  void hideControls();

  void setChapters(List chapters);

  void setProgress(ResolutionInfo position);

  void setQualities(ArrayList qualities);

  void setRecommendations(ArrayList list);

  void showLoading();

  void setEpisodeList(EpisodeInfo list);

  ViewGroup getView();

  final class Creator {
    static final Creator INSTANCE = new Creator();

    /**
     * With a private constructor, INSTANCE is the only Creator that can exist.
     */
    private Creator() {
    }

    public final VodPlayerView create(PanelBinding mPanelBinding, TvCardDataAdapter adapter) {
      // Each call builds a new panel from the given binding and adapter.
      return new VodBottomPanel(mPanelBinding, adapter);
    }
  }
}
