package testing

import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import org.robolectric.Robolectric

/**
 * Creates ML Kit's start-up provider from the manifest, as the system does before the app's first screen (Robolectric
 * leaves that to the test); the main screen and the handwriting keyboard ask ML Kit for its model manager. ML Kit
 * starts once a process, and the tests share one.
 */
fun startMlKit() {
    if (runCatching { MlKitContext.getInstance() }.isFailure) {
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.galralor.derek.score.mlkitinitprovider")
    }
}
