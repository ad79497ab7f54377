/*
 * Lets a coroutine context serve as a scope and be released through AutoCloseable together with
 * other resources.
 */
package app.viewmodel

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) : CoroutineScope, AutoCloseable {

    override fun close() {
        // 取消在此作用域中启动的所有协程
        coroutineContext.cancel()
    }
}
