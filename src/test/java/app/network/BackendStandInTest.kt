package app.network

import androidx.paging.PagingSource
import app.errors.ErrorCode
import app.errors.ApiException
import testing.Backend
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.vo.UserInfoVo
import com.galralor.derek.score.network.source.MusicScorePagingSource
import com.galralor.derek.score.user.source.CollectPagingSource
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's paging sources reach the backend stand-in through ApiHolder, the interceptors and the encrypting converter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BackendStandInTest {

    companion object {
        /** The stand-in is up before the application starts, which reads its address. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Only reading the property matters; the value itself is not used.
            Backend.server
        }
    }

    private fun <T : Any> PagingSource<Int, T>.firstPage() =
        runBlocking { load(PagingSource.LoadParams.Refresh(null, 20, false)) }

    @Test
    fun scoreListIsSearchedByInitialsAndPaged() {
        // Both keys are null, so the single match is the whole result, with no page before or
        // after it.
        val page = MusicScorePagingSource(0, "", "HL", "").firstPage() as PagingSource.LoadResult.Page
        assertEquals(listOf("欢乐颂"), page.data.map { it.name })
        assertNull(page.prevKey)
        assertNull(page.nextKey)

        val all = MusicScorePagingSource(0).firstPage() as PagingSource.LoadResult.Page
        assertEquals(6, all.data.size)
    }

    @Test
    fun expiredTokenEndsTheLogIn() {
        // The stale token goes into both places the log-in is kept, the stored string and the
        // in-memory user, so the test can see each one cleared.
        MMKV.defaultMMKV().encode("kv_user_info", "{\"token\":\"stale\"}")
        BaseApplication.userInfo = UserInfoVo(null, null, "stale")

        val error = CollectPagingSource(0) { _, _ -> }.firstPage() as PagingSource.LoadResult.Error
        assertEquals(ErrorCode.UNAUTHORIZED.code, (error.throwable as ApiException).errCode)
        assertNull(BaseApplication.userInfo)
        assertEquals("", MMKV.defaultMMKV().decodeString("kv_user_info"))
    }
}
