package com.normedex.tyt.androidtv.recommend;

/** The component's entry point that injects AddRecommendDialogActivity (its RecommendDialogHelper). */
public interface RecommendDialogEntryPoint {
  void injectAddRecommendDialogActivity(AddRecommendDialogActivity activity);
}
