/*
 * A fragment whose whole view is the root of InflatingFragmentBinding, with no further setup.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.InflatingFragmentBinding
import app.switcher.TvBaseFragment

class InflatingFragment : TvBaseFragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without the container, so its root is not attached to any parent.
        return InflatingFragmentBinding.inflate(inflater).root;
    }
}
