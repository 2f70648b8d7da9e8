package androidx.databinding

import android.view.View
import app.databinding.ConfirmDialogBinding
import app.databinding.FormScreenBindingImpl
import app.databinding.TipsBinding
import com.normedex.tyt.R

/**
 * Test stand-in for the generated mapper that DataBindingUtil loads, while src/main's (and the
 * com.normedex.tyt mapper it merges) waits for its bindings: it binds tv_alert_dialog,
 * activity_config_sleep_time and tv_layout_panel_vertical_grid only.
 * Delete it when androidx/databinding/DataBinderMapperImpl.java leaves build-excluded.txt.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.tv_alert_dialog -> ConfirmDialogBinding(component, view)
            // Through the constructor itself: its component parameter is marked non-null, and it is null here.
            R.layout.activity_config_sleep_time -> FormScreenBindingImpl::class.java
                .getConstructor(DataBindingComponent::class.java, View::class.java).newInstance(component, view)
            R.layout.tv_layout_panel_vertical_grid -> TipsBinding(component, view)
            else -> null
        }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
