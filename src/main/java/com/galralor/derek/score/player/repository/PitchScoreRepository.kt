/*
 * Reads the pitch-score ranking and uploads a finished pitch score, passing each request through
 * the inherited requestResponse wrapper.
 */
package com.galralor.derek.score.player.repository

import com.galralor.derek.score.network.repository.BaseRepository
import com.galralor.derek.score.player.rating.PitchView
import app.network.ApiHolder
import app.remote.JsonBuilder

class PitchScoreRepository : BaseRepository() {

    suspend fun getScoreRank(number: String) = requestResponse {
        // Requests only the top 10 entries for this number.
        ApiHolder.thirdPartyApi.getTopRanking(number, 10)
    }

    suspend fun uploadPitchScore(
        number: String, total: Int, score: Int,
        fiveDimensionScore: PitchView.ScoreDimensions
    ) = requestResponse {
        // The five dimension scores are flattened into top-level JSON fields next to number, total
        // and score, not nested.
        val json = JsonBuilder.toJsonObject(
            "number" to number,
            "total" to total,
            "score" to score,
            "pitchAccuracy" to fiveDimensionScore.pitchAccuracy,
            "emotion" to fiveDimensionScore.emotion,
            "rhythm" to fiveDimensionScore.rhythm,
            "breath" to fiveDimensionScore.breath,
            "technique" to fiveDimensionScore.technique
        )
        ApiHolder.thirdPartyApi.addPlayScore(json)
    }
}
