package componentmanager;

import android.app.Activity;

import component.GeneratedComponentProvider;

/**
 * An activity base's component manager: it hands out the application's component and keeps the
 * activity's lifecycle handle.
 */
public final class ActivityComponentManager {
  private final Activity activity;
  private final LifecycleHandle lifecycleHandle = new LifecycleHandle();

  public ActivityComponentManager(Activity activity) {
    this.activity = activity;
  }

  public Object generatedComponent() {
    return ((GeneratedComponentProvider) activity.getApplication()).generatedComponent();
  }

  public LifecycleHandle getLifecycleHandle() {
    return lifecycleHandle;
  }
}
