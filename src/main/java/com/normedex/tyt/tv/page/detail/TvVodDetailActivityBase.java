/*
 * Injects the VOD detail activity once through its generated component. The constructor registers
 * a context listener, and that listener calls inject(). inject() casts the component to
 * VodDetailEntryPoint and hands it this activity as a TvActivityVodDetail. The injected flag keeps
 * a second call from injecting again, and the package-private constructor keeps subclasses in this
 * package.
 */
package com.normedex.tyt.tv.page.detail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import component.GeneratedComponentProvider;
import component.TypedCasts;

import app.ui.TytTvBaseActivity;

import app.voddetail.VodDetailEntryPoint;

public abstract class TvVodDetailActivityBase extends TytTvBaseActivity {
  private boolean injected = false;

  TvVodDetailActivityBase() {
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
      injected = true;
      // The runtime object must implement GeneratedComponentProvider, or this cast throws
      // ClassCastException.
      VodDetailEntryPoint entryPoint = (VodDetailEntryPoint) ((GeneratedComponentProvider) TypedCasts.cast(this)).generatedComponent();
      entryPoint.injectTvActivityVodDetail((TvActivityVodDetail) TypedCasts.cast(this));
    }
  }
}
