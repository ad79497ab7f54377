/*
 * Wraps the app's remote calls for favorites, course price, play info and play records, each run
 * inside requestResponse from BaseRepository. getLocalPlayInfo first looks for a downloaded
 * location.m3u8 in the download directory, then on mounted storage paths, and calls the remote
 * play-info endpoint only when no local playlist is found.
 */
package com.galralor.derek.score.player.repository

import android.os.Environment
import animation.FileUtils
import app.network.ApiHolder
import app.remote.JsonBuilder
import com.galralor.derek.score.base.vo.BuyCourPriceVo
import com.galralor.derek.score.network.repository.BaseRepository
import com.galralor.derek.score.network.response.BaseResponse
import com.galralor.derek.score.network.vo.PlayInfoVo
import com.galralor.lib_downloader.downloader.DownloadManager
import db.FileNameEncoder
import java.io.File

class PlayerRepository: BaseRepository() {

    suspend fun addFavorite(mediaNumber: String, mediaType: Int): Boolean? = requestResponse {
        val json = JsonBuilder.toJsonObject(
            "mediaNumber" to mediaNumber,
            "mediaType" to mediaType
        )
        ApiHolder.hrqApi.addFavorites(json)
    }

    suspend fun removeFavorite(mediaNumber: String, mediaType: Int): Boolean? = requestResponse {
        val json = JsonBuilder.toJsonObject(
            "mediaNumber" to mediaNumber,
            "mediaType" to mediaType
        )
        ApiHolder.hrqApi.cancelFavorites(json)
    }

    suspend fun getCoursePrice(number: String): BuyCourPriceVo? = requestResponse {
        ApiHolder.hrqApi.getCourseBuyPrice(number)
    }

    suspend fun getSongPlayInfo(songNumber: String): PlayInfoVo? = requestResponse {
        ApiHolder.scoreApi.getPlayInfo(songNumber)
    }

    //获取播放路径
    suspend fun getLocalPlayInfo(mediaNumber: String): PlayInfoVo?{
        return requestResponse {
            val appDownloadDir = DownloadManager.getDownloadDir()
            val dir = File(appDownloadDir, FileNameEncoder.encode(mediaNumber))
            val path = dir.absolutePath + "/location.m3u8"
            // Declared var so a match found on a mounted storage path can replace the
            // default-location file.
            var file = File(path)
            if (!file.exists()) {
                //尝试查找SD卡
                FileUtils.mountedPaths.forEach {
                    val dir =
                        File("$it/" + Environment.DIRECTORY_DOWNLOADS + "/m3u8Downloader", FileNameEncoder.encode(mediaNumber))
                    val file1 = File("${dir.absolutePath}/location.m3u8")
                    if (file1.exists()) {
                        file = file1
                    }
                }
            }
            val dir1 = File(
                Environment.getExternalStorageDirectory().absolutePath + "//Download/ScoreMid/",
                FileNameEncoder.encode(mediaNumber)
            )
            // md becomes the fourth PlayInfoVo argument: an empty string when the ScoreMid folder
            // for this media exists, otherwise "###".
            val md = if (dir1.exists()) {
                ""
            } else {
                "###"
            }
            if (file.exists()) {
                // Local hits are wrapped in a BaseResponse with code 200, so requestResponse
                // handles them the same way as a server reply.
                val localUrl = PlayInfoVo(file.absolutePath,0,0, md)
                BaseResponse(localUrl, 200, "成功")
            } else {
                // mediaNumber may itself be a path containing m3u8Downloader; if that file exists,
                // it is played directly.
                if (mediaNumber.contains("m3u8Downloader") && File(mediaNumber).exists()) {
                    val localUrl =
                        PlayInfoVo(mediaNumber,0,0, md)
                    BaseResponse(localUrl, 200, "成功")
                } else {
                 // With no local file, this is the same remote call that getSongPlayInfo makes.
                 ApiHolder.scoreApi.getPlayInfo(mediaNumber)
                }
            }
        }
    }

    suspend fun saveScoreRecord(scoreNumber: String, scoreType: Int): Boolean?  = requestResponse {
        val json = JsonBuilder.toJsonObject(
            "scoreNumber" to scoreNumber,
            "scoreType" to scoreType
        )
        ApiHolder.hrqApi.savePlayRecord(json)
    }

}
