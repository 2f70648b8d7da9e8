/*
 * A Runnable that fetches the play-next layout's auto-play timer when it runs and starts it.
 */
package com.normedex.tyt.tv.page.player.vod;

public final class PlayNextStarter implements Runnable {
  final TvLayoutPlayNext layout;

  PlayNextStarter(TvLayoutPlayNext layout) {
    this.layout = layout;
  }

  @Override
  public void run() {
    layout.getAutoPlayTimer().start();
  }
}
