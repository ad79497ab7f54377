package net

import android.content.Context

/**
 * Network settings, read once at start-up by configure. baseUrl is the backend's address from the
 * setting score.base.url (a system property; the start command and the tests point it at the
 * backend stand-in), or null when it is not set and ApiClient keeps its own default.
 */
class NetConfig private constructor() {

    var baseUrl: String? = null
        private set

    var debug = false
        private set

    fun configure(context: Context, debug: Boolean) {
        this.debug = debug
        baseUrl = System.getProperty("score.base.url")?.takeIf { it.isNotEmpty() }
    }

    companion object {
        val instance = NetConfig()
    }
}
