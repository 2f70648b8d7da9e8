package app.tv.presenter2

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.normedex.tyt.tv.R
import com.normedex.tyt.tv.widget.TvCardView
import com.tyt.lib.api.sections.obj.Meta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CardItemPresenterTest {
    @Test
    fun boundCardShowsTheProgramsTitleAndImage() {
        val presenter = CardItemPresenter.Builder().setCardType(TvCardView.CardType.LandscapeCardType).build()
        presenter.setOnBoundListener { _, data, view ->
            val meta = data as Meta
            (view as TvCardView).setTitleHighlight(meta.title!!)
            view.setImageURL(meta.video_image!!)
        }
        val holder = presenter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        val meta = Meta(title = "料理東西軍", videoImage = "android.resource://com.normedex.tyt/drawable/app_ic_play")
        presenter.onBindViewHolder(holder, meta)

        val card = holder.view as TvCardView
        assertEquals("料理東西軍", card.findViewById<TextView>(R.id.file_title).text.toString())
        assertNotNull(card.findViewById<ImageView>(R.id.file_image).drawable)
    }
}
