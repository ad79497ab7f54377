/*
 * Answers media requests over the network, with one exception. getPlayInfo first looks on disk for
 * a downloaded HLS playlist and, when one exists, returns it as a local response without calling
 * the API.
 */
package com.galralor.derek.score.user.repository

import android.os.Environment
import animation.FileUtils
import app.network.ApiHolder
import app.remote.JsonBuilder
import com.galralor.derek.score.network.repository.BaseRepository
import com.galralor.derek.score.network.response.BaseResponse
import com.galralor.derek.score.network.vo.PlayInfoVo
import com.galralor.lib_downloader.downloader.DownloadManager
import db.FileNameEncoder
import java.io.File

class MediaRepository : BaseRepository() {

    /**
     * @param mediaNumber 识别号
     */
    suspend fun getMediaState(mediaType: Int, mediaNumber: String): Boolean? {
        return requestResponse {
            val params = JsonBuilder.toJsonObject("mediaType" to mediaType, "mediaNumber" to mediaNumber)
            ApiHolder.thirdPartyApi.cancelFavorites(params)
        }
    }

    /**
     * 获取播放信息
     */
    suspend fun getPlayInfo(mediaNumber: String): PlayInfoVo? {
        return requestResponse {
            // 已下载视频
            var location = File(DownloadManager.getDownloadDir(), FileNameEncoder.encode(mediaNumber)).absolutePath + "/location.m3u8"
            if (!File(location).exists()) {
                // The forEach does not stop at a match, so when several mounted volumes hold the
                // playlist, the last one in mountedPaths wins.
                FileUtils.mountedPaths.forEach {
                    val l = File("$it/${Environment.DIRECTORY_DOWNLOADS}/m3u8Downloader", FileNameEncoder.encode(mediaNumber)).absolutePath + "/location.m3u8"
                    if (File(l).exists()) {
                        location = File(l).absolutePath
                    }
                }
            }
            if (File(location).exists()) {
                // The local response carries code 200, zeros for the two numeric fields and an
                // empty final string, and returning it here skips the network call below.
                return@requestResponse BaseResponse(PlayInfoVo(location, 0, 0, ""), 200, "成功")
            }

            ApiHolder.scoreApi.getPlayInfo(mediaNumber)
        }
    }
}
