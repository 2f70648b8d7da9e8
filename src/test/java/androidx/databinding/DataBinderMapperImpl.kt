package androidx.databinding

import android.view.View
import app.databinding.ConfirmDialogBinding
import com.normedex.tyt.R

/**
 * Test stand-in for the generated mapper that DataBindingUtil loads, while src/main's (and the
 * com.normedex.tyt mapper it merges) waits for its bindings: it binds tv_alert_dialog only.
 * Delete it when androidx/databinding/DataBinderMapperImpl.java leaves build-excluded.txt.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        if (layoutId == R.layout.tv_alert_dialog) ConfirmDialogBinding(component, view) else null

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
