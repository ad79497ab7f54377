/*
 * Sends a media number and type as a JSON body to the third-party API.
 */
package com.galralor.derek.score.network.repository

import app.network.ApiHolder
import app.remote.JsonBuilder

class MediaRepository : BaseRepository() {

    suspend fun checkMedia(
        mediaNumber: String,
        mediaType: Int
    ) = requestResponse {
        val jsonBody = JsonBuilder.toJsonObject(
            "mediaNumber" to mediaNumber,
            "mediaType" to mediaType
        )
        // requestResponse unwraps the returned envelope into its payload or an ApiException.
        ApiHolder.thirdPartyApi.addFavorites(jsonBody)
    }

}
