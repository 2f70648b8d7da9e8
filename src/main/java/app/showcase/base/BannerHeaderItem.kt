package app.showcase.base

import androidx.leanback.widget.HeaderItem

/** A showcase row's header: the banner of the row's first card (data), which the header presenter binds. */
class BannerHeaderItem(id: Long, name: String?, val imageUrl: String?, val data: Any?) : HeaderItem(id, name)
