/*
 * Exercises the log-in paths against the test backend. They cover SMS log-in from the user centre,
 * a number from another country, a wrong code, one-key log-in of the last account, and QR log-ins
 * confirmed by fetching the scanned page with a phone number. openUserCentre runs the splash so
 * that the device's log-in way is stored, then opens MainActivity with the splash's intent and
 * selects the user-centre tab. scan decodes the shown QR bitmap with ZXing. Outcomes are read from
 * BaseApplication.userInfo, the latest toast and the user-centre panel.
 */
package com.galralor.derek.score.network

import android.app.Activity
import android.content.Intent
import com.makeramen.roundedimageview.RoundedDrawable
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.errors.ErrorCode
import com.galralor.derek.score.MainActivity
import com.galralor.derek.score.user.dialog.AccountListDialog
import com.galralor.derek.score.R
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.network.activity.LoginActivity
import com.galralor.derek.score.network.dialog.LoginQrDialog
import com.galralor.derek.score.base.dialog.LoginPrivacyDialog
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.Backend
import testing.BackendTest
import testing.logIn
import testing.runLooper
import testing.startSplash
import testing.texts
import java.net.URL

/** The log-in ways against the backend stand-in's sign-in routes, and the user centre's panel. */
@RunWith(RobolectricTestRunner::class)
class LogInTest : BackendTest() {

    /**
     * Null in tests that never open the user centre, hence the safe calls in closeMain.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun closeMain() {
        main?.pause()?.stop()?.destroy()
    }

    /** Starts the app as the launcher does, the splash storing the device's log-in way, and opens the main screen's user centre. */
    private fun openUserCentre(): MainActivity {
        val splash = startSplash()
        var next: Intent? = null
        // The splash's next intent is captured when it appears, since reading nextStartedActivity
        // removes it.
        runLooper(20_000) { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        // Built from the splash's intent, so MainActivity gets what the splash passed on.
        main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        runLooper(1_000)
        main!!.get().findViewById<View>(R.id.userCenterTab).performClick()
        return main!!.get()
    }

    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    @Test
    fun smsLogInFromTheUserCentreShowsTheUserAndTheAccountListAndLogOutClearsIt() {
        val screen = openUserCentre()
        screen.findViewById<View>(R.id.userInfoClickLoginBtn).performClick()

        // The button starts LoginActivity for a result; the request is kept so that the result can
        // be routed back.
        val request = shadowOf(screen).nextStartedActivityForResult
        val login = logIn(Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get())
        // The screens are built separately, so the log-in screen's result code is passed to the
        // main screen by hand.
        shadowOf(screen).receiveResult(request.intent, shadowOf(login).resultCode, null)
        runLooper(1_000)
        val panel = screen.findViewById<View>(R.id.mainUserCenterContainer)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("13812345678", BaseApplication.userInfo?.user?.phone)
        // The panel shows "用户" plus the last four digits of 13812345678.
        assertEquals(true, "用户5678" in texts(panel))

        screen.findViewById<View>(R.id.userInfoAccountListBtn).performClick()
        runLooper(3_000) { ShadowDialog.getLatestDialog() is AccountListDialog }
        // The dialog's window is laid out so that its list rows exist for texts.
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
    fun smsLogInTakesANumberOfAnotherCountry() {
        logIn(phone = "91234567", country = 1)                             // +852

        assertEquals("91234567", BaseApplication.userInfo?.user?.phone)
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        // typed shifts each digit of the received code up by one and wraps 9 to 0, so 123456
        // becomes 234567 and never matches.
        val screen = logIn(typed = { code -> code.map { '0' + (it - '0' + 1) % 10 }.joinToString("") })

        // After the refusal the screen stays open and the toast carries the INVALID_PARAMETERS
        // message.
        assertEquals(listOf(ErrorCode.INVALID_PARAMETERS.errMsg, "false"), listOf(toast(), screen.isFinishing.toString()))
        assertEquals(null, BaseApplication.userInfo)
    }

    @Test
    fun lastAccountLogsInAgainWithOneKeyAfterLoggingOut() {
        // This first log-in leaves an account behind, which the one-key log-in offers after the
        // log-out.
        logIn()
        val centre = openUserCentre()
        val shown = BaseApplication.userInfo
        runLooper(5_000) { BaseApplication.userInfo !== shown }             // the centre's refresh of the user is answered first
        centre.findViewById<View>(R.id.userInfoLoginOutLL).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirmEnsure).performClick()
        runLooper(5_000) { BaseApplication.userInfo == null }

        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // With a last account on record, the one-key radio is already checked when the screen
        // opens.
        assertEquals(true, screen.findViewById<android.widget.RadioButton>(R.id.loginOneKeyQuickLoginRb).isChecked)
        screen.findViewById<View>(R.id.loginOneKeyLoginBtn).performClick()
        runLooper(5_000) { screen.isFinishing }
        assertEquals("13812345678", BaseApplication.userInfo?.user?.phone)
    }

    /** What a phone reads from the QR code that [qr] shows. */
    private fun scan(qr: ImageView): String {
        runLooper(5_000) { qr.drawable != null }
        // The QR drawable is either a RoundedDrawable or a plain BitmapDrawable; either way its
        // bitmap is what gets decoded.
        val bitmap = (qr.drawable as? RoundedDrawable)?.sourceBitmap ?: (qr.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // PURE_BARCODE tells ZXing that the image holds only the code, so the reader does not have
        // to search for it.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
            mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    @Test
    fun qrLogInIsTakenOnceThePhoneConfirmsIt() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val page = scan(screen.findViewById(R.id.loginQrCodeIv))
        runLooper(9_000)                                                    // polled twice while nobody has scanned
        // No toast and the screen still open means the polls while unscanned changed nothing.
        assertEquals(listOf(null, false), listOf(toast(), screen.isFinishing))

        // Fetching the scanned page with a phone number confirms the code at the test backend. The
        // screen then finishes once a poll sees the confirmation.
        URL("$page&phone=13900000000").readText()
        runLooper(15_000) { screen.isFinishing }
        assertEquals("13900000000", BaseApplication.userInfo?.user?.phone)
    }

    /**
     * With the device's log-in way set to [loginMethod], the user centre's log-in shows a QR code,
     * which [qr] finds; once a phone confirms it at the stand-in, the panel shows the user.
     */
    private fun qrLogInFromTheUserCentre(loginMethod: Int, qr: (MainActivity) -> ImageView?) {
        Backend.server.setDevice("loginMethod", loginMethod)
        // loginMethod is set back to 2 as soon as the user centre has opened, even if opening
        // fails.
        val screen = try { openUserCentre() } finally { Backend.server.setDevice("loginMethod", 2) }
        screen.findViewById<View>(R.id.userInfoClickLoginBtn).performClick()
        runLooper(5_000) { qr(screen) != null }
        val page = scan(qr(screen)!!)

        URL("$page&phone=13700000000").readText()
        runLooper(10_000) { BaseApplication.userInfo != null }
        // A short extra run lets the panel refresh after userInfo is set, e.g. to "用户0000" for
        // 13700000000.
        runLooper(500)
        assertEquals("13700000000", BaseApplication.userInfo?.user?.phone)
        assertEquals(true, "用户0000" in texts(screen.findViewById(R.id.mainUserCenterContainer)))
    }

    @Test
    fun officialAccountQrFromTheUserCentreLogsInOnceConfirmed() = qrLogInFromTheUserCentre(1) { screen ->
        screen.supportFragmentManager.fragments.filterIsInstance<LoginQrDialog>().firstOrNull()?.dialog?.findViewById(R.id.loginQrCodeIv)
    }

    @Test
    fun weChatQrFromTheUserCentreLogsInOnceConfirmed() = qrLogInFromTheUserCentre(0) {
        (ShadowDialog.getLatestDialog() as? LoginPrivacyDialog)?.findViewById(R.id.loginQrCodeIv)
    }
}
