package search

import app.api.ApiType36
import app.api.factory.ApiFactory
import app.config.TytConfig
import app.launcher.recommend.LauncherRecommendUseCaseTyt
import app.recommend.ApiType20
import app.recommend.RecommendCategory
import com.normedex.lib.api.ILiTVConfig
import com.tyt.lib.api.ccc.obj.TytSearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer
import java.lang.reflect.Proxy

/** Hot search options and launcher recommendations on the Tyt path, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HotSearchAndLauncherRecommendTest {
    private fun tytConfig(): ILiTVConfig {
        StubServer.useForTytConfig()
        return TytConfig
    }

    @Test
    fun hotSearchOptionsAreIndexedAndAFailureGivesNull() = runBlocking {
        val api = ApiFactory.createApi(ApiType36::class.java, Dispatchers.IO, false)
        val result = SearchOptionUseCaseTytImpl(api, tytConfig(), Dispatchers.IO).loadSearchOptions()!!
        assertEquals(TytSearchResult.Type.SearchOption, result.type)
        assertEquals(listOf("M001", "S100-1-1", "D200"), result.programs!!.map { it.content_id })
        assertEquals(listOf(0, 1, 2), result.programs!!.map { it.dataIndex })

        val noService = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ILiTVConfig::class.java)) { _, _, _ ->
            "http://127.0.0.1:1/svc/TYTService"
        } as ILiTVConfig
        assertNull(SearchOptionUseCaseTytImpl(api, noService, Dispatchers.IO).loadSearchOptions())
    }

    @Test
    fun launcherRecommendationsComeAsCategories() = runBlocking {
        val rows = LauncherRecommendUseCaseTyt(tytConfig(), ApiFactory.createApi(ApiType20::class.java, Dispatchers.IO, false))
            .getLauncherRecommend()!!.map { it as RecommendCategory }
        assertEquals(listOf("推薦影片", "推薦頻道"), rows.map { it.categoryName })
        assertEquals(2, rows[0].programs!!.size)
    }
}
