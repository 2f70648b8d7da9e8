package app.layout.category;

import androidx.lifecycle.ViewModelKt;

import api.ApiService;
import app.filter.FilterSearch;
import app.normedex.ErrorMapper;
import app.ui.BaseViewModel;
import com.normedex.lib.api.ILiTVConfig;
import com.normedex.lib.error.LiTVError;
import com.tyt.lib.api.sections.obj.Meta;
import contenttype.model.ContentTypeMetaItem;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * All work is delegated to one controller, created on first use and tied to this view model's
 * scope.
 */
public final class SubjectFilterViewModel extends BaseViewModel {
    private final ILiTVConfig config2;
    private final ApiService repository;
    private final Lazy<SubjectFilterControllerImpl> controller;
    private boolean firstLoad;
    private FilterSearch filter;

    public SubjectFilterViewModel(ILiTVConfig config2, ApiService repository, FilterSearch filter, ErrorMapper errorMapper) {
        super(errorMapper);
        this.config2 = config2;
        this.repository = repository;
        this.filter = filter;
        this.firstLoad = true;
        // The local alias is captured by the supplier, which builds the controller from this
        // instance's fields.
        SubjectFilterViewModel viewModel = this;
        this.controller = LazyKt.lazy(() -> createController(viewModel));
    }

    private final SubjectFilterController getController() {
        return (SubjectFilterController) controller.getValue();
    }

    private static final SubjectFilterControllerImpl createController(SubjectFilterViewModel viewModel) {
        SubjectFilterControllerImpl filterController = new SubjectFilterControllerImpl(
                ViewModelKt.getViewModelScope(viewModel),
                viewModel.config2,
                viewModel.repository,
                viewModel.filter);
        // Copies firstLoad at creation time; later changes to the field do not reach an existing
        // controller.
        filterController.setLoading(viewModel.firstLoad);
        return filterController;
    }

    @Override
    public void onError(LiTVError error) {
    }

    public final void requestPage(String tag, Pair<String, String> page) {
        // There is no extra argument on this path, so null is always passed.
        getController().requestPage(tag, null, page);
    }

    public final boolean isReady() {
        return getController().isReady();
    }

    public final void applyFilter(ContentTypeMetaItem filter) {
        getController().applyFilter(filter);
    }

    public final void submitAction(Function0<Unit> action) {
        getController().submitAction(action);
    }

    public final void dispatchEvent(Function3<ContentTypeMetaItem, ArrayList<ContentTypeMetaItem>, ArrayList<Meta>, Unit> event) {
        getController().dispatchEvent(event);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Destroys the controller after the base cleanup so its work stops along with the view
        // model.
        getController().destroy();
    }
}
