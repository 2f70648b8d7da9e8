package com.normedex.tyt.debug

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.lifecycleScope
import app.content.TabItemData
import app.databinding.VerticalGridFormBinding
import app.debug.DebugMode
import app.device2.DeviceEnvUseCase
import app.tv.presenter.TabItemPresenter
import app.ui.TytTvBaseActivity
import app.util.ToastUtil
import com.normedex.lib.api.env.DeviceEnvData
import com.normedex.tyt.R
import com.normedex.tyt.debug.sleep.ConfigSleepTimeActivity
import kotlinx.coroutines.launch

/**
 * The engineers' debug settings, opened from the terms page. The message shows the backend environment: what the
 * device-env service keeps for this device, whether the app's config is cached and the config's service id. The
 * entries switch the environment (production, staging, develop), turn debug mode on or off and open the sleep-time
 * settings, which only debug mode opens.
 */
class DebugConfigActivity : TytTvBaseActivity() {

    companion object {
        private const val TAG = "DebugConfigActivity"

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DebugConfigActivity::class.java))
        }
    }

    private enum class Entry { Production, Staging, Develop, DebugMode, SleepTime }

    lateinit var deviceEnvUseCase: DeviceEnvUseCase

    private val viewModel: DebugConfigActivityVM by viewModels()
    private var binding: VerticalGridFormBinding? = null
    private val entries = ArrayObjectAdapter(TabItemPresenter().apply { clickAction = { onEntryClick(it.tag as TabItemData) } })

    private var envInfo = ""
    private var envConfig = ""
    private var envState = ""

    override fun inject() {
        (generatedComponent() as DebugConfigEntryPoint).injectDebugConfigActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_debug_config)
        val binding = binding!!
        binding.inputField.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.gridView.adapter = ItemBridgeAdapter(entries)
        binding.confirmButton.text = "關閉"
        binding.confirmButton.setOnClickListener { finish() }
        showEntries()

        // The view model's stream has no replay: collect before loading.
        lifecycleScope.launch {
            viewModel.envState.collect { value ->
                when (value) {
                    is DeviceEnvData -> envInfo = "裝置 ${value.deviceId}：設定服務 ${value.configUrls ?: "無"}"
                    is Boolean -> envConfig = "設定快取：${if (value) "有" else "無"}"
                    is String -> envState = "服務代號：$value"
                }
                binding.messageText.text = listOf(envInfo, envConfig, envState).filter { it.isNotEmpty() }.joinToString("\n")
            }
        }
        loadEnv()
    }

    private fun loadEnv() {
        viewModel.loadEnvInfo()
        viewModel.loadEnvConfig()
        viewModel.loadEnvState()
    }

    private fun showEntries() {
        entries.setItems(listOf(
            TabItemData(0, "正式環境", tag = Entry.Production),
            TabItemData(1, "測試環境", tag = Entry.Staging),
            TabItemData(2, "開發環境", tag = Entry.Develop),
            TabItemData(3, if (DebugMode.isEnabled) "工程模式：開" else "工程模式：關", tag = Entry.DebugMode),
            TabItemData(4, "休眠時間設定", tag = Entry.SleepTime),
        ), null)
    }

    private fun onEntryClick(item: TabItemData) {
        when (item.tag as Entry) {
            Entry.Production -> changeEnv { deviceEnvUseCase.changeToProd() }
            Entry.Staging -> changeEnv { deviceEnvUseCase.changeToStaging() }
            Entry.Develop -> changeEnv { deviceEnvUseCase.changeToDev() }
            Entry.DebugMode -> {
                DebugMode.setEnabled(!DebugMode.isEnabled)
                showEntries()
            }
            Entry.SleepTime -> ConfigSleepTimeActivity.launch(this)
        }
    }

    /** Switches, tells the result and reads the environment again. */
    private fun changeEnv(change: suspend () -> DeviceEnvUseCase.Result) {
        binding?.progressBar?.visibility = View.VISIBLE
        lifecycleScope.launch {
            val message = when (val result = change()) {
                DeviceEnvUseCase.Result.Success -> "切換成功"
                DeviceEnvUseCase.Result.MissingDeviceId -> "沒有 device id"
                is DeviceEnvUseCase.Result.Error -> "切換失敗：${result.message}"
            }
            binding?.progressBar?.visibility = View.GONE
            ToastUtil.show(this@DebugConfigActivity, message, Toast.LENGTH_SHORT)
            loadEnv()
        }
    }
}
