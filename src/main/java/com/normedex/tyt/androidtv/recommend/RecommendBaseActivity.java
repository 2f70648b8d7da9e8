package com.normedex.tyt.androidtv.recommend;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.switcher.TvBaseActivity;

import component.GeneratedComponentProvider;
import component.TypedCasts;

/**
 * Base for AddRecommendDialogActivity that injects it once through the RecommendDialogEntryPoint
 * of its generated component.
 */
public abstract class RecommendBaseActivity extends TvBaseActivity implements GeneratedComponentProvider {
  private boolean injected = false;

  RecommendBaseActivity() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return ((GeneratedComponentProvider) getApplication()).generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      RecommendDialogEntryPoint entryPoint = (RecommendDialogEntryPoint) ((GeneratedComponentProvider) TypedCasts.cast(this)).generatedComponent();
      entryPoint.injectAddRecommendDialogActivity((AddRecommendDialogActivity) TypedCasts.cast(this));
    }
  }
}
