/*
 * Injects the channel player activity once through its generated component. The constructor
 * registers a context listener, and that listener calls inject(). inject() casts the component to
 * ChannelPlayerEntryPoint and passes this activity to it as a TvActivityChannelPlayer. The
 * injected flag blocks a second injection, and the package-private constructor keeps subclasses in
 * this package.
 */
package com.normedex.tyt.tv.page.player.channel;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.filter.panel.ChannelPlayerEntryPoint;

import app.ui.TytTvBaseActivity;

import component.GeneratedComponentProvider;
import component.TypedCasts;

public abstract class TvChannelPlayerActivityBase extends TytTvBaseActivity {
  private boolean injected = false;

  TvChannelPlayerActivityBase() {
    registerContextListener();
  }

  // Injection runs once, as soon as the activity has a context.
  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before the entry point call, so re-entrant or repeated calls return at once.
      injected = true;
      ChannelPlayerEntryPoint entryPoint = (ChannelPlayerEntryPoint) ((GeneratedComponentProvider) TypedCasts.cast(this)).generatedComponent();
      entryPoint.injectTvActivityChannelPlayer((TvActivityChannelPlayer) TypedCasts.cast(this));
    }
  }
}
