/*
 * Turns app interactions into FirebaseAnalytics events: detail-page clicks, banner impressions,
 * content and search clicks, screen views, scroll depth, play-next recommendations and playback
 * totals. Each logging function follows the same path. It fills a fresh Bundle under fixed
 * parameter keys, gets the FirebaseAnalytics instance for the given context, calls logEvent with a
 * fixed event name, and writes the bundle through toLogString to the log. Nothing is stored
 * between calls, so they can be made in any order. The last two functions switch collection on or
 * off and set a user property.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import app.util.toLogString
import com.google.firebase.analytics.FirebaseAnalytics
import com.normedex.lib.utils.Log

/**
 * Stateless singleton; every call fetches the FirebaseAnalytics instance again rather than holding
 * one.
 */
object AnalyticsLogger {

    /**
     * The integer index is stored as its decimal string, so 3 is sent as "3" and the parameter
     * arrives as text, not as a number.
     */
    fun logDetailPageClick(
        context: Context,
        contentType: String,
        contentName: String,
        title: String,
        creativeName: String,
        index: Int,
        extra: String
    ) {
        val bundle = Bundle()
        bundle.run {
            putString("content_type", contentType)
            putString("content_name", contentName)
            putString("title", title)
            putString("creative_name", creativeName)
            putString("index", index.toString())
        }
        FirebaseAnalytics.getInstance(context).logEvent("detailpage_click", bundle)
        Log.i("FirebaseLog", "send firebase event : detailpage_click bundle = ${bundle.toLogString()}")
    }

    /**
     * Pause-banner source of bn_impression. The title defaults to a fixed label, and there is no
     * topic_name or duration_sec. These two things are what set it apart from the topic and
     * welcome banners, which send the same event name.
     */
    fun logPauseBannerImpression(
        context: Context,
        title: String = "暫停BN",
        creativeName: String,
        contentType: String,
        contentName: String,
        bnUrl: String
    ) {
        val bundle = Bundle()
        bundle.run {
            putString("title", title)
            putString("creative_name", creativeName)
            putString("content_type", contentType)
            putString("content_name", contentName)
            putString("bn_url", bnUrl)
        }

        FirebaseAnalytics.getInstance(context).logEvent("bn_impression", bundle)
        Log.e("FirebaseLog", "send firebase event : bn_impression from pause_banner, bundle = ${bundle.toLogString()}")
    }

    /**
     * Rotating topic-banner source of bn_impression; index 2 shown for 5 seconds is sent as index
     * "2" and duration_sec "5".
     */
    fun logTopicBannerImpression(
        context: Context,
        title: String = "輪播BN",
        creativeName: String,
        topicName: String,
        index: Int,
        durationSec: Int,
        bnUrl: String
    ) {
        val bundle = Bundle()
        bundle.run {
            putString("title", title)
            putString("creative_name", creativeName)
            putString("topic_name", topicName)
            putString("index", index.toString())
            putString("duration_sec", durationSec.toString())
            putString("bn_url", bnUrl)
        }

        FirebaseAnalytics.getInstance(context).logEvent("bn_impression", bundle)
        Log.e("FirebaseLog", "send firebase event : bn_impression from topic (${index}) : $topicName, bundle = ${bundle.toLogString()}")
    }

    /**
     * Welcome-banner source of bn_impression, with duration_sec but no topic_name or index.
     */
    fun logWelcomeBannerImpression(
        context: Context,
        title: String = "開機BN",
        creativeName: String,
        durationSec: Int,
        bnUrl: String
    ) {
        val bundle = Bundle()
        bundle.run {
            putString("title", title)
            putString("creative_name", creativeName)
            putString("duration_sec", durationSec.toString())
            putString("bn_url", bnUrl)
        }

        FirebaseAnalytics.getInstance(context).logEvent("bn_impression", bundle)
        Log.e("FirebaseLog", "send firebase event : bn_impression from welcome, bundle = ${bundle.toLogString()}")
    }

    /**
     * bnUrl is optional and defaults to null, so most callers can leave it out.
     */
    fun logContentClick(context: Context, topicName: String, sectionName: String, contentName: String, index: Int, bnUrl: String? = null) {
        val bundle = Bundle()
        bundle.run {
            putString("topic_name", topicName)
            putString("section_name", sectionName)
            putString("index", index.toString())
            putString("content_name", contentName)
            // Both null and "" skip the key, so an empty URL produces the same event as no URL
            // instead of a blank bn_url.
            if (bnUrl.isNullOrEmpty().not()) {
                putString("bn_url", bnUrl)
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent("content_click", bundle)
        Log.e("FirebaseLog", "send firebase event : content_click from topic(${topicName}) content(${contentName}) click, bundle = ${bundle.toLogString()}")
    }

    /**
     * Sent as a custom event carrying only screen_name; DelayScreenView's pending names end up
     * here.
     */
    fun logScreenView(context: Context, screenName: String) {
        val bundle = Bundle()
        bundle.run {
            putString("screen_name", screenName)
        }
        FirebaseAnalytics.getInstance(context).logEvent("screen_view", bundle)
        Log.i("FirebaseLog", "send firebase event : screen_view bundle = ${bundle.toLogString()}")
    }

    /**
     * Only label reaches the event, as the position parameter, so the sealed type limits callers
     * to these two fixed values.
     */
    sealed class PlayPosition(val label: String) {
        data object EndTheme : PlayPosition("片尾")
        data object Completed : PlayPosition("播畢")
    }

    /**
     * The three Playnext functions write the log line before calling logEvent, the reverse of the
     * order used elsewhere in this object.
     */
    fun logPlayNextRecommendedImpression(context: Context, topicName: String, title: String, position: PlayPosition) {
        val bundle = Bundle().apply {
            putString("topic_name", topicName)
            putString("title", title)
            putString("position", position.label)
        }
        Log.e("FirebaseLog", "send firebase event : Playnext_recommended_impression, bundle = ${bundle.toLogString()}")
        FirebaseAnalytics.getInstance(context).logEvent("Playnext_recommended_impression", bundle)
    }

    /**
     * index arrives as a String here and is passed through unchanged. itemCategory is sent only on
     * this click event, not on the matching item impression.
     */
    fun logPlayNextRecommendedItemClick(context: Context, topicName: String, title: String, contentName: String, position: PlayPosition, index: String, itemCategory: String) {
        val bundle = Bundle().apply {
            putString("topic_name", topicName)
            putString("title", title)
            putString("content_name", contentName)
            putString("position", position.label)
            putString("index", index)
            putString("item_category", itemCategory)
        }
        Log.e("FirebaseLog", "send firebase event : Playnext_recommended_item_click, bundle = ${bundle.toLogString()} ")
        FirebaseAnalytics.getInstance(context).logEvent("Playnext_recommended_item_click", bundle)
    }

    /**
     * Same keys as the item click except item_category, so the two events can be joined on
     * topic_name, content_name, position and index.
     */
    fun logPlayNextRecommendedItemImpression(context: Context, topicName: String, title: String, contentName: String, position: PlayPosition, index: String) {
        val bundle = Bundle().apply {
            putString("topic_name", topicName)
            putString("title", title)
            putString("content_name", contentName)
            putString("position", position.label)
            putString("index", index)
        }
        Log.e("FirebaseLog", "send firebase event : Playnext_recommended_item_impression, bundle = ${bundle.toLogString()} ")

        FirebaseAnalytics.getInstance(context).logEvent("Playnext_recommended_item_impression", bundle)
    }

    /**
     * Sends the two raw counts as strings, such as view_number "12" and total_number "40". No
     * percentage is computed here, so any ratio is left to whoever reads the event.
     */
    fun logScrollPercent(context: Context, topicName: String, viewNumber: Int, totalNumber: Int) {
        val bundle = Bundle()
        bundle.run {
            putString("topic_name", topicName)
            putString("view_number", viewNumber.toString())
            putString("total_number", totalNumber.toString())
        }
        FirebaseAnalytics.getInstance(context).logEvent("scroll_percent", bundle)
        Log.i("FirebaseLog", "send firebase event : scroll_percent from topic($topicName), bundle = ${bundle.toLogString()}")
    }

    fun logSearchClick(context: Context, sectionName: String, contentName: String, index: String) {
        val bundle = Bundle()
        bundle.run {
            putString("section_name", sectionName)
            putString("content_name", contentName)
            // index is already a String, so toString() returns the same text.
            putString("index", index.toString())
        }

        FirebaseAnalytics.getInstance(context).logEvent("search_click", bundle)
        Log.i("FirebaseLog", "send firebase event : search_click bundle = ${bundle.toLogString()}")
    }

    /**
     * The keyword goes out exactly as given, with no trimming or case change.
     */
    fun logSearchKeyword(context: Context, keyword: String) {
        val bundle = Bundle()
        bundle.run {
            putString("keyword", keyword)
        }

        FirebaseAnalytics.getInstance(context).logEvent("search_keyword", bundle)
        Log.i("FirebaseLog", "send firebase event : search_keyword bundle = ${bundle.toLogString()}")
    }

    /**
     * total_time uses putInt, unlike the stringified numbers in most other events, so this
     * parameter keeps a numeric type.
     */
    fun logChannelEvent(context: Context, contentName: String, totalTime: Int) {
        val bundle = Bundle().apply {
            putString("content_name", contentName)
            putInt("total_time", totalTime)
        }
        FirebaseAnalytics.getInstance(context).logEvent("channel_event", bundle)
        Log.e("FirebaseLog", "send firebase event : channel_event, bundle = ${bundle.toLogString()}")
    }

    /**
     * Only total_time is numeric. The playback speed is sent under playspeed_choose as
     * Float.toString, so 1.5f becomes "1.5" and 1f becomes "1.0".
     */
    fun logVideoEvent(context: Context, contentType: String, contentName: String, episode: String, totalTime: Int, playspeed: Float) {
        val bundle = Bundle().apply {
            putString("content_type", contentType)
            putString("content_name", contentName)
            putString("episode", episode)
            putInt("total_time", totalTime)
            putString("playspeed_choose", playspeed.toString())
        }

        FirebaseAnalytics.getInstance(context).logEvent("video_event", bundle)
        Log.e("FirebaseLog", "send firebase event : video_event, bundle = ${bundle.toLogString()}")
    }

    /**
     * Any exception from getInstance or the setter is caught and dropped. The caller gets no
     * signal, and collection stays in whatever state it already had.
     */
    fun setCollectionEnabled(context: Context, enabled: Boolean) {
        try {
            FirebaseAnalytics.getInstance(context)
                .setAnalyticsCollectionEnabled(enabled)
        } catch (_: Exception) {
        }
    }


    /**
     * Unlike setCollectionEnabled there is no try/catch, so any exception from Firebase reaches
     * the caller.
     */
    fun setUserProperty2(context: Context, name: String, value: String) {
        FirebaseAnalytics.getInstance(context)
            .setUserProperty(name, value)
    }
}
