/*
 * Hosts one channel-player fragment full screen and passes it the channel, headend, episode index
 * and episode content id that arrive as intent extras. onCreate reads the extras and falls back to
 * the configured default headend. It then adds the fragment after a short delay and hands over the
 * values once the fragment's view exists. Key presses go to the fragment first, and Back or Escape
 * only opens a quit dialog when the fragment does not consume them. A new intent only retunes the
 * existing fragment, and leaving the foreground ends the activity.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.utils.Log
import app.databinding.RootLayoutBinding2
import app.dialog.TvAlertDialog
import app.dialog.DialogFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.DialogHelper
import app.util.ChannelResult
import com.normedex.tyt.R

class TvActivityChPlayerV2 : TvChPlayerV2ActivityBase() {

    companion object {
        private const val TAG = "TvActivityChPlayerV2"
        private const val EXTRA_CH_NUMBER_OR_CDN = "bundle_ch_number_or_cdn"
        private const val EXTRA_HEADEND_ID = "bundle_headend_id"
        private const val EXTRA_E_INDEX = "bundle_e_index"
        private const val EXTRA_E_CONTENT_ID = "bundle_e_content_id"

        /**
         * Start the player with a channel.
         *
         * @param context          Context
         * @param channelNumberOrCdn  number or cdn
         * @param headend          headendId, default is null
         * @param eIndex           episode index
         * @param eContentId       episode content id
         */
        fun launch(
            context: Context,
            channelNumberOrCdn: String = "",
            headend: String? = null,
            eIndex: Int = 0,
            eContentId: String = ""
        ) {
            // The four extras written here use the same keys that onCreate and onNewIntent read
            // back. A null headend is read back as an empty string, so it ends up replaced by the
            // configured default.
            val intent = Intent(context, TvActivityChPlayerV2::class.java)
            val bundle = Bundle().apply {
                putString(EXTRA_CH_NUMBER_OR_CDN, channelNumberOrCdn)
                putString(EXTRA_HEADEND_ID, headend)
                putInt(EXTRA_E_INDEX, eIndex)
                putString(EXTRA_E_CONTENT_ID, eContentId)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Must be assigned before onCreate runs whenever no headend extra is supplied. Otherwise
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var liTVConfig: ILiTVConfig

    private lateinit var binding: RootLayoutBinding2
    /**
     * These defaults stay in place when the intent lacks an extra.
     */
    private var bundleChannelNumberOrCdn = ""
    private var bundleHeadendId = ""
    private var bundleEContentId = ""
    private var eIndex = 0
    private var exitDialog: TvAlertDialog? = null

    /** 以 lazy 方式保持對 mChannelFragment 的單一參照 (single cached instance). */
    private val channelFragment: ChannelFragmentV2 by lazy {
        // createInstance runs only on first access. The same instance is then added in onCreate,
        // receives key events and is removed in onDestroy.
        ChannelFragmentV2.createInstance()
    }

    private fun showExitDialog() {
        // Dismissing any earlier dialog keeps repeated Back presses from stacking several quit
        // dialogs.
        exitDialog?.dismiss()
        val title = getString(R.string.stb_lite_dialog_msg_quit)
        val cancelDialog = getString(R.string.stb_lite_dialog_set_cancel)
        val okDialog = getString(R.string.stb_lite_dialog_set_ok)

        // 建立離開確認對話框
        exitDialog = DialogFactory.createConfirmDialog(
            context = this,
            title = title,
            hint = "",
            negativeBtnName = cancelDialog,
            onCancelListener = { dialog ->
                dialog.dismiss()
            },
            positiveBtnName = okDialog,
            onSubmitListener = { dialog ->
                channelFragment.stopPlayer()
                dialog.dismiss()
                finish()
            },
            isRedBtn = true,
            onLoadEndListener = { dialog ->
                dialog.setTitleGravity(Gravity.CENTER)
            }
        )

        // 顯示對話框
        exitDialog?.let { dialog ->
            DialogHelper.show(
                dialog = dialog,
                fragment = ChannelResult.Empty,
                fragmentManager = supportFragmentManager
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 嘗試重置 EPG DB
        try {
            // A failure here is only printed, so the player still opens without a reset EPG
            // database.
            EpgSQLiteDBHelper.getInstance(applicationContext).resetInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 使用 DataBindingUtil 取得已 inflate 的 binding
        binding = DataBindingUtil.setContentView(this, R.layout.tv_activity_channel_player_v2)

        // ============ 取得 Intent extras ============
        intent?.let { safeIntent ->
            bundleChannelNumberOrCdn = safeIntent.getStringExtra(EXTRA_CH_NUMBER_OR_CDN) ?: ""
            // A missing extra becomes an empty string, and onNewIntent uses the same rule. An
            // empty headend triggers the default lookup below.
            bundleHeadendId = safeIntent.getStringExtra(EXTRA_HEADEND_ID) ?: ""
            eIndex = safeIntent.getIntExtra(EXTRA_E_INDEX, 0)
            bundleEContentId = safeIntent.getStringExtra(EXTRA_E_CONTENT_ID) ?: ""
        }

        // 若 headendId 為空，就改取預設
        if (bundleHeadendId.isEmpty()) {
            // For example, an intent launched with headend = null gets the configured default
            // here, before the fragment ever sees the value.
            bundleHeadendId = liTVConfig.getDefaultHeadendId()
            Log.e(TAG, "bundleHeadend.isNullOrEmpty, read litv config getDefaultHeadendId = $bundleHeadendId")
        }

        Log.e(TAG, "onCreate bundleChannelNumberOrCdn = $bundleChannelNumberOrCdn, bundleHeadend = $bundleHeadendId")

        // ============ 延遲 100ms 後 add channelFragment ============
        lifecycleScope.launch {
            // The coroutine runs on lifecycleScope, so it is cancelled if the activity is
            // destroyed during the delay and the fragment is then never added.
            delay(100)

            // 1) 先以 FragmentTransaction add，但不 commit
            val transaction = supportFragmentManager.beginTransaction()
            // Committing a transaction only schedules it, so the fragment's view usually does not
            // exist yet on the next line. Both branches apply the same setup: immediately if the
            // view exists, or later through the onViewCreated callback.
            transaction.add(binding.rootLayout.id, channelFragment)

            // 2) 開始 commit
            transaction.commitAllowingStateLoss()

            // 3) 再取出 channelFragment，判斷 isViewCreated()
            if (channelFragment.isViewCreated()) {
                Log.e(TAG, "mChannelFragment.isOnViewCreated() = true, call onLiTVConfigReady bundleHeadend= $bundleHeadendId")
                // All four bundle values and the media-session helper are set before
                // onLiTVConfigReady, so they are already in place when it is called.
                channelFragment.run {
                    setBundleHeadend(bundleHeadendId)
                    setBundleChannelCdnForUri(bundleChannelNumberOrCdn)
                    setBundleEIndex(eIndex)
                    setBundleEContentId(bundleEContentId)
                    setMediaSessionUtils(lifecycleHelper)
                    onLiTVConfigReady()
                }
            } else {
                // 若尚未 ViewCreated，就設定回呼
                channelFragment.setOnViewCreatedCallback {
                    // Runs once the fragment's view is created and uses the field values as they
                    // are at that moment. Any change made by onNewIntent before then is therefore
                    // picked up.
                    Log.c(
                        TAG,
                        "fragmentChPlayerV2 onViewCreated bundle_headend = $bundleHeadendId, " +
                                "channelNumberOrCdn = $bundleChannelNumberOrCdn"
                    )
                    channelFragment.run {
                        setBundleHeadend(bundleHeadendId)
                        setBundleChannelCdnForUri(bundleChannelNumberOrCdn)
                        setBundleEIndex(eIndex)
                        setBundleEContentId(bundleEContentId)
                        setMediaSessionUtils(lifecycleHelper)
                        onLiTVConfigReady()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // remove channelFragment
        val frg = channelFragment
        // The remove runs after super.onDestroy, when state may already be saved.
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit would throw in
        // that case.
        Log.c(TAG, "fragment remove and commitAllowingStateLoss")
        supportFragmentManager
            .beginTransaction()
            .remove(frg)
            .commitAllowingStateLoss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 先給 channelFragment 處理
        val frg = channelFragment
        // The fragment gets first refusal on every key. Returning true here stops both the exit
        // dialog and the default handling.
        if (frg.onKeyDown(keyCode, event)) {
            Log.c(TAG, "channel fragment handleed")
            return true
        }

        // 返回鍵 / ESC 顯示離開對話框
        return when (keyCode) {
            // Back and Escape are consumed here, so the activity never finishes directly from
            // these keys. Only the dialog's OK action calls finish.
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                showExitDialog()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val frg = channelFragment
        // Mirrors onKeyDown: a consumed key-up skips the activity's default handling.
        if (frg.onKeyUp(keyCode, event)) {
            Log.c(TAG, "")
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // Only the channel and headend are refreshed here. The episode index and content id
            // keep their earlier values, and an empty headend is not replaced by the default.
            bundleChannelNumberOrCdn = it.getStringExtra(EXTRA_CH_NUMBER_OR_CDN) ?: ""
            bundleHeadendId = it.getStringExtra(EXTRA_HEADEND_ID) ?: ""
            // An empty channel value leaves playback unchanged. Any exception thrown while
            // retuning is swallowed.
            if (bundleChannelNumberOrCdn.isNotEmpty()) {
                try {
                    // 在同 activity 內嘗試重新處理 Uri
                    channelFragment.handleNewChannelUri(bundleChannelNumberOrCdn)
                } catch (e: Exception) {
                    // do nothing
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        // Because the activity finishes whenever it leaves the foreground, returning to the player
        // always goes through onCreate again.
        super.onStop()
        // 離開前景即結束播放頁
        finish()
    }

}
