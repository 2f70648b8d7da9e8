/*
 * Wraps the channel player layout's hideAllPanels call in a Runnable, so it can be posted or
 * delayed.
 */
package com.normedex.tyt.tv.page.player.channel;

public final class ChannelPlayerRunnable implements Runnable {
  final TvLayoutChannelPlayer player;

  ChannelPlayerRunnable(TvLayoutChannelPlayer pl) {
    player = pl;
  }

  @Override
  public void run() {
    player.hideAllPanels();
  }
}
