/*
 * Injects dependencies into the subject filter activity once a context is available: the
 * constructor registers a listener that calls inject(), which casts the activity's generated
 * component to ActivitySubjectFilterInjector and passes this instance, as TvActivitySubjectFilter,
 * to injectTvActivitySubjectFilter.
 */
package com.normedex.tyt.tv.page.subject;

import app.layout.category.ActivitySubjectFilterInjector;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import component.GeneratedComponentProvider;
import component.TypedCasts;

import app.ui.TytTvBaseActivity;

public abstract class SubjectActivityBase extends TytTvBaseActivity {
  private boolean injected = false;

  SubjectActivityBase() {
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
      ((ActivitySubjectFilterInjector)
              ((GeneratedComponentProvider) TypedCasts.cast(this))
                  .generatedComponent())
          .injectTvActivitySubjectFilter(
              TypedCasts.<TvActivitySubjectFilter>cast(this));
    }
  }
}
