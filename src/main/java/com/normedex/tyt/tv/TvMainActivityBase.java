/*
 * Injects the main TV activity once through its generated component. The constructor registers a
 * context listener, and that listener calls inject(). inject() looks up the component, casts it to
 * MainEntryPoint and passes this activity, cast to TvActivityMain, to it. The constructor is
 * package-private, so subclasses must sit in this package.
 */
package com.normedex.tyt.tv;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import component.GeneratedComponentProvider;
import component.TypedCasts;

import mainpage.MainEntryPoint;

import app.ui.TytTvBaseActivity;

public abstract class TvMainActivityBase extends TytTvBaseActivity {
  private boolean injected = false;

  TvMainActivityBase() {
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
      // The flag is set before the entry point call, so any later or re-entrant inject() call
      // returns at once.
      injected = true;
      MainEntryPoint entryPoint = (MainEntryPoint) ((GeneratedComponentProvider) TypedCasts.cast(this)).generatedComponent();
      entryPoint.injectTvActivityMain((TvActivityMain) TypedCasts.cast(this));
    }
  }
}
