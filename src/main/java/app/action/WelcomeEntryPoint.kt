package app.action

/** The component's entry point for WelcomeFragment: its injected fields. */
interface WelcomeEntryPoint {
    fun injectWelcomeFragment(fragment: WelcomeFragment)
}
