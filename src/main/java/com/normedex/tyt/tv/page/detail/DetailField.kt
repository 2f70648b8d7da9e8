/*
 * Lists the detail fields as singletons, each holding a name and a key string; Unknown holds empty
 * strings for both.
 */
package com.normedex.tyt.tv.page.detail

sealed class DetailField(private val name: String, val key: String) {
    data object Unknown : DetailField("", "")
    data object Year : DetailField("year", "copyright_year")
    data object Country : DetailField("country", "country_of_origin")
    data object Language : DetailField("language", "language")
    data object Genre : DetailField("genre", "genre")
    data object Credit : DetailField("credit", "credit_content_id")
}
