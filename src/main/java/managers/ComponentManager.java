package managers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import component.GeneratedComponentProvider;

/**
 * A fragment base's component manager: the fragment's component is its activity's. The fragment's
 * context and inflater context wrap the activity's.
 */
public final class ComponentManager {
    private final Fragment fragment;

    public ComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    public Object generatedComponent() {
        return ((GeneratedComponentProvider) fragment.requireActivity()).generatedComponent();
    }

    /** The activity under a chain of context wrappers, or the innermost context when there is none. */
    public static Context getActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper
                && ((ContextWrapper) context).getBaseContext() != null) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public static ContextWrapper createContextWrapper(Context base, Fragment fragment) {
        return new ContextWrapper(base);
    }

    public static Context createInflaterContext(LayoutInflater inflater, Fragment fragment) {
        return createContextWrapper(inflater.getContext(), fragment);
    }
}
