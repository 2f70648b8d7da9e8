package mapper

import com.google.gson.Gson
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.obj.ContentTypeDTO
import com.normedex.lib.api.ccc.obj.ProgramInfoDTO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ProgramInfoMapperTest {

    private val config = Proxy.newProxyInstance(
        ILiTVConfig::class.java.classLoader, arrayOf(ILiTVConfig::class.java)
    ) { _, method, args ->
        if (method.name == "getPicsURL") "https://pics.test/" + args[0] else null
    } as ILiTVConfig

    @Test
    fun programInfoFromTheServiceIsMappedIntoTheFormTheScreensRead() {
        val dto = Gson().fromJson(
            """{"content_id":"VOD01","content_type":"drama","title":"Drama","secondarymark":"Ep 3","is_series":true,
              "series_id":"12","season":"1","picture":"p.jpg","video_image":"l.jpg","film_length":"x","score":"8.5",
              "midroll_dto":{"time_codes":["300","900"]},
              "credit_dtos":[{"type":"A","type_name":"Cast","human_dtos":[{"id":"h1","name":"Lee"}]},
                {"type":"D","type_name":"Director","human_dtos":[]}],
              "parental_control_dtos":[{"name":"A"},{"name":"B"}]}""",
            ProgramInfoDTO::class.java
        )
        val mapper = ProgramInfoMapper(config)
        mapper.setContentTypeDTOs(listOf(ContentTypeDTO().apply { contentType = "drama"; contentName = "Dramas" }))

        val info = mapper.fromDto(dto)

        assertEquals("VOD01", info.content_id)
        assertEquals("Ep 3", info.sub_title)
        assertEquals("0", info.episode_id)
        assertEquals(0, info.film_length)
        assertEquals(listOf(300, 900), info.break_time_codes.map { it.time })
        assertEquals("https://pics.test/p.jpg", info.picture.p)
        assertEquals("https://pics.test/l.jpg", info.video_image)
        assertEquals(listOf("Cast"), info.credits.map { it.type_name })
        assertEquals("Dramas", info.recommend_topic.single().name)
        assertEquals("※此內容含有：A、B。", info.warning_sign)
    }
}
