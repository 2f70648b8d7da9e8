package image.loader

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GlideImageLoaderTest {
    private val imageView = ImageView(RuntimeEnvironment.getApplication())

    @Test
    fun resourceUrisAreSetAtOnceAndReportSuccess() {
        var succeeded = false
        DefaultImageLoader().load(
            ImageRequest.Builder("android.resource://com.normedex.tyt/drawable/focus", imageView)
                .setSuccessCallback { succeeded = true }
                .build()
        )
        assertTrue(succeeded)
    }

    @Test
    fun cacheLevelSetsTheRoundedCornerLevelOfTheRequest() {
        // A card passes its corner size as the request's cacheLevel.
        val request = ImageRequest.Builder("http://localhost/poster.jpg", imageView).setCacheLevel(12).build()
        assertEquals(12, request.cacheLevel)

        val loader = GlideImageLoader()
        loader.load(request)
        assertEquals(12, loader.cacheLevel)
        assertEquals(RoundedCorners(12), loader.options)
    }
}
