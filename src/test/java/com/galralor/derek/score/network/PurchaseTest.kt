/*
 * Drives the purchase flows against the test backend under Robolectric: a VIP plan bought from a
 * locked score, a single score unlocked, a single lesson bought, and a member level upgraded. Each
 * test logs in, clicks through to the payment QR dialog, finds it by fragment tag, then runs the
 * looper while the screen polls the order status. Outside whilePaid the order stays unpaid, so the
 * tests check that the QR dialog is still up and nothing is granted. Inside whilePaid, the
 * assertions that follow expect the order to be reported paid. MMKV and BaseApplication.userInfo
 * are global state shared with the app under test.
 */
package com.galralor.derek.score.network

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galralor.derek.score.R
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.network.dialog.BuyCourseDialog
import com.galralor.derek.score.network.dialog.PayQrDialog
import com.galralor.derek.score.course.activity.CourseDetailsActivity
import com.galralor.derek.score.course.entity.CourseInfo
import app.resources.AppStrings
import testing.layOut
import com.galralor.derek.score.network.dialog.VipPurchaseDialog
import com.galralor.derek.score.player.activity.ScoreUnlockActivity
import com.galralor.derek.score.score.ScoreIds
import com.tencent.mmkv.MMKV
import com.google.gson.Gson
import com.galralor.derek.score.base.vo.MemberSubsVo
import com.galralor.derek.score.base.vo.UserInfoVo
import com.galralor.derek.score.base.vo.VipVo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.BackendTest
import testing.logIn
import testing.openScoreList
import testing.runLooper
import testing.texts
import testing.views
import testing.whilePaid

/** Purchases by payment QR against the billing stand-in, whose orders stay unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class PurchaseTest : BackendTest() {

    /**
     * Takes the text of the latest toast by casting its view to TextView. It is null when no toast
     * was shown or the view is not a TextView, so a comparison fails on null rather than throwing.
     */
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /**
     * Casts the fragment found under the QR dialog's tag. The cast throws if nothing is attached,
     * so call this only after waiting for that tag.
     */
    private fun qrDialog(screen: FragmentActivity) =
        screen.supportFragmentManager.findFragmentByTag("PayScanQRCodeDialog") as PayQrDialog

    @Test
    fun vipOrderForALockedScoreShowsItsQrAndStaysUnpaid() {
        logIn()
        val screen = openScoreList("11").get()
        val list = screen.findViewById<RecyclerView>(ScoreIds.scoreDetailsRv)
        // The parent check keeps only the list's own rows, not views nested inside them. Clicking
        // the container of the row that holds the song name opens a confirm dialog, because the
        // score is locked.
        views(list).first { it.parent == list && "月亮代表我的心" in texts(it) }.findViewById<View>(R.id.itemScoreContainer).performClick()
        // Confirming the latest dialog is what opens the VIP purchase dialog under the tag
        // "VipDialog".
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirmEnsure).performClick()
        // A short looper run lets the dialog fragment commit before it is looked up by tag.
        runLooper(100)
        val vip = (screen.supportFragmentManager.findFragmentByTag("VipDialog") as VipPurchaseDialog).requireDialog().window!!.decorView
        // Waits up to 5 000 ms until some text starts with ¥, that is, until the plan prices have
        // loaded.
        runLooper(5_000) { texts(vip).any { it.startsWith("¥") } }

        vip.findViewById<View>(R.id.wxPayContainer).performClick()          // the agreement is not yet accepted
        // With the agreement box unchecked, the click only shows this toast and starts no order.
        assertEquals("请确认并同意云帆会员服务协议", toast())
        // Setting the box directly, without a click, is enough for the next click to go through.
        vip.findViewById<CheckBox>(R.id.agreeDramaAgreementCb).isChecked = true
        vip.findViewById<View>(R.id.wxPayContainer).performClick()
        runLooper(5_000) { screen.supportFragmentManager.findFragmentByTag("PayScanQRCodeDialog") != null }
        val qr = qrDialog(screen)
        // Compares the first two texts and the fourth of the QR dialog; the third is skipped.
        assertEquals(listOf("开通会员", "¥25.00", "微信扫码支付"), texts(qr.requireView()).take(2) + texts(qr.requireView())[3])

        runLooper(7_000)                                                      // two polls of the pay status
        // After those polls the order is still unpaid, so the dialog stays open and the user has
        // no VIP.
        assertEquals(true, qr.requireDialog().isShowing)
        assertEquals(null, BaseApplication.userInfo?.vip)
    }

    /** The unlock screen for S003 (¥3.00) as the score lists open it, with the price they cache. */
    private fun unlockScreen(scoreDisPrice: String, memberLevels: String = "") = Robolectric.buildActivity(ScoreUnlockActivity::class.java,
        Intent().putExtra("kv_buy_course_price", MediaInfoTable("3", "S003", "月亮代表我的心", 0, null, 0, 0, 11L, 1, "流行",
            "YLDBWDX", "邓丽君", pitchName = "C调", timeName = "4/4", tempo = 72)).also {
        // This runs in also, after buildActivity but before setup, so the cached price is in place
        // when the activity starts. scoreDisPrice "0" makes the screen finish at once, while
        // "3.00" makes it show a pay code. memberLevels is pasted inside the array brackets, so it
        // must be empty or comma-separated JSON objects.
        MMKV.defaultMMKV().encode("kv_buy_course_price",
            """{"scoreEffectiveDay":0,"scorePrice":"3.00","scoreDisPrice":"$scoreDisPrice","memberLevel":[$memberLevels]}""")
    })

    @Test
    fun scoreFreeAtTheUsersPriceUnlocksAtOnceAndAPaidOrderUnlocksIt() {
        logIn()
        // With a price of 0 the screen finishes during setup and returns RESULT_OK together with
        // the result extra.
        val free = unlockScreen("0").setup().get()
        assertEquals(true, free.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(free).resultCode)
        assertEquals(3, shadowOf(free).resultIntent.getIntExtra("intent_buy_score_result", 0))

        val screen = unlockScreen("3.00").setup().get()
        // Here, clicking the agreement row alone is what starts the order; 7 000 ms later the pay
        // code image must be set.
        screen.findViewById<View>(R.id.scoreUnlockAgreeAgreementLL).performClick()
        runLooper(7_000)
        assertEquals(true, screen.findViewById<android.widget.ImageView>(R.id.scoreUnlockPayCodeIv).drawable != null)
        assertEquals(false, screen.isFinishing)                               // unpaid after two polls
        // Runs the looper in slices of up to 3 500 ms until the screen finishes, which needs a
        // poll that reports the order paid.
        whilePaid { runLooper(3_500) { screen.isFinishing } }
        assertEquals(screen.getString(AppStrings.pay_success), toast())
        assertEquals(3, shadowOf(screen).resultIntent.getIntExtra("intent_buy_score_result", 0))
    }

    @Test
    fun lockedLessonOffersTheLessonByItselfAndItsOrderStaysUnpaid() {
        logIn()
        val details = Robolectric.buildActivity(CourseDetailsActivity::class.java,
            Intent().putExtra("intent_course_info_params", CourseInfo("1", "C001", "王老师", 0))).setup().get()
        val lessons = details.findViewById<RecyclerView>(R.id.courseDetailsCategoryRv)
        // Waits until the lesson list holds three rows.
        runLooper(5_000) { (lessons.adapter?.itemCount ?: 0) == 3 }
        // Gives the list a 1600 x 900 size so that its rows are laid out and views can find them.
        layOut(lessons, 1600, 900)
        views(lessons).first { it.parent == lessons && texts(it).any { text -> "第一首曲子" in text } }.performClick()
        runLooper(5_000) { details.supportFragmentManager.findFragmentByTag("BuyCourseDialog") != null }
        val buy = (details.supportFragmentManager.findFragmentByTag("BuyCourseDialog") as BuyCourseDialog).requireView()
        // Lets the purchase dialog fill its option list before the options are searched.
        runLooper(100)
        val options = buy.findViewById<RecyclerView>(R.id.dialogBuyCourseRv)
        // Picks the option row whose texts include the buy_lesson string.
        views(options).first { it.parent == options && details.getString(AppStrings.buy_lesson) in texts(it) }.performClick()
        buy.findViewById<CheckBox>(R.id.agreeDramaAgreementCb).isChecked = true
        buy.findViewById<View>(R.id.wxPayContainer).performClick()
        runLooper(5_000) { details.supportFragmentManager.findFragmentByTag("PayScanQRCodeDialog") != null }

        val qr = qrDialog(details)
        // The QR dialog's title names the lesson and is followed by the lesson price.
        assertEquals(listOf("解锁章节:第一首曲子", "¥9.90"), texts(qr.requireView()).take(2))
        runLooper(7_000)
        assertEquals(true, qr.requireDialog().isShowing)
    }

    @Test
    fun paidUpgradeFromTheUnlockScreenWritesTheNewLevelToTheUserAndItsStore() {
        logIn()
        // Makes the user a level-1 member before the screen opens, so that the level-2 plan is an
        // upgrade.
        BaseApplication.userInfo!!.vip = VipVo("1", "会员", 1, "VIP", "VIP", null,
            MemberSubsVo("1", "1", "会员", "1", "P11", "", "", 0))
        // Two levels, both with a memberScorePrice of "0", inserted into the cached price's
        // memberLevel array.
        val levels = """{"id":"1","level":1,"name":"会员","denomination":"VIP","memberScorePrice":"0"},{"id":"2","level":2,"name":"超级会员","denomination":"SVIP","memberScorePrice":"0"}"""
        val screen = unlockScreen("3.00", levels).setup().get()
        val options = screen.findViewById<RecyclerView>(R.id.scoreUnlockRv)
        // The option list must be laid out before its rows can be found.
        layOut(options, 1600, 400)
        views(options).first { it.parent == options && "超级会员" in texts(it) }.performClick()
        screen.findViewById<View>(R.id.scoreUnlockOpenVipBtn).performClick()
        runLooper(100)
        // Opened from the unlock screen, the VIP dialog uses the tag "openViewDialog", not
        // "VipDialog".
        val vip = (screen.supportFragmentManager.findFragmentByTag("openViewDialog") as VipPurchaseDialog).requireDialog().window!!.decorView
        runLooper(5_000) { texts(vip).any { it.startsWith("¥") } }
        vip.findViewById<CheckBox>(R.id.agreeDramaAgreementCb).isChecked = true
        vip.findViewById<View>(R.id.aliPayContainer).performClick()
        runLooper(5_000) { screen.supportFragmentManager.findFragmentByTag("PayScanQRCodeDialog") != null }
        assertEquals("开通超级会员", texts(qrDialog(screen).requireView())[0])          // the stand-in knows no earlier level

        // Waits until a paid poll has raised the in-memory user to level 2.
        whilePaid { runLooper(3_500) { BaseApplication.userInfo!!.vip!!.level == 2 } }
        assertEquals(2, BaseApplication.userInfo!!.vip!!.level)
        // The same level must be stored too: the kv_user_info JSON in MMKV, read back with Gson,
        // has the new level.
        assertEquals(2, Gson().fromJson(MMKV.defaultMMKV().decodeString("kv_user_info"), UserInfoVo::class.java).vip!!.level)
    }
}
