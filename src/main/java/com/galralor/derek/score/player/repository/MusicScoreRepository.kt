/*
 * Fetches and updates music score data, wrapping each remote call in the inherited requestResponse
 * so every method returns the same response shape. Play info is looked up on disk first, and a
 * playlist found there is answered as a success without contacting the server. Score searches and
 * lists are paged with a fixed page size.
 */
package com.galralor.derek.score.player.repository

import android.os.Environment
import com.galralor.derek.score.network.repository.BaseRepository
import com.galralor.derek.score.network.response.BaseResponse
import com.galralor.derek.score.network.vo.PlayInfoVo
import com.galralor.lib_downloader.downloader.DownloadManager
import animation.FileUtils
import app.network.ApiHolder
import app.remote.JsonBuilder
import db.FileNameEncoder
import java.io.File

class MusicScoreRepository : BaseRepository() {

    /**
     * Sends the media number and type as one JSON object to the favorites endpoint of the
     * third-party API.
     */
    suspend fun updateMediaType(mediaNumber: String, mediaType: Int) = requestResponse {
        val json = JsonBuilder.toJsonObject(
            "mediaNumber" to mediaNumber,
            "mediaType" to mediaType
        )
        ApiHolder.thirdPartyApi.addFavorites(json)
    }

    suspend fun getPlayInfo(mediaNumber: String) = requestResponse {
        // Prefer a locally downloaded playlist: the downloader's directory first, then each mounted storage.
        var m3u8Path = File(
            DownloadManager.getDownloadDir(),
            FileNameEncoder.encode(mediaNumber)
        ).absolutePath + "/location.m3u8"
        val f = File(m3u8Path)
        if (!f.exists()) {
            val mountPaths = FileUtils.mountedPaths
            // The loop does not break on a match, so when several mounted paths hold the playlist,
            // the last one listed in mountedPaths is used.
            for (p in mountPaths) {
                val location = File(
                    p + "/" + Environment.DIRECTORY_DOWNLOADS + "/m3u8Downloader",
                    FileNameEncoder.encode(mediaNumber)
                ).absolutePath
                val m3 = File("$location/location.m3u8")
                if (m3.exists()) {
                    m3u8Path = m3.absolutePath
                }
            }
        }
        // This check is needed because m3u8Path may still hold the download-dir path that was
        // already found missing.
        val ff = File(m3u8Path)
        if (ff.exists()) {
            // Only the path is real data here; code 200 makes callers treat the local hit like a
            // server success, and the network call below is skipped.
            val data = PlayInfoVo(m3u8Path, 0, 0, "")
            return@requestResponse BaseResponse(data, 200, "成功")
        }
        ApiHolder.scoreApi.getPlayInfo(mediaNumber)
    }

    suspend fun searchScore(name: String, singer: String, pageNum: Int) = requestResponse {
        // The page size is fixed at 6, so pageNum counts pages of six groups.
        ApiHolder.scoreApi.searchScoreGroups(name, singer, pageNum, 6)
    }

    suspend fun getScoreList(mediaType: Int?, name: String, singer: String, pageNum: Int) = requestResponse {
        // A null mediaType selects the untyped list endpoint; any value, including zero, filters
        // by type.
        if (mediaType != null) {
            ApiHolder.scoreApi.getScoreListByType(name, singer, mediaType, pageNum, 6)
        } else {
            ApiHolder.scoreApi.getScoreList(name, singer, pageNum, 6)
        }
    }
}
