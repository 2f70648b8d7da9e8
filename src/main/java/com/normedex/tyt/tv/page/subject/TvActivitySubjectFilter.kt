/*
 * Shows a subject filter screen whose filter key, id and content type arrive as intent extras and
 * are handed to a filter fragment declared in the layout. start() packs the three strings.
 * onCreate and onNewIntent both end in readBundle, which copies the strings into fields and calls
 * updateFilter on the fragment. While the activity lives, it keeps a listener registered with the
 * application that finishes the activity when invoked. The listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.normedex.tyt.tv.page.subject

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.normedex.lib.utils.Log
import com.normedex.tyt.LiTVApplication
import com.normedex.tyt.R
import app.databinding.BaseBinding

class TvActivitySubjectFilter : SubjectActivityBase() {

    companion object {
        private const val TAG = "TvActivitySubjectFilter"
        private const val BUNDLE_KEY_FILTER_KEY = "bundle_key_filter_key"
        private const val BUNDLE_KEY_FILTER_ID = "bundle_key_filter_id"
        private const val BUNDLE_KEY_CONTENT_TYPE = "bundle_key_content_type"

        fun start(context: Context, key: String, id: String, contentType: String) {
            val i = Intent(context, TvActivitySubjectFilter::class.java)
            val b = Bundle().also { b ->
                b.putString(BUNDLE_KEY_FILTER_KEY, key)
                b.putString(BUNDLE_KEY_FILTER_ID, id)
                b.putString(BUNDLE_KEY_CONTENT_TYPE, contentType)
            }
            i.putExtras(b)
            context.startActivity(i)
        }
    }

    private var filterKey = ""
    private var filterId = ""
    private var contentType = ""
    /**
     * The same lambda instance is passed to register and to unregister, so the application can
     * match it and remove it.
     */
    private var appBackgroundListener: () -> Unit = {
        Log.e(TAG, "onAppBackgroundListener callback, finish activity")
        finish()
    }
    private var binding: BaseBinding? = null
    private var filterFragment: FragmentSubjectFilter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.tv_activity_subject_filter)
        // Looked up in the inflated layout, so readBundle depends on R.id.filter_fragment being a
        // FragmentSubjectFilter in that layout.
        filterFragment = supportFragmentManager.findFragmentById(R.id.filter_fragment) as FragmentSubjectFilter?

        Log.e(TAG, "onCreate")

        registerAppBackgroundListener()

        readBundle()
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterAppBackgroundListener()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e(TAG, "onNewIntent")
        // readBundle reads the activity's intent property, so the new intent must be stored first
        // or the old extras would be read again.
        setIntent(intent)
        readBundle()
    }

    private fun readBundle() {
        val bundle = intent?.extras
        // With no extras, the fields keep their previous values and the fragment is not updated.
        if (bundle == null) {
            Log.c(TAG, "readBundle() fail, bundle is null")
        } else {
            filterKey =
                bundle.getString(BUNDLE_KEY_FILTER_KEY, "") ?: ""
            filterId = bundle.getString(BUNDLE_KEY_FILTER_ID, "") ?: ""
            contentType = bundle.getString(BUNDLE_KEY_CONTENT_TYPE, "") ?: ""

            Log.e(TAG, "readBundle() bundleFilterKey = $filterKey, bundleFilterId = $filterId, bundleContentType = $contentType")
            filterFragment!!.updateFilter(contentType, filterKey, filterId)
        }
    }

    private fun registerAppBackgroundListener() {
        // Any exception here, such as the application not being a LiTVApplication, is swallowed,
        // and the activity then runs without the listener.
        try {
            val litvApplication: LiTVApplication = application as LiTVApplication
            litvApplication.registerAppBackgroundListener(appBackgroundListener)
        } catch (e: Exception) {
        }
    }

    private fun unregisterAppBackgroundListener() {
        try {
            val mLiTVApplication = application as LiTVApplication
            mLiTVApplication.unregisterAppBackgroundListener(appBackgroundListener)
        } catch (e: Exception) {
        }
    }
}
