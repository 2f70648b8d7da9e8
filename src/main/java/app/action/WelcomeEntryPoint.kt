package app.action

/** The component's entry point for WelcomeFragment: its injected fields and its view model. */
interface WelcomeEntryPoint {
    fun injectWelcomeFragment(fragment: WelcomeFragment)
    fun welcomeViewModel(): WelcomeViewModel
}
