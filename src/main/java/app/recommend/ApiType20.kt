package app.recommend

/** The launcher's recommendation rows (TytLauncherRecommendApi). */
interface ApiType20 {
    suspend fun execute(url: String): Any?
}
