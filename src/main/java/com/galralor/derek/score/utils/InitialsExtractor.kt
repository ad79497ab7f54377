package com.galralor.derek.score.utils

import net.sourceforge.pinyin4j.PinyinHelper

object InitialsExtractor {
    /**
     * 将中文或字母组成的名称转换为拼音的首字母小写组合
     * @param name 输入的名称
     * @return 拼音的首字母小写组合，非中文且非字母的字符将被忽略
     */
    fun toInitials(name: String?): String {
        // Null or empty input gives an empty string.
        if (name.isNullOrEmpty()) return ""

        val initials = StringBuilder()
        for (c in name.toCharArray()) {
            // Chinese characters add the lowercased first letter of their first pinyin reading,
            // other letters are lowercased, and everything else is dropped, so "Ab-1" gives "ab".
            if (PinyinHelper.toHanyuPinyinStringArray(c) != null) {
                // 获取中文字符的拼音首字母并转换为小写
                val pinyinArray = PinyinHelper.toHanyuPinyinStringArray(c)[0]
                initials.append(pinyinArray[0].lowercaseChar())
            } else if (c.isLetter()) {
                // 直接添加字母的小写形式
                initials.append(c.lowercaseChar())
            }
        }
        return initials.toString()
    }
}
