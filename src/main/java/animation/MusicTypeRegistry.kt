/*
 * Keeps two process-wide lists of score types and looks up image URLs in them, plus a fixed
 * mapping from instrument codes to drawable resource ids. The setters replace list contents in
 * place, so code holding a reference to either list sees the new items, and findImageUrl reads
 * whatever was last loaded.
 */
package animation

import app.resources.DrawableRes
import com.galralor.derek.score.base.vo.MusicScoreTypeVO

object MusicTypeRegistry {
    @JvmStatic
    var primaryTypes = ArrayList<MusicScoreTypeVO>()

    @JvmStatic
    var secondaryTypes = ArrayList<MusicScoreTypeVO>()

    /**
     * Codes 1 to 10 each map to their own drawable; null, 0, negative numbers and every other code
     * fall back to instrument_other.
     */
    fun getInstrumentName(instrument: Int?): Int = when (instrument) {
        1 -> DrawableRes.instrument_paino
        2 -> DrawableRes.instrument_guitar
        3 -> DrawableRes.instrument_saxophone
        4 -> DrawableRes.instrument_er_hu
        5 -> DrawableRes.instrument_flute
        6 -> DrawableRes.instrument_bottle_gourd_silk
        7 -> DrawableRes.instrument_gu_zheng
        8 -> DrawableRes.instrument_violin
        9 -> DrawableRes.instrument_drum
        10 -> DrawableRes.instrument_blowpipe
        else -> DrawableRes.instrument_other
    }

    /**
     * 取最后一个类型匹配项的图片地址，无匹配时返回 null。
     */
    fun findImageUrl(type: Int, id: Int): String? {
        var imageUrl: String? = null
        // A type of 0 searches primaryTypes; every other value, including negatives, searches
        // secondaryTypes.
        for (value in when (type) {
            0 -> primaryTypes
            else -> secondaryTypes
        }) {
            if (value.type == id) {
                imageUrl = value.imageUrl
            }
        }
        return imageUrl
    }

    fun setSecondaryTypes(musicTypes: List<MusicScoreTypeVO>) {
        // The list is cleared before copying, so passing an empty list empties the registry.
        secondaryTypes.clear()
        secondaryTypes.addAll(musicTypes)
    }

    fun setPrimaryTypes(musicTypes: List<MusicScoreTypeVO>) {
        primaryTypes.clear()
        primaryTypes.addAll(musicTypes)
    }

}
