package com.normedex.tyt.tv.page.subject

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The subject filter page's content area under its title (tv_fragment_subject_filter's category
 * view); its callers give it no members beyond being a view.
 */
class LayoutCategoryLazyLoadMetaUI @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)
