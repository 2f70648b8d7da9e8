package com.tyt.lib.api.topics.obj

import java.io.Serializable

/**
 * The topic menu: its topics, the index to focus first and the number of topics.
 */
data class Topics(
    val default_focus: Int?,
    val topics: List<Topic>?,
    val count: Int?,
) : Serializable
