/*
 * Shows the add-to-home-screen recommendation dialog through the injected RecommendDialogHelper
 * and reports impressions and user choices to Firebase Analytics. onCreate first registers the
 * choice callback, then asks the helper to show the dialog once the lifecycle is at CREATED. If
 * the dialog cannot be shown, the activity finishes. onActivityResult lets the helper claim a
 * returning result and, when it does, shows the dialog again; otherwise the activity finishes.
 * Each path that shows the dialog logs an Add_homeScreen_imp event carrying the helper's title.
 */
package com.normedex.tyt.androidtv.recommend

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.recommend2.RecommendDialogHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.normedex.lib.utils.Log
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AddRecommendDialogActivity : RecommendBaseActivity() {
    @Inject
    lateinit var presenter: RecommendDialogHelper

    companion object {
        /**
         * Starts through the caller's launcher, so the caller receives this activity's result when
         * it finishes.
         */
        fun launchFrom(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
            Log.e("AddRecommendDialogActivity", "lifeCircle  launch AddRecommendDialogActivity")
            launcher.launch(Intent(activity, AddRecommendDialogActivity::class.java))
        }


        /**
         * Reached only through the helper's callback. true and false map to two selection labels,
         * which are logged under Add_homeScreen_reco with the helper's title as creative_name.
         */
        private fun sendSelectionEvent(activity: AddRecommendDialogActivity, isPositive: Boolean) {
            val bundle = android.os.Bundle()
            val selection = if (isPositive) "新增" else "取消"

            bundle.putString("title", selection)
            bundle.putString("creative_name", activity.presenter.title)

            Log.e("AddRecommendDialogActivity", " sendFirebase androidTVChannelDialog  用戶點擊事件 : Add_homeScreen_reco,  $selection, CREATIVE_NAME = ${activity.presenter.title}")
            FirebaseAnalytics.getInstance(activity.applicationContext)
                .logEvent("Add_homeScreen_reco", bundle)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A true return means the helper handled this result, and the dialog is shown again in
        // lifecycleScope. Any other result closes the activity.
        if (presenter.onActivityResult(requestCode, resultCode, this)) {
            lifecycleScope.launch {
                val success = presenter.showAddDialog(this@AddRecommendDialogActivity)
                // showAddDialog suspends and returns false when no dialog was shown; finishing
                // then keeps an empty activity off screen.
                if (!success) {
                    finish()
                } else {
                    val bundle = Bundle()
                    bundle.putString("creative_name", presenter.title)
                    Log.e("AddRecommendDialogActivity", " impression CREATIVE_NAME = ${presenter.title}")
                    FirebaseAnalytics.getInstance(applicationContext)
                            .logEvent("Add_homeScreen_imp", bundle)
                }
            }
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the dialog is shown, so a choice made in the dialog reaches
        // sendSelectionEvent.
        presenter.setCallback {
            sendSelectionEvent(this@AddRecommendDialogActivity, it)
        }
        launchWhenState(Lifecycle.State.CREATED) {
            val success = presenter.showAddDialog(this@AddRecommendDialogActivity)
            if (!success) {
                finish()
            } else {
                val bundle = Bundle()
                bundle.putString("creative_name", presenter.title)
                Log.e("AddRecommendDialogActivity", " impression CREATIVE_NAME = ${presenter.title}")
                FirebaseAnalytics.getInstance(applicationContext)
                        .logEvent("Add_homeScreen_imp", bundle)

            }
        }
    }
}
