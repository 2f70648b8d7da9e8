package componentmanager;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Holds the activity's default view-model creation extras from onCreate until onDestroy clears
 * them.
 */
public final class LifecycleHandle {
  private CreationExtras extras;

  public boolean needsExtras() {
    return extras == null;
  }

  public void setExtras(CreationExtras extras) {
    this.extras = extras;
  }

  public void clear() {
    extras = null;
  }
}
