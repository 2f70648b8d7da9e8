/*
 * Opens a section screen for a section id passed as an intent extra and hosts that section as a
 * fragment. start() stores the id under "bundle_section_id". onCreate and onNewIntent both pass
 * the intent to handleIntent, which either shows an error dialog or swaps in a new
 * SectionFragment. Key presses go to the current fragment first and reach the activity only if the
 * fragment does not consume them.
 */
package com.normedex.tyt.tv.page.section

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.databinding.DataBindingUtil
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import app.databinding.RootLayoutBinding3
import app.normedex.ErrorMapper

class TvActivitySection : SectionActivityBase() {
    companion object {
        private const val TAG = "TvActivitySection"

        fun start(context: Context, sectionId: String) {
            val i = Intent(context, TvActivitySection::class.java)
            val b = Bundle().also { b ->
                b.putString("bundle_section_id", sectionId)
            }
            i.putExtras(b)
            context.startActivity(i)
        }
    }

    /**
     * Created on first use, so it is only built when an error dialog is shown.
     */
    private val sectionHandler: ErrorMapper by lazy {
        ErrorMapper(this)
    }

    private var currentSection: SectionFragment? = null
    private var binding: RootLayoutBinding3? = null

    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            showSection(5001)
        } else {
            // A missing extra becomes an empty string, so a null intent and a missing or empty id
            // all end in the same error dialog.
            val sectionId = intent.getStringExtra("bundle_section_id") ?: ""
            Log.e(TAG, "bundle section_id = $sectionId")

            if(sectionId.isEmpty()) {
                showSection(5001)
                return
            }

            currentSection = SectionFragment.newInstance(sectionId)

            // Replacing rather than adding keeps one section fragment in the root layout when a
            // new intent arrives. commitAllowingStateLoss lets the swap go through even if it runs
            // after the activity state was saved.
            supportFragmentManager.beginTransaction()
                .replace(binding!!.rootLayout.id, currentSection!!)
                .commitAllowingStateLoss()
        }
    }

    private fun showSection(error: Int, canRetry: Boolean = true) {
        val handler = sectionHandler
        showErrorDialog(handler.toError(error), canRetry)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before handleIntent, which reads the root layout id from it.
        binding = DataBindingUtil.setContentView(this, R.layout.tv_activity_section)

        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(event == null) {
            return super.onKeyDown(keyCode, event)
        } else {
            // A null currentSection counts as not consumed, so the key falls through to the base
            // class.
            val consumed = currentSection?.onKeyDown(keyCode, event) == true
            if (consumed) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
