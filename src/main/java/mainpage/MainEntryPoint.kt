package mainpage

import com.normedex.tyt.tv.TvActivityMain
import com.normedex.tyt.tv.page.TvFragmentMenu

/** The component's entry point for the home screen: TvActivityMain's injected fields and its side menu's. */
interface MainEntryPoint {
    fun injectTvActivityMain(activity: TvActivityMain)
    fun injectTvFragmentMenu(fragment: TvFragmentMenu)
}
