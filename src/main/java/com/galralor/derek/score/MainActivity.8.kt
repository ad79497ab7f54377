package com.galralor.derek.score

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import app.binding.ActivityMainBinding
import app.event.ToggleEvent
import app.event.VoiceEvent
import app.phone.PhoneInfoManager
import com.galralor.derek.score.player.activity.BasePlayerActivity
import log.AppLog
import org.greenrobot.eventbus.Subscribe

class MainActivity : BasePlayerActivity<ActivityMainBinding>(), View.OnClickListener,
    View.OnFocusChangeListener {

    @JvmField
    var networkReady = false

    // Dispatches voice command codes to the matching UI actions
    @Subscribe
    fun onMessageEvent(event: VoiceEvent) {
        AppLog.instance.debug("收到语音指令: ${event.voiceCode}")
        when (event.voiceCode) {
            // EventBus may deliver on the posting thread, so each UI action is moved to the main
            // thread. Codes not listed, 105 included, are ignored.
            100 -> runOnUiThread { clickFirstItem() }
            101 -> runOnUiThread { clickSecondItem() }
            102 -> runOnUiThread { clickThirdItem() }
            103 -> runOnUiThread { clickFourthItem() }
            104 -> runOnUiThread { clickFifthItem() }
            106 -> runOnUiThread { clickSixthItem() }
            107 -> {
                // Return leaves the whole handler, so codes 107 and 122 are dropped, not queued,
                // while networkReady is false.
                if (!networkReady) return
                runOnUiThread { showScorePlayList() }
            }
            122 -> {
                if (!networkReady) return
                runOnUiThread { showPlayListDialog() }
            }
            else -> {
            }
        }
    }

    // Shows or hides the floating window
    @Subscribe
    fun onMessageEvent(event: ToggleEvent) {
        AppLog.instance.debug("收到eventBus消息了22    ${event.enabled}")
        if (event.enabled) {
            showFloatWindow()
        } else {
            dismissFloat()
        }
    }

    inner class WifiBroadcast : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            AppLog.instance.debugWithTag(getLogTag(), "收到网络变化广播")
            onNetworkChanged()
        }

    }

    inner class OtherBroadcast : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            AppLog.instance.debugWithTag(getLogTag(), "收到其他广播")
            // A null intent or action makes this comparison false, so the intent is ignored.
            if (intent?.action.equals("com.galralor.action.UPDATE_INSTRUMENT_INSERT_STATE", false)) {
                // A missing "state" extra is reported as 0.
                val state = intent?.getIntExtra("state", 0) ?: 0
                PhoneInfoManager.instance.setInstrumentUsed(state)
                AppLog.instance.debugWithTag(getLogTag(), "乐器状态：" + state)
            }
        }

    }
}
