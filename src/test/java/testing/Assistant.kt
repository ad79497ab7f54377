package testing

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.galralor.lancy.assistant.AssistantService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Installs the voice assistant app as the host would have it: its package, and its service (the stand-in) for the app's bind. */
fun installAssistant() {
    val app = RuntimeEnvironment.getApplication()
    val assistant = "com.galralor.lancy.assistant"
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = assistant
        applicationInfo = ApplicationInfo().apply { packageName = assistant }
    })
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        Intent("com.galralor.action.LAIUI_CLIENT_BIND").setPackage(assistant),
        ComponentName(assistant, AssistantService::class.java.name), AssistantService().onBind(null))
}
