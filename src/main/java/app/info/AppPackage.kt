package app.info

/** The app's package name (the manifest's package), for intents meant for the app's own receivers. */
object AppPackage {
    @JvmStatic
    fun getPackageName(): String = "com.normedex.tyt"
}
