package app.normedex

import com.normedex.tyt.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** Age ratings to their badge drawables; any other code, or none, has no badge. */
class CodeMapperTest {
    @Test
    fun ratingLevelsMapToTheirBadges() {
        assertEquals(listOf(R.drawable.ic_rating_0, R.drawable.ic_rating_6, R.drawable.ic_rating_12, R.drawable.ic_rating_15, R.drawable.ic_rating_18),
            listOf(0, 6, 12, 15, 18).map { CodeMapper.INSTANCE.map(it) })
        assertEquals(0, CodeMapper.INSTANCE.map(7))
        assertEquals(0, CodeMapper.INSTANCE.map(null))
    }
}
