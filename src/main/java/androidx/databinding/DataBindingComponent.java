package androidx.databinding;

/**
 * The data-binding compiler's per-app component interface (generated code of the app). The app declares no
 * instance binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
