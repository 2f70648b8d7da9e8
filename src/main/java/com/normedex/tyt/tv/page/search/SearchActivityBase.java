/*
 * Injects dependencies into the search activity once a context is available: the constructor
 * registers a listener that calls inject(), which casts the activity's generated component to
 * SearchComponent and injects into this instance as TvActivitySearch.
 */
package com.normedex.tyt.tv.page.search;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.search.SearchComponent;
import app.ui.TytTvBaseActivity;

import component.GeneratedComponentProvider;
import component.TypedCasts;

public abstract class SearchActivityBase extends TytTvBaseActivity {
  private boolean injected = false;

  SearchActivityBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before injecting, so repeated calls do nothing and a failed injection is not retried.
      injected = true;
      ((SearchComponent)
              ((GeneratedComponentProvider) TypedCasts.cast(this))
                  .generatedComponent())
          .inject(TypedCasts.<TvActivitySearch>cast(this));
    }
  }
}
