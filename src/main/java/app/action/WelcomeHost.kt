package app.action

/** The activity that hosts WelcomeFragment (TvActivityMain); told when the welcome view is created. */
interface WelcomeHost {
    fun onWelcomeViewCreated()
}
