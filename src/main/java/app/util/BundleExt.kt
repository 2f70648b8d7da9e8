package app.util

import android.os.Bundle

/** The bundle's keys and values for the log, e.g. {title=a, index=3}. */
fun Bundle.toLogString(): String =
    keySet().joinToString(prefix = "{", postfix = "}") { "$it=${get(it)}" }
