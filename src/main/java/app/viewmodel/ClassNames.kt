/*
 * Returns the class's fully qualified name, which Kotlin gives as null for local and anonymous
 * classes.
 */
package app.viewmodel

import kotlin.reflect.KClass

fun KClass<*>.qualifiedNameOf(): String? {
    return qualifiedName
}
