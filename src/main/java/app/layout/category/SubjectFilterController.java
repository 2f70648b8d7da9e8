package app.layout.category;

import androidx.annotation.NonNull;

import com.tyt.lib.api.sections.obj.Meta;
import contenttype.model.ContentTypeMetaItem;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public interface SubjectFilterController {
    /**
     * The extra argument is untyped, and the view model always passes null.
     */
    void requestPage(String filter, Object extra, Object page);
    boolean isReady();
    void applyFilter(@NonNull ContentTypeMetaItem filter);
    void submitAction(@NonNull Function0<Unit> action);
    void dispatchEvent(@NonNull Function3<ContentTypeMetaItem, ArrayList<ContentTypeMetaItem>, ArrayList<Meta>, Unit> data);
    void destroy();
}
