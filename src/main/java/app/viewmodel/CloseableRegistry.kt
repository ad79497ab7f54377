/*
 * Keeps closeable resources by key and closes all of them at most once, in closeAll. After
 * closeAll, any resource passed to setCloseable is closed at once instead of stored. Replacing a
 * key closes the earlier resource outside the lock. A failing close is rethrown wrapped in
 * RuntimeException, which stops closing the resources that remain.
 */
package app.viewmodel

import java.util.LinkedHashMap
import java.util.LinkedHashSet

class CloseableRegistry {
    private val closeables: MutableMap<String, AutoCloseable> = LinkedHashMap<String, AutoCloseable>()
    private val closeableSet: MutableSet<AutoCloseable> = LinkedHashSet()
    private val lock = LockObject() // 使用同步锁保证线程安全
    
    // 使用 @Volatile 注解来确保多线程环境下的可见性
    @Volatile
    private var closed = false

    fun setCloseable(key: String, closeable: AutoCloseable) {
        if (closed) {
            closeResource(closeable)
            return
        }

        val oldCloseable = synchronized(lock) {
            // closed is checked again under the lock because closeAll may run between the first
            // check and taking the lock. In that case the new resource comes back as the one to
            // close.
            if (closed) closeable else closeables.put(key, closeable)
        }
        
        // 被替换的资源在锁外关闭
        closeResource(oldCloseable)
    }

    fun getCloseable(key: String): AutoCloseable? {
        synchronized(lock) {
            return closeables[key]
        }
    }

    fun closeAll() {
        // 只有在未关闭的情况下进行处理
        if (closed) return

        closed = true
        synchronized(lock) {
            // 遍历并关闭所有资源
            closeables.values.forEach { closeable ->
                closeResource(closeable)
            }
            closeableSet.forEach { closeable ->
                closeResource(closeable)
            }
            // 清空集合
            closeableSet.clear()
        }
    }
    
    private fun closeResource(closeable: AutoCloseable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
