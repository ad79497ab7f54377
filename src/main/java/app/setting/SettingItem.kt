/*
 * Holds one settings row's title and whether it is the last row in its list; isLastItem defaults
 * to false.
 */
package app.setting

data class SettingItem(
    val title: String,
    val isLastItem: Boolean = false,
)
