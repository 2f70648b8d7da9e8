package app.layout.category;

import androidx.annotation.NonNull;

import contenttype.model.ContentTypeMetaItem;

public interface SubjectFilterController {
    /**
     * The extra argument is untyped, and the view model always passes null.
     */
    void requestPage(String filter, Object extra, Object page);
    boolean isReady();
    void applyFilter(@NonNull ContentTypeMetaItem filter);
    void submitAction(@NonNull v4.a_2 action);
    void dispatchEvent(@NonNull v4.q_2 data);
    void destroy();
}
