package start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.widget.TextView
import testing.Backend
import testing.installAssistant
import testing.runLooper
import testing.startMlKit
import com.galralor.derek.score.R
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app as a TV box would: the backend stand-in comes up, the launcher activity named in
 * the manifest opens, and each screen that opens is saved as a PNG under target/screens. This class
 * does the host's part (Android id, permission answers, the user's "agree" on the consent, starting
 * the activity the app asks for). Run it with `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class StartApp {

    companion object {
        /** The stand-in comes up before the application starts, which reads its address. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            println("backend stand-in: ${Backend.server.url()}")
        }
    }

    private val screens = File("target/screens").apply { mkdirs() }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A dialog shows in its own window, centred over the screen.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            val canvas = Canvas(bitmap)
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        val file = File(screens, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.absolutePath}")
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "box-0001")
        installAssistant()                  // the voice assistant app, whose service the main screen binds
        startMlKit()                        // ML Kit's start-up provider, which the system creates as the app starts

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val name = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo.name
        println("launcher: $name")
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launcher).setup().get()
        runLooper(200)
        save(splash, "1-splash-consent")

        ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.privacyAgree)?.performClick()
        // The permission request is the host's dialog: it is answered here, as a user allowing it.
        shadowOf(splash).lastRequestedPermission?.let { request ->
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        var next: Intent? = null
        runLooper(20_000) { shadowOf(splash).nextStartedActivity?.takeIf { it.component != null }?.also { next = it } != null }
        save(splash, "2-splash")
        println("splash hands over to: ${next?.component?.className}")
        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
        runLooper(3_000)
        save(main, "3-main")
        // The user closes the update offer and picks the dynamic scores tile.
        ShadowDialog.getLatestDialog()?.dismiss()
        main.findViewById<android.view.View>(R.id.musicScoreTab).performClick()
        runLooper(3_000)
        save(main, "4-dynamic-score-types")
    }
}
