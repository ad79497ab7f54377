/*
 * Holds two in-memory track lists, a local playlist and an online list, plus a mode flag that
 * picks which one getCurrentList, navigation and removeItem act on. The set methods replace the
 * online list and switch to online mode, while the load methods append pages to it and pass each
 * new page to the loaded listener first. playNext and playPrevious find the current item through
 * the isPlaying flags, move the flag and report the new index to the track-changed listener. All
 * state lives in this singleton, with no locking.
 */
package app.network

import animation.MediaInfoMapper
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.ScoreDataBase
import com.galralor.derek.score.base.db.table.DemandScoreTable
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.vo.CollectInfoVo
import com.galralor.derek.score.base.vo.MusicScoreVo
import com.galralor.derek.score.base.vo.RecommendScoreVo
import app.toast.ToastManager

/**
 * 播放列表管理。
 */
object PlaylistManager {
    /**
     * Returns the object itself, so instance and direct access share the same state.
     */
    val instance get() = this


    /** 当前播放模式 */
    private var mode = MODE_ONLINE

    /** 重复模式（2 为列表循环） */
    private var repeatMode = 2

    /** 本地播放列表 */
    private val playlist = ArrayList<DemandScoreTable>()

    /** 在线播放列表 */
    private val onlineList = ArrayList<DemandScoreTable>()

    const val MODE_PLAYLIST = 1
    const val MODE_ONLINE = 2

    // ======== 模式管理 ========

    fun setMode(newMode: Int) {
        mode = newMode
    }

    fun getMode(): Int = mode

    fun setRepeatMode(mode: Int) {
        repeatMode = mode
    }

    fun getRepeatMode(): Int = repeatMode

    // ======== 当前播放列表 ========

    /** 获取当前模式对应的列表 */
    fun getCurrentList(): ArrayList<DemandScoreTable> {
        // Returns the live list rather than a copy, so a caller that edits it changes this
        // manager's state.
        return if (mode == MODE_PLAYLIST) playlist else onlineList
    }

    // ======== 本地播放列表操作 ========

    fun clearPlaylist() {
        playlist.clear()
    }

    fun addToPlaylist(mediaInfoTable: MediaInfoTable) {
        // The local playlist is capped at 50 items; the 51st add only shows a toast and leaves the
        // list unchanged.
        if (playlist.size >= 50) {
            ToastManager.getInstance(BaseApplication.appContext)
                .showMessage("最多只能添加50首哦")
            return
        }
        // The position is the size before the add, so it equals the item's index once it is
        // appended.
        val table = DemandScoreTable(
            position = playlist.size,
            isPlaying = false,
            mediaInfo = mediaInfoTable
        )
        ToastManager.getInstance(BaseApplication.appContext).showMessage("已添加到播放列表")
        playlist.add(table)
    }

    fun setPlaylist(demandScoreTableList: List<DemandScoreTable>) {
        playlist.clear()
        // The caller's own objects are renumbered 0..n-1 in place and then stored, and the mode is
        // left as it was.
        demandScoreTableList.forEachIndexed { index, item -> item.position = index }
        playlist.addAll(demandScoreTableList)
    }

    // ======== 在线播放列表操作 ========

    fun setCollectList(collectList: List<CollectInfoVo>) {
        setMode(MODE_ONLINE)
        onlineList.clear()
        // Entries without musicScoreListVo are skipped but still use up an index, so inputs [a,
        // null, c] give positions 0 and 2.
        collectList.forEachIndexed { index, item ->
            val musicScore = item.musicScoreListVo ?: return@forEachIndexed
            onlineList.add(
                DemandScoreTable(
                    position = index,
                    isPlaying = false,
                    mediaInfo = MediaInfoMapper.fromCollectVo(musicScore)
                )
            )
        }
    }

    /**
     * No entry is skipped here, so positions match list indexes 0..n-1, as in the recommend and
     * local variants below.
     */
    fun setOnlineMusicList(onlineScoreList: List<MusicScoreVo>) {
        setMode(MODE_ONLINE)
        onlineList.clear()
        onlineScoreList.forEachIndexed { index, item ->
            onlineList.add(
                DemandScoreTable(
                    position = index,
                    isPlaying = false,
                    mediaInfo = MediaInfoMapper.fromScoreVo(item)
                )
            )
        }
    }

    fun setRecommendList(onlineScoreList: List<RecommendScoreVo>) {
        setMode(MODE_ONLINE)
        onlineList.clear()
        onlineScoreList.forEachIndexed { index, item ->
            onlineList.add(
                DemandScoreTable(
                    position = index,
                    isPlaying = false,
                    mediaInfo = MediaInfoMapper.fromRecommendVo(item)
                )
            )
        }
    }

    fun setLocalMediaList(localList: List<MediaInfoTable>) {
        setMode(MODE_ONLINE)
        onlineList.clear()
        localList.forEachIndexed { index, item ->
            onlineList.add(
                DemandScoreTable(
                    position = index,
                    isPlaying = false,
                    mediaInfo = item
                )
            )
        }
    }

    // ======== 播放状态 ========

    fun setPlayingByNumber(number: String) {
        // 在线列表
        onlineList.forEach { it.isPlaying = it.mediaInfo.number == number }
    }

    /**
     * Clears the flag in both lists, whereas setPlayingByNumber only touches the online list.
     */
    fun resetPlayingState() {
        playlist.forEach { it.isPlaying = false }
        onlineList.forEach { it.isPlaying = false }
    }

    // ======== 追加在线列表 ========

    private var onListLoaded: ((List<DemandScoreTable>) -> Unit)? = null

    fun setOnListLoadedListener(listener: ((List<DemandScoreTable>) -> Unit)?) {
        this.onListLoaded = listener
    }

    /** 加载收藏列表 */
    fun loadCollectInfo(localList: List<CollectInfoVo>) {
        val res = ArrayList<DemandScoreTable>()
        // Positions continue after the items already loaded and use the input index, so with 10
        // items present and inputs [a, null, c] the new items get 10 and 12.
        localList.forEachIndexed { index, it ->
            it.musicScoreListVo?.let { musicScore ->
                val item = DemandScoreTable(
                    position = onlineList.size + index,
                    isPlaying = false,
                    mediaInfo = MediaInfoMapper.fromCollectVo(musicScore)
                )
                res.add(item)
            }
        }
        // The listener sees only the new page, before it is appended, and unlike the set methods
        // this does not change the mode.
        onListLoaded?.invoke(res)
        onlineList.addAll(res)
    }

    /** 加载在线曲谱列表 */
    fun loadOnlineScores(onlineScoreList: List<MusicScoreVo>) {
        val res = ArrayList<DemandScoreTable>()
        onlineScoreList.forEachIndexed { index, it ->
            val item = DemandScoreTable(
                position = onlineList.size + index,
                isPlaying = false,
                mediaInfo = MediaInfoMapper.fromScoreVo(it)
            )
            res.add(item)
        }
        onListLoaded?.invoke(res)
        onlineList.addAll(res)
    }

    /** 加载推荐列表 */
    fun loadRecommendScores(onlineScoreList: List<RecommendScoreVo>) {
        val res = ArrayList<DemandScoreTable>()
        onlineScoreList.forEachIndexed { index, it ->
            val item = DemandScoreTable(
                position = onlineList.size + index,
                isPlaying = false,
                mediaInfo = MediaInfoMapper.fromRecommendVo(it)
            )
            res.add(item)
        }
        onListLoaded?.invoke(res)
        onlineList.addAll(res)
    }

    /**
     * 保存当前播放列表到数据库。
     */
    fun savePlaylist() {
        ScoreDataBase.getInstance(BaseApplication.appContext)
            .getDemandScoreDao().removeAll(playlist)
    }

    // ======== 上一首 / 下一首 ========

    fun playNext(): DemandScoreTable? {
        val list = if (mode == MODE_PLAYLIST) playlist else onlineList
        if (list.isEmpty()) return null
        // 没有正在播放的条目时按第 0 条处理
        val currentIndex = list.indexOfLast { it.isPlaying }.coerceAtLeast(0)
        // Because a missing playing item counts as index 0, in a 3-item list with nothing playing
        // this returns item 1, not item 0.
        if (currentIndex < list.size - 1) {
            list[currentIndex].isPlaying = false
            list[currentIndex + 1].isPlaying = true
            onTrackChanged?.invoke(currentIndex + 1)
            return list[currentIndex + 1]
        }
        // At the last item, repeat mode 2 wraps to index 0; any other mode returns null and leaves
        // the flags untouched with no callback. In a one-item list, mode 2 returns that same item.
        if (repeatMode == 2) {
            list[currentIndex].isPlaying = false
            list[0].isPlaying = true
            onTrackChanged?.invoke(0)
            return list[0]
        }
        return null
    }

    fun playPrevious(): DemandScoreTable? {
        val list = if (mode == MODE_PLAYLIST) playlist else onlineList
        if (list.isEmpty()) return null
        // 没有正在播放的条目时按第 0 条处理
        val currentIndex = list.indexOfLast { it.isPlaying }.coerceAtLeast(0)
        if (currentIndex > 0) {
            list[currentIndex].isPlaying = false
            list[currentIndex - 1].isPlaying = true
            onTrackChanged?.invoke(currentIndex - 1)
            return list[currentIndex - 1]
        }
        // At index 0, which also covers the case where nothing is playing, mode 2 wraps to the
        // last item, so a 3-item list returns index 2.
        if (repeatMode == 2) {
            list[currentIndex].isPlaying = false
            list[list.size - 1].isPlaying = true
            onTrackChanged?.invoke(list.size - 1)
            return list[list.size - 1]
        }
        return null
    }

    // ======== 列表变化通知 ========

    private var onTrackChanged: ((Int) -> Unit)? = null

    /**
     * The listener receives the item's index in the navigated list, not its stored position field.
     */
    fun setOnTrackChangedListener(listener: ((Int) -> Unit)?) {
        this.onTrackChanged = listener
    }

    private var onPlaylistChanged: (() -> Unit)? = null

    fun setOnPlaylistChangedListener(listener: (() -> Unit)?) {
        this.onPlaylistChanged = listener
    }

    /**
     * Only forwards to the listener; none of the list methods here call it, so a change is
     * reported only when a caller invokes this.
     */
    fun notifyPlaylistChanged() {
        onPlaylistChanged?.invoke()
    }

    fun reposition(i: Int, demandScoreTable: DemandScoreTable) {
        playlist.removeAt(i)
        // After removing index i, the item is inserted at index 1, or at 0 if the list became
        // empty, so [a, b, c, d] with reposition(3, d) gives [a, d, b, c]. Stored position fields
        // are not renumbered.
        playlist.add(minOf(1, playlist.size), demandScoreTable)
    }

    fun removeItem(demandScoreTable: DemandScoreTable) {
        if (mode == MODE_PLAYLIST) {
            // Removes the first equal element from the list chosen by mode, and the remaining
            // items keep their old position values.
            playlist.remove(demandScoreTable)
        } else {
            onlineList.remove(demandScoreTable)
        }
    }

    // ======== 播放结束监听 ========

    /** 播放结束回调 */
    private var onPlayEnd: (() -> Unit)? = null

    fun setOnPlayEndListener(listener: (() -> Unit)?) {
        this.onPlayEnd = listener
    }

    /**
     * Exposes the stored callback so other code can invoke it; nothing in this object calls it.
     */
    fun getOnPlayEnd(): (() -> Unit)? = onPlayEnd

}
