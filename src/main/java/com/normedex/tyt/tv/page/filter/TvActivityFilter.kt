/*
 * Opens a filter screen whose content fragment is chosen from the launching intent's extras,
 * checked in a fixed order: a menu item, an ACS item, a content type with an optional menu id,
 * then a uri string. The first extra that yields a fragment is placed into the root layout. If
 * none does, an error dialog is shown and no fragment is set. Key presses go to that fragment
 * before default handling.
 */
package com.normedex.tyt.tv.page.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.databinding.DataBindingUtil
import com.normedex.lib.api.acs.obj.AcsItemDTO
import com.normedex.lib.api.ccc.obj.MenuItemDTO
import com.normedex.tyt.R
import app.databinding.ConstraintRootBinding
import app.dialog.DialogFactory
import app.normedex.ErrorMapper
import app.ui.DialogHelper
import app.util.ChannelResult
import app.filter4.TvFilterFragment as FilterFragment

class TvActivityFilter : TvFilterActivityBase() {

    private lateinit var binding: ConstraintRootBinding
    private lateinit var contentFragment: FilterFragment

    companion object {
        /**
         * Stores the DTO as a Serializable under menu_item, the first key onCreate checks.
         */
        fun launchFromMenuItem(context: Context, dto: MenuItemDTO) {
            val intent = Intent(context, TvActivityFilter::class.java)
            val bundle = Bundle()
            bundle.putSerializable("menu_item", dto)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        fun launchFromUri(context: Context, uri: String) {
            val intent = Intent(context, TvActivityFilter::class.java)
            val bundle = Bundle()
            bundle.putSerializable("bundle_uri", uri)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.tv_activity_filter)
        // Extra is a MenuItemDTO
        val menuItem = intent?.extras?.getSerializable("menu_item") as? MenuItemDTO
        // Each branch ends with return, so a later extra never replaces a fragment already chosen.
        if (menuItem != null) {
            val f = FilterFragment.FACTORY.createFromMenuItem(menuItem)
            contentFragment = f
            supportFragmentManager.beginTransaction()
                    .replace(binding.rootLayout.id, f)
                    .commit()
            return
        }

        // Extra is an AcsItemDTO
        val acsItemDTO = intent?.extras?.getSerializable("acs_item") as? AcsItemDTO
        if (acsItemDTO != null) {
            val f = FilterFragment.FACTORY.createFromAcsItem(acsItemDTO)
            contentFragment = f
            supportFragmentManager.beginTransaction()
                    .replace(binding.rootLayout.id, f)
                    .commit()
            return
        }

        // Extras are a content type with an optional menu id
        val contentType = intent?.extras?.getString("bundle_content_type")
        val menuId = intent?.extras?.getString("bundle_menu_id")
        // An empty content type counts as missing and falls through to the uri check.
        if (!contentType.isNullOrEmpty()) {
            val f = FilterFragment.FACTORY.createFromContentType(contentType, menuId)
            contentFragment = f
            supportFragmentManager.beginTransaction()
                    .replace(binding.rootLayout.id, f)
                    .commit()
            return
        }

        // Extra is a uri string
        val uri = intent?.extras?.getString("bundle_uri")
        if (!uri.isNullOrEmpty()) {
            val f = FilterFragment.FACTORY.createFromUri(uri)
            // createFromUri can return null, and control then falls through to the error dialog.
            if (f != null) {
                contentFragment = f
                supportFragmentManager.beginTransaction()
                        .replace(binding.rootLayout.id, f)
                        .commit()
                return
            }
        }

        // Reached only when no extra produced a fragment. The error is built from a fixed code and
        // an empty message, and contentFragment stays uninitialized.
        val error = ErrorMapper(this).toError(9999, "")
        DialogHelper.show(DialogFactory.createErrorDialog(this, error, true), ChannelResult.Empty, supportFragmentManager)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A null event skips the fragment and goes straight to the default handling.
        event ?: return super.onKeyDown(keyCode, event)
        // The isInitialized check covers the error path, where onCreate set no fragment; otherwise
        // the fragment gets the first chance to handle every key.
        if (::contentFragment.isInitialized && contentFragment.onKeyDown(keyCode, event)) return true
        return super.onKeyDown(keyCode, event)
    }
}
