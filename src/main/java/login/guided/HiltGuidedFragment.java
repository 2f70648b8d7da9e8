/*
 * Base guided-step fragment that sets up dependency injection when it is attached. On attach it
 * wraps the host context once through ComponentManager, builds the ComponentManager lazily under a
 * lock, and injects itself through the generated component the first time only. getContext and
 * onGetLayoutInflater then hand out the wrapped context instead of the raw one.
 */
package login.guided;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.lifecycle.ViewModelProvider;

import viewmodelfactory.ViewModelFactories;
import managers.ComponentManager;
import component.GeneratedComponentProvider;
import component.Preconditions;
import component.TypedCasts;

public abstract class HiltGuidedFragment extends GuidedStepSupportFragment implements GeneratedComponentProvider {

    private ContextWrapper contextWrapper;
    private boolean contextFromParent;
    /**
     * Volatile so the unlocked first check in getComponentManager sees a fully built manager.
     */
    private volatile ComponentManager componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A repeat attach is allowed only with the same activity behind the existing wrapper; a
        // different activity fails the state check.
        Preconditions.checkState(contextWrapper == null
                || ComponentManager.getActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        attachContext();
        injectOnce();
    }

    private void attachContext() {
        if (contextWrapper == null) {
            contextWrapper = ComponentManager.createContextWrapper(super.getContext(), this);
            // FeatureFlags.isEnabled is always true, so after the first attach getContext keeps
            // returning the wrapper even after detaching.
            contextFromParent = FeatureFlags.isEnabled();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    protected void injectOnce() {
        if (!injected) {
            // The flag is set before injecting, so a second onAttach, or re-entry during
            // injection, does not inject again. The generated component must implement
            // HiltInjector or the cast fails.
            injected = true;
            ((HiltInjector) generatedComponent()).inject(TypedCasts.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before any attach the flag is still false, so a null base context gives null instead of
        // a wrapper built on nothing.
        if (super.getContext() == null && !contextFromParent) {
            return null;
        }
        attachContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
    }
}
