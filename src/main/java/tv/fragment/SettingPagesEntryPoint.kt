package tv.fragment

/** What the settings pages take from the object graph; each page asks for it in onAttach. */
interface SettingPagesEntryPoint {
    fun injectSystemInfoFragment(fragment: SystemInfoFragment)
    fun injectPrivacyFragment(fragment: PrivacyFragment)
    fun injectTermsOfServiceFragment(fragment: TermsOfServiceFragment)
}
