package testing

import org.junit.After
import org.junit.Before
import org.junit.BeforeClass

/** A test of screens that talk to the backend stand-in, started before the app reads its address; each test ends logged out. */
abstract class BackendTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            Backend.server
        }
    }

    @Before
    fun startUp() = startMlKit()

    @After
    fun forgetLogIn() = logOut()
}
