package testing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galralor.derek.score.R
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.network.activity.LoginActivity
import com.tencent.mmkv.MMKV
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream

/**
 * Logs in as a user does on the log-in [screen]: the phone tab, the agreement, the dialing code at
 * [country] in its list, the number and the SMS code typed on its keypad. The code is read from
 * the backend stand-in's log, as from the phone, and [typed] is what the user makes of it.
 */
fun logIn(
    screen: LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get(),
    phone: String = "13812345678",
    typed: (String) -> String = { it },
    country: Int = 0,
): LoginActivity {
    val log = ByteArrayOutputStream()
    val out = System.out
    System.setOut(PrintStream(object : OutputStream() {
        override fun write(b: Int) { out.write(b); synchronized(log) { log.write(b) } }
    }, true))
    try {
        // the screen first fetches its log-in QR code, and takes no other request until it has it
        runLooper(5_000) { screen.findViewById<android.widget.ImageView>(R.id.loginQrCodeIv).drawable != null }
        screen.findViewById<View>(R.id.loginPhoneNumberLoginRb).performClick()
        screen.findViewById<View>(R.id.loginAgreeAgreementLL).performClick()
        screen.findViewById<android.widget.Spinner>(R.id.loginCountrySelectSpinner).setSelection(country)
        runLooper(100)
        val keys = screen.findViewById<RecyclerView>(R.id.loginRv)
        fun press(label: String) {
            layOut(keys, 600, 800)
            views(keys).first { it.parent == keys && texts(it).any { text -> text.startsWith(label) } }.performClick()
        }
        phone.forEach { press(it.toString()) }
        press("获取验证码")
        runLooper(5_000) { screen.findViewById<View>(R.id.loginVerificationCodeLL).visibility == View.VISIBLE }
        val code = Regex("SMS code for $phone is (\\d+)").find(synchronized(log) { log.toString() })!!.groupValues[1]
        val toasts = ShadowToast.shownToastCount()
        typed(code).forEach { press(it.toString()) }
        runLooper(5_000) { screen.isFinishing || ShadowToast.shownToastCount() > toasts }
        return screen
    } finally {
        System.setOut(out)
    }
}

/** Forgets the log-in, as the app does when the user logs out, so later tests start logged out. */
fun logOut() {
    BaseApplication.userInfo = null
    MMKV.defaultMMKV().encode("kv_user_info", "")
    MMKV.defaultMMKV().encode("kv_last_login_info", "")
}
