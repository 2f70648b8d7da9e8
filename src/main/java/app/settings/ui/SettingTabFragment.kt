package app.settings.ui

import androidx.fragment.app.FragmentManager
import app.R
import app.content.TabItemData
import app.leanback.ClickablePresenter
import app.switcher.TabPagerAdapter
import app.switcher.TvBaseFragment
import app.switcher.TvBaseFragmentTabPager
import app.tv.presenter.TabItemPresenter
import tv.fragment.ConfirmFragment
import tv.fragment.CopyrightFragment
import tv.fragment.PrivacyFragment
import tv.fragment.SystemInfoFragment
import tv.fragment.TermsOfServiceFragment

/**
 * The settings tab of the main page: one tab per settings entry, each opening its page below the
 * tabs.
 */
class SettingTabFragment : TvBaseFragmentTabPager<TabItemData>() {

    /** The page a settings entry opens; kept as the tab's tag. */
    enum class Page { SystemInfo, Privacy, TermsOfService, Copyright, ClearData }

    override fun createPagerAdapter(): TabPagerAdapter {
        return SettingTabAdapter(childFragmentManager)
    }

    override fun createTabPresenter(): ClickablePresenter {
        return TabItemPresenter()
    }

    /**
     * Tab positions follow this order, and so do the pages.
     */
    override fun createTabDataList(): ArrayList<TabItemData> {
        return arrayListOf(
            TabItemData(0, getString(R.string.setting_system_info), tag = Page.SystemInfo),
            TabItemData(1, getString(R.string.setting_privacy), tag = Page.Privacy),
            TabItemData(2, getString(R.string.setting_term_of_service), tag = Page.TermsOfService),
            TabItemData(3, getString(R.string.setting_copyright), tag = Page.Copyright),
            TabItemData(4, getString(R.string.setting_clear_data), tag = Page.ClearData),
        )
    }

    private class SettingTabAdapter(fm: FragmentManager) : TabPagerAdapter(fm) {
        override fun createFragment(position: Int, item: Any): TvBaseFragment {
            return when ((item as TabItemData).tag as Page) {
                Page.SystemInfo -> SystemInfoFragment()
                Page.Privacy -> PrivacyFragment()
                Page.TermsOfService -> TermsOfServiceFragment()
                Page.Copyright -> CopyrightFragment()
                Page.ClearData -> ConfirmFragment()
            }
        }
    }
}
