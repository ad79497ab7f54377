/*
 * Wraps two remote calls in BaseRepository's requestResponse: one sends a media number and type to
 * the third-party addFavorites endpoint, the other returns play info. For play info, a local
 * location.m3u8 playlist is preferred, and the score API is only queried when none is found on
 * disk.
 */
package com.galralor.derek.score.score.repository

import android.os.Environment
import com.galralor.derek.score.network.repository.BaseRepository
import com.galralor.derek.score.network.response.BaseResponse
import com.galralor.derek.score.network.vo.PlayInfoVo
import com.galralor.lib_downloader.downloader.DownloadManager
import app.network.ApiHolder
import app.remote.JsonBuilder
import db.FileNameEncoder
import animation.FileUtils
import java.io.File

class MediaRepository : BaseRepository() {


    /**
     * Builds a two-key JSON object and posts it to addFavorites, returning whatever
     * requestResponse produces from that reply.
     */
    suspend fun reportMediaStatus(mediaNumber: String, mediaType: Int): Boolean? =
        requestResponse {
            val jsonObj = JsonBuilder.toJsonObject(
                "mediaNumber" to mediaNumber,
                "mediaType" to mediaType
            )
            ApiHolder.thirdPartyApi.addFavorites(jsonObj)
        }

    suspend fun getPlayInfo(mediaNumber: String): PlayInfoVo? = requestResponse {
        //支持离线播放

        //先判断App内部下载目录是否存在文件
        var localPath: String =
            "${File(DownloadManager.getDownloadDir(), FileNameEncoder.encode(mediaNumber)).absolutePath}/location.m3u8"
        // If the app download directory lacks the playlist, each mounted path's
        // Downloads/m3u8Downloader folder is checked.
        if (!File(localPath).exists()) {
            val mountPaths = FileUtils.mountedPaths
            for (mountPath in mountPaths) {
                val file =
                    File(
                        "${mountPath}/${Environment.DIRECTORY_DOWNLOADS}/m3u8Downloader",
                        FileNameEncoder.encode(mediaNumber)
                    )
                val temp = File("${file.absolutePath}/location.m3u8")
                // No break, so when several mounts hold the file, the last one in mountedPaths
                // wins.
                if (temp.exists()) {
                    localPath = temp.absolutePath
                }
            }
        }
        if (File(localPath).exists()) {
            // Code 200 and a locally built PlayInfoVo are returned without any network request.
            return@requestResponse BaseResponse(
                PlayInfoVo(
                    localPath,
                    0,
                    0,
                    ""
                ), 200, "成功"
            )
        }

        // Only reached when no local playlist exists anywhere checked.
        ApiHolder.scoreApi.getPlayInfo(mediaNumber)
    }

}
