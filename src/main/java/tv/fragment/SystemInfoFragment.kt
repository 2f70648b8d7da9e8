/*
 * Read-only system info page whose rows are filled from the injected config and AppUtil. onAttach
 * injects config before onCreateView and onViewCreated run, so the rows can read it safely in that
 * order. The page has nothing to scroll, so scrollToTop only returns true.
 */
package tv.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.SystemInfoBinding
import app.normedex.AppUtil
import app.switcher.TvBaseFragment
import com.normedex.lib.api.ILiTVConfig
import component.GeneratedComponentProvider

class SystemInfoFragment : TvBaseFragment() {
    /**
     * lateinit, so it must be injected in onAttach before onViewCreated reads it.
     */
    lateinit var config: ILiTVConfig
    private var binding: SystemInfoBinding? = null

    override fun keepsTopBar(): Boolean {
        return true
    }

    /**
     * Throws ClassCastException if the application or its component is not of the cast types.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ((requireActivity().application as GeneratedComponentProvider).generatedComponent() as SettingPagesEntryPoint)
            .injectSystemInfoFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SystemInfoBinding.inflateSystemInfo(inflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewWidthAndHeightFitToScreen(view)
        // Row six shows a fixed literal rather than a value read at runtime.
        binding!!.systemInfoSix.setDesc("10087")
        // Rows four, two and five come from config, and row three comes from
        // AppUtil.deviceSignature.
        binding!!.systemInfoFour.setDesc(config.getProjectNum())
        binding!!.systemInfoTwo.setDesc(config.getDeviceId())
        binding!!.systemInfoThree.setDesc(AppUtil.deviceSignature())
        binding!!.systemInfoFive.setDesc(config.getPuid())
    }

    override fun scrollToTop(): Boolean {
        return true
    }
}
