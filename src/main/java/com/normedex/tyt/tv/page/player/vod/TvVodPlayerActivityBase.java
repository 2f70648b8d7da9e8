/*
 * Holds the VOD player activity's generated component and injects the activity once.
 * getComponentManager creates an ActivityComponentManager on first use, and generatedComponent and
 * the view model factory both go through it. The constructor's context listener calls inject(),
 * which passes this activity to a VodPlayerEntryPoint. onCreate keeps the manager's lifecycle
 * handle and supplies default creation extras if it needs them, and onDestroy clears that handle.
 */
package com.normedex.tyt.tv.page.player.vod;

import vodpanel.VodPlayerEntryPoint;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import componentmanager.ActivityComponentManager;
import componentmanager.LifecycleHandle;

import app.switcher.TvBaseActivity;

import component.GeneratedApplication;
import component.GeneratedComponentProvider;
import component.TypedCasts;

import viewmodelfactory.ViewModelFactories;

public abstract class TvVodPlayerActivityBase extends TvBaseActivity implements GeneratedComponentProvider {
  /**
   * volatile, so the unlocked check in getComponentManager cannot see a manager that is only
   * partly built.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * Private monitor that guards only the creation of the manager.
   */
  private final Object lock = new Object();

  private boolean injected = false;

  private LifecycleHandle lifecycleHandle;

  TvVodPlayerActivityBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass's default factory is handed to ViewModelFactories together with this
    // activity.
    return ViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Returns the component manager of this activity, created lazily with double-checked locking.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Reached only under the lock while no manager exists, so it runs once if it returns non-null.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Injects this activity once, as soon as a context is available.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      // This cast throws if the component does not implement VodPlayerEntryPoint.
      VodPlayerEntryPoint entryPoint = (VodPlayerEntryPoint) generatedComponent();
      entryPoint.injectTvActivityVodPlayer((TvActivityVodPlayer) TypedCasts.cast(this));
    }
  }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponent();
  }

  private void initComponent() {
    // Outside a GeneratedApplication, no handle is kept and onDestroy skips clear().
    if (getApplication() instanceof GeneratedApplication) {
      lifecycleHandle = getComponentManager().getLifecycleHandle();
      if (lifecycleHandle.needsExtras()) {
        lifecycleHandle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // No handle exists when the application check in initComponent failed.
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
    }
  }

  }
