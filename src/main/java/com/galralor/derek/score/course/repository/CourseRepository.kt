/*
 * Wraps four network calls in requestResponse from BaseRepository. The two media methods send a
 * JSON body of mediaNumber and mediaType to thirdPartyApi, and the two course methods pass only
 * the course number.
 */
package com.galralor.derek.score.course.repository

import app.network.ApiHolder
import app.remote.JsonBuilder
import com.galralor.derek.score.network.repository.BaseRepository

class CourseRepository: BaseRepository() {

    /**
     * Sends the mediaNumber/mediaType body to the cancelFavorites endpoint.
     */
    suspend fun checkMedia(mediaNumber: String, mediaType: Int) = requestResponse {
        val jsonObject = JsonBuilder.toJsonObject("mediaNumber" to mediaNumber,
            "mediaType" to mediaType)
        ApiHolder.thirdPartyApi.cancelFavorites(jsonObject)
    }

    /**
     * Builds the same body as checkMedia but posts it to addFavorites.
     */
    suspend fun updateMedia(mediaNumber: String, mediaType: Int) = requestResponse {
        val jsonObject = JsonBuilder.toJsonObject("mediaNumber" to mediaNumber,
            "mediaType" to mediaType)
        ApiHolder.thirdPartyApi.addFavorites(jsonObject)
    }

    suspend fun getCourseDetails(number: String) = requestResponse {
        ApiHolder.scoreApi.getCourseInfo(number)
    }

    suspend fun getBuyCoursePrice(number: String) = requestResponse {
        ApiHolder.thirdPartyApi.getCourseBuyPrice(number)
    }
}
