/*
 * Holds the login activity's generated component and injects the activity once.
 * getComponentManager creates an ActivityComponentManager on first use, and both
 * generatedComponent and the view model factory go through it. The context listener registered in
 * the constructor calls onContextReady, which passes this activity to the component's onLogin.
 * onCreate keeps the manager's lifecycle handle and may give it creation extras, and onDestroy
 * clears that handle.
 */
package com.normedex.tyt.tv.page.login;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import componentmanager.ActivityComponentManager;
import componentmanager.LifecycleHandle;

import component.GeneratedApplication;
import component.GeneratedComponentProvider;
import component.TypedCasts;

import viewmodelfactory.ViewModelFactories;

import login.guided.LoginListener;

public abstract class TvLoginActivityBase extends FragmentActivity implements GeneratedComponentProvider {
  /**
   * volatile, so the unlocked first check in getComponentManager sees a manager that is fully
   * built.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * Private monitor, used only to guard the creation of the manager.
   */
  private final Object lock = new Object();

  private boolean injected = false;

  private LifecycleHandle lifecycleHandle;

  TvLoginActivityBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        onContextReady();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass's default factory is passed to ViewModelFactories together with this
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
   * Called only from getComponentManager, under the lock and while no manager exists, so it runs
   * once as long as it returns non-null.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Injects this activity once, as soon as a context is available.
   */
  protected void onContextReady() {
    if (!injected) {
      injected = true;
      // The component returned by generatedComponent must implement LoginListener, or this cast
      // throws.
      LoginListener entryPoint = (LoginListener) generatedComponent();
      entryPoint.onLogin((TvActivityLogin) TypedCasts.cast(this));
    }
  }

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponent();
  }

  private void initComponent() {
    // If the application is not a GeneratedApplication, no handle is kept, lifecycleHandle stays
    // null and onDestroy skips clear().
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
    // Guards against the case where onCreate kept no handle.
    if (lifecycleHandle != null) {
      lifecycleHandle.clear();
    }
  }

  }
