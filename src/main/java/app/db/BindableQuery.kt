/*
 * Wraps an SQL string and an optional array of arguments as a SupportSQLiteQuery. When the query
 * runs, bindTo hands the array to bindAll, which passes each element to bindArg with its 1-based
 * position. bindArg picks the SQLite bind call that matches the value's Kotlin type.
 */
package app.db

import androidx.sqlite.db.SupportSQLiteProgram as SqlStatement
import androidx.sqlite.db.SupportSQLiteQuery as SqlQuery

class BindableQuery(
    private val query: String,
    private val bindArgs: Array<Any?>?
) : SqlQuery {
    constructor(query: String) : this(query, null)

    override val sql: String get() = query

    /**
     * A null argument array counts as zero arguments.
     */
    override val argCount: Int get() = bindArgs?.size ?: 0

    override fun bindTo(statement: SqlStatement) {
        bindAll(statement, bindArgs)
    }

    companion object {

        /**
         * Narrower numbers are widened before binding: Float goes to double, and Int, Short and
         * Byte go to long. A Boolean is stored as 1 or 0. Any other type throws.
         */
        fun bindArg(statement: SqlStatement, index: Int, value: Any?) {
            when (value) {
                null -> statement.bindNull(index)
                is ByteArray -> statement.bindBlob(index, value)
                is Float -> statement.bindDouble(index, value.toDouble())
                is Double -> statement.bindDouble(index, value)
                is Long -> statement.bindLong(index, value)
                is Int -> statement.bindLong(index, value.toLong())
                is Short -> statement.bindLong(index, value.toLong())
                is Byte -> statement.bindLong(index, value.toLong())
                is String -> statement.bindString(index, value)
                is Boolean -> statement.bindLong(index, if (value) 1 else 0)
                else -> throw IllegalArgumentException(
                    "Cannot bind $value at index $index" +
                            " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                )
            }
        }

        fun bindAll(statement: SqlStatement, values: Array<Any?>?) {
            // A null array binds nothing and leaves the statement untouched.
            if (values == null) return
            for ((index, value) in values.withIndex()) {
                // SQLite bind positions start at 1, so element 0 goes to position 1.
                bindArg(statement, index + 1, value)
            }
        }
    }
}
