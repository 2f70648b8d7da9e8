package app.launcher.recommend

/** The launcher's recommendation rows (RecommendCategory), empty when they could not be read. */
interface LauncherRecommendUseCase {
    suspend fun getLauncherRecommend(): MutableList<Any?>?
}
