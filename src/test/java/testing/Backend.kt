package testing

import backend.BackendServer

/**
 * One backend stand-in for the tests of a run: the app reads its address once per process, as a box
 * does, so every test class talks to the same server.
 */
object Backend {
    val server: BackendServer by lazy {
        BackendServer(0, "stubs/backend/seed.json").also {
            it.start()
            System.setProperty("score.base.url", it.url())
        }
    }
}
