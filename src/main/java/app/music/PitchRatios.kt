/*
 * Maps musical key names to semitone offsets within an octave. It then turns the shortest move
 * between two keys into an equal-temperament playback-rate ratio. The ratio is null when the move
 * is larger than the allowed limit.
 */
package app.music

import kotlin.math.pow

abstract class PitchRatios {

    companion object {
        /**
         * Sharp and flat spellings, with or without the Chinese prefix, share one offset. For
         * example, "C#", "升C", "Db" and "降D" all map to 1.
         */
        private val semitones = mapOf(
            "C调" to 0,
            "D调" to 2,
            "E调" to 4,
            "F调" to 5,
            "G调" to 7,
            "A调" to 9,
            "B调" to 11,
            "C#" to 1,
            "D#" to 3,
            "F#" to 6,
            "G#" to 8,
            "A#" to 10,
            "升C" to 1,
            "升D" to 3,
            "升F" to 6,
            "升G" to 8,
            "升A" to 10,
            "Db" to 1,
            "Eb" to 3,
            "Gb" to 6,
            "Ab" to 8,
            "Bb" to 10,
            "降D" to 1,
            "降E" to 3,
            "降G" to 6,
            "降A" to 8,
            "降B" to 10,
        )

        /**
         * 计算从 fromKey 转到 toKey 的音调变化比例（播放倍率）
         *
         * @param fromKey 原调（如 "C调"）
         * @param toKey 目标调（如 "G调"）
         * @param maxSemitones 最大允许 ±移调半音数（例如 6 则只允许最多升6或降6）
         * @return 播放速度比；若超出范围返回 null
         */
        fun ratioBetween(fromKey: String, toKey: String, maxSemitones: Int = 6): Float? {
            // The upper-cased lookup is tried first, so "c#" finds "C#". The raw name is the
            // fallback: "Db" upper-cases to "DB", which is absent, so "Db" itself is found. An
            // unknown name throws.
            val from = semitones[fromKey.uppercase()] ?: semitones[fromKey] ?: throw IllegalArgumentException("不支持的原调: $fromKey")
            val to = semitones[toKey.uppercase()] ?: semitones[toKey] ?: throw IllegalArgumentException("不支持的目标调: $toKey")
            // Example: from "C调" (0) to "B调" (11) gives 11, which folds to -1, so the key drops
            // one semitone instead of rising eleven.
            var semitone = to - from

            // 取最接近的移调方向（升/降中选最小）
            if (semitone > 6) semitone -= 12
            else if (semitone < -6) semitone += 12

            // Folding keeps the value within -6..6, so the default limit of 6 rejects nothing. A
            // smaller limit such as 3 rejects 4 through 6. Both directions are checked.
            if (semitone > maxSemitones || semitone < -maxSemitones) {
                return null  // 超出允许移调范围
            }

            // Example: C to G is 7, which folds to -5, giving 2^(-5/12) ≈ 0.749. A move of +12
            // would double the rate.
            val ratio = 2.0.pow(semitone / 12.0).toFloat()
            return ratio
        }
    }
}
