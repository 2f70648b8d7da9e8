package app.layout.category;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Preconditions;
import androidx.lifecycle.ViewModelProvider;

import app.switcher.TvBaseFragment;
import com.normedex.tyt.tv.page.subject.FragmentSubjectFilter;
import component.GeneratedComponentProvider;
import component.TypedCasts;
import managers.ComponentManager;
import viewmodelfactory.ViewModelFactories;

/**
 * Both onAttach overloads can run for one attach, so injection is guarded by a flag.
 */
public abstract class BaseSubjectFragment extends TvBaseFragment implements GeneratedComponentProvider {
    private ContextWrapper contextWrapper;
    private boolean fragmentContext;
    private volatile ComponentManager componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // A retained fragment re-attached to another activity would keep a wrapper for the old
        // one, so that case fails here.
        Preconditions.checkState(
                wrapper == null || ComponentManager.getActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }

    private void ensureContextWrapper() {
        // Built only on the first attach; fragmentContext is computed at the same time and never
        // changes afterwards.
        if (contextWrapper == null) {
            contextWrapper = ComponentManager.createContextWrapper(super.getContext(), this);
            fragmentContext = FeatureFlags.isEnabled();
        }
    }

    protected void injectOnce() {
        // The flag stops a second injection when both onAttach overloads run.
        if (!injected) {
            injected = true;
            ((SubjectFilterInjector) generatedComponent())
                    .injectFilter((FragmentSubjectFilter) TypedCasts.cast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns null while detached, unless fragmentContext was set on the first attach.
        if (super.getContext() == null && !fragmentContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Returns a clone, so the inflater from super is left unchanged.
        return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
    }

    public final ComponentManager getComponentManager() {
        // Double-checked locking. The volatile field makes the first check safe without the lock,
        // and the lock stops two threads from each creating a manager.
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
}
