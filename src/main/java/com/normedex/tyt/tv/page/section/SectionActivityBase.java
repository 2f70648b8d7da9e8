/*
 * Injects dependencies into the section activity once a context is available: the constructor
 * registers a listener that calls inject(), which casts the activity's generated component to
 * SectionComponent and injects into this instance as TvActivitySection.
 */
package com.normedex.tyt.tv.page.section;

import app.tv.section.SectionComponent;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import component.GeneratedComponentProvider;
import component.TypedCasts;

import app.ui.TytTvBaseActivity;

public abstract class SectionActivityBase extends TytTvBaseActivity {
  private boolean injected = false;

  SectionActivityBase() {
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
      ((SectionComponent)
              ((GeneratedComponentProvider) TypedCasts.cast(this))
                  .generatedComponent())
          .inject(TypedCasts.<TvActivitySection>cast(this));
    }
  }
}
