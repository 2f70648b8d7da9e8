package viewmodelfactory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import component.GeneratedComponentProvider;

/**
 * The default view-model factory of the activity and fragment bases: the owner's component builds
 * the view models it knows (ViewModelCreator); the others come from the owner's own default factory.
 */
public final class ViewModelFactories {
  private ViewModelFactories() {
  }

  /** Implemented by the component; null for a class it does not build. */
  public interface ViewModelCreator {
    ViewModel createViewModel(Class<?> modelClass);
  }

  public static ViewModelProvider.Factory createFactory(
      GeneratedComponentProvider owner, ViewModelProvider.Factory delegate) {
    return new ViewModelProvider.Factory() {
      @NonNull
      @Override
      public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
        ViewModel viewModel = ((ViewModelCreator) owner.generatedComponent()).createViewModel(modelClass);
        return viewModel != null ? modelClass.cast(viewModel) : delegate.create(modelClass, extras);
      }
    };
  }
}
