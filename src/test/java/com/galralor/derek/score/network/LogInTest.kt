package com.galralor.derek.score.network

import android.app.Activity
import android.content.Intent
import com.makeramen.roundedimageview.RoundedDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.errors.ErrorCode
import com.galralor.derek.score.MainActivity
import com.galralor.derek.score.user.dialog.AccountListDialog
import com.galralor.derek.score.R
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.network.activity.LoginActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.Backend
import testing.logIn
import testing.logOut
import testing.runLooper
import testing.startSplash
import testing.texts
import java.net.URL

/** The log-in ways against the backend stand-in's sign-in routes, and the user centre's panel. */
@RunWith(RobolectricTestRunner::class)
class LogInTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            Backend.server
        }
    }

    private var main: ActivityController<MainActivity>? = null

    @After
    fun forgetLogIn() {
        logOut()
        main?.pause()?.stop()?.destroy()
    }

    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    @Test
    fun smsLogInFromTheUserCentreShowsTheUserAndTheAccountListAndLogOutClearsIt() {
        val splash = startSplash()
        var next: Intent? = null
        runLooper(20_000) { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val screen = main!!.get()
        runLooper(1_000)
        screen.findViewById<View>(R.id.userCenterTab).performClick()
        screen.findViewById<View>(R.id.userInfoClickLoginBtn).performClick()

        val request = shadowOf(screen).nextStartedActivityForResult
        val login = logIn(Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get())
        shadowOf(screen).receiveResult(request.intent, shadowOf(login).resultCode, null)
        runLooper(1_000)
        val panel = screen.findViewById<View>(R.id.mainUserCenterContainer)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("13812345678", BaseApplication.userInfo?.user?.phone)
        assertEquals(true, "用户5678" in texts(panel))

        screen.findViewById<View>(R.id.userInfoAccountListBtn).performClick()
        runLooper(3_000) { ShadowDialog.getLatestDialog() is AccountListDialog }
        val accounts = ShadowDialog.getLatestDialog().window!!.decorView.also { testing.layOut(it, 1200, 800) }
        assertEquals(true, "用户5678" in texts(accounts))
        ShadowDialog.getLatestDialog().dismiss()

        screen.findViewById<View>(R.id.userInfoLoginOutLL).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirmEnsure).performClick()
        runLooper(5_000) { BaseApplication.userInfo == null }
        assertEquals(null, BaseApplication.userInfo)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.userInfoClickLoginBtn).visibility)
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        val screen = logIn(typed = { code -> code.map { '0' + (it - '0' + 1) % 10 }.joinToString("") })

        assertEquals(listOf(ErrorCode.INVALID_PARAMETERS.errMsg, "false"), listOf(toast(), screen.isFinishing.toString()))
        assertEquals(null, BaseApplication.userInfo)
    }

    @Test
    fun qrLogInIsTakenOnceThePhoneConfirmsIt() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val qr = screen.findViewById<ImageView>(R.id.loginQrCodeIv)
        runLooper(5_000) { qr.drawable != null }
        val bitmap = (qr.drawable as RoundedDrawable).sourceBitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val page = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text

        URL("$page&phone=13900000000").readText()
        runLooper(15_000) { screen.isFinishing }
        assertEquals("13900000000", BaseApplication.userInfo?.user?.phone)
    }
}
