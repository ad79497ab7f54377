/*
 * Sends one user feedback entry to the remote API as a JSON body and returns the Boolean result
 * unwrapped by the base repository's requestResponse.
 */
package com.galralor.derek.score.repository

import app.network.ApiHolder
import app.remote.JsonBuilder
import com.galralor.derek.score.network.repository.BaseRepository
import com.galralor.derek.score.network.response.BaseResponse

class FeedbackRepository : BaseRepository() {

    suspend fun submitFeedback(
        type: Int,
        mediaName: String?,
        artistName: String?,
        musicType: String?,
        scorePitch: String?,
        feedbackContent: String?
    ): Boolean? {
        return requestResponse {
            // The type is sent as a number, and each text field goes into the body unchanged, null
            // included.
            val body = JsonBuilder.toJsonObject(
                "type" to type,
                "mediaName" to mediaName,
                "artistName" to artistName,
                "musicType" to musicType,
                "scorePitch" to scorePitch,
                "feedbackContent" to feedbackContent,
            )
            ApiHolder.thirdPartyApi.createFeedback(body)
        }
    }
}
