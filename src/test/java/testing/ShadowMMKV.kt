/*
 * Replaces MMKV under Robolectric with one in-memory map. The encode calls of any instance write
 * into the companion's values map, and the decode calls read it back, falling back to the given
 * default, or to null or false, when the key is absent. defaultMMKV always returns one lazily
 * built instance, and Robolectric calls reset between tests to empty the map.
 */
package testing

import android.content.Context
import com.tencent.mmkv.MMKV
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * MMKV keeps its data through a native library that Robolectric can't load; under the tests the
 * default store is an in-memory map, emptied between tests.
 */
@Implements(MMKV::class)
class ShadowMMKV {

    /**
     * Each encode stores the value and reports success without touching the native library.
     */
    @Implementation
    fun encode(key: String, value: String?): Boolean = true.also { values[key] = value }

    @Implementation
    fun encode(key: String, value: Boolean): Boolean = true.also { values[key] = value }

    @Implementation
    fun encode(key: String, value: Int): Boolean = true.also { values[key] = value }

    @Implementation
    fun decodeString(key: String): String? = values[key] as String?

    @Implementation
    fun decodeString(key: String, defaultValue: String?): String? = values[key] as String? ?: defaultValue

    /**
     * A key that was never set, or was set to null, reads as false.
     */
    @Implementation
    fun decodeBool(key: String): Boolean = values[key] as Boolean? ?: false

    @Implementation
    fun decodeBool(key: String, defaultValue: Boolean): Boolean = values[key] as Boolean? ?: defaultValue

    companion object {
        /**
         * The map sits in the companion, so every MMKV instance shares it.
         */
        val values = HashMap<String, Any?>()
        /**
         * Built by reflection through MMKV's long constructor rather than through its own factory
         * methods.
         */
        private val store: MMKV by lazy {
            ReflectionHelpers.callConstructor(MMKV::class.java, ClassParameter.from(Long::class.javaPrimitiveType, 0L))
        }

        /**
         * Returns only a path and loads no native library.
         */
        @JvmStatic
        @Implementation
        fun initialize(context: Context): String = context.filesDir.path + "/mmkv"

        @JvmStatic
        @Implementation
        fun defaultMMKV(): MMKV = store

        /**
         * Robolectric runs this between tests, so values set in one test are gone in the next.
         */
        @JvmStatic
        @Resetter
        fun reset() = values.clear()
    }
}
