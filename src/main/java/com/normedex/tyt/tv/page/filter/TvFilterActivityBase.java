/*
 * Injects the filter activity once through its generated component. The constructor registers a
 * context listener, and that listener calls inject(). inject() casts the component to
 * FilterEntryPoint and passes this activity, as a TvActivityFilter, to it. The injected flag
 * guards against a second injection, and the package-private constructor keeps subclasses in this
 * package.
 */
package com.normedex.tyt.tv.page.filter;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import component.TypedCasts;

import app.ui.TytTvBaseActivity;

import app.filter4.FilterEntryPoint;

import component.GeneratedComponentProvider;

public abstract class TvFilterActivityBase extends TytTvBaseActivity {
  private boolean injected = false;

  TvFilterActivityBase() {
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
      // Setting the flag first makes each later call a no-op.
      injected = true;
      FilterEntryPoint entryPoint = (FilterEntryPoint) ((GeneratedComponentProvider) TypedCasts.cast(this)).generatedComponent();
      entryPoint.injectTvActivityFilter((TvActivityFilter) TypedCasts.cast(this));
    }
  }
}
