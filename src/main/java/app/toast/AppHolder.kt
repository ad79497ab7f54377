/*
 * Keeps the Application statically; setApplication must run before application is read, or reading
 * it throws.
 */
package app.toast

import android.annotation.SuppressLint
import android.app.Application

@SuppressLint("StaticFieldLeak")
object AppHolder {
    lateinit var application: Application
        private set

    fun setApplication(context: Application) {
        application = context
    }
}
