package com.normedex.tyt.tv.page.detail

import android.content.Context
import android.content.Intent
import app.switcher.TvBaseActivity

/**
 * The VOD detail page. So far only its launcher, for the channel player: the page itself
 * (TvVodDetailActivityBase, TvActivityVodDetailVM) is still out of the build.
 */
class TvActivityVodDetail : TvBaseActivity() {
    companion object {
        const val EXTRA_CONTENT_ID = "content_id"

        fun start(context: Context, contentId: String) {
            context.startActivity(
                Intent(context, TvActivityVodDetail::class.java).putExtra(EXTRA_CONTENT_ID, contentId)
            )
        }
    }
}
