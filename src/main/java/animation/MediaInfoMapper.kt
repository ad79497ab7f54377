/*
 * Converts three kinds of score value objects into MediaInfoTable entities, filling its
 * constructor partly by position and partly by name. Every mapper fixes the seventh positional
 * slot to 0. Every mapper also derives isCharge from price with the same rule: a price of exactly
 * 0f gives 0, and any other price gives 1.
 */
package animation

import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.vo.CollectMusicScoreVo
import com.galralor.derek.score.base.vo.MusicScoreVo
import com.galralor.derek.score.base.vo.RecommendScoreVo

/**
 * Vo -> DbEntity 映射工具
 */
object MediaInfoMapper {
    /**
     * Passes an empty id, and 1 in the slot where the other mappers pass isFavorites. A null
     * isPurchase becomes 0.
     */
    fun fromCollectVo(musicScore: CollectMusicScoreVo): MediaInfoTable = MediaInfoTable(
            "",
            musicScore.number,
            musicScore.title,
            0,
            musicScore.ossId,
            1,
            0,
            musicScore.typeId,
            musicScore.typeNumber,
            musicScore.typeName,
            "",
            musicScore.singer,
            "",
            musicScore.pitchName,
            musicScore.timeName,
            musicScore.tempo,
            isPurchase = musicScore.isPurchase ?: 0,
            isCharge = if (musicScore.price == 0f) 0 else 1,
            memberLockTag = musicScore.memberLockTag,
            isPlayScore = musicScore.isPlayScore
    )

    /**
     * A null number or ossId becomes an empty string. isPurchase is not passed, so
     * MediaInfoTable's default value for it applies.
     */
    fun fromScoreVo(scoreVo: MusicScoreVo): MediaInfoTable =
            MediaInfoTable(scoreVo.id,
                   scoreVo.number ?: "",scoreVo.name,scoreVo.mediaType, scoreVo.ossId ?: "",
                    scoreVo.isFavorites,0, scoreVo.typeId, scoreVo.typeNumber,scoreVo.typeName,scoreVo.acronym,scoreVo.singer,
                    pitchName = scoreVo.pitchName,
                   timeName = scoreVo.timeName,tempo = scoreVo.tempo,isCharge = if (scoreVo.price == 0f) 0 else 1,
                    memberLockTag = scoreVo.memberLockTag,isPlayScore = scoreVo.isPlayScore)

    /**
     * Maps the same way as fromScoreVo, but takes the number from scoreNumber and the name slot
     * from title.
     */
    fun fromRecommendVo(scoreVo: RecommendScoreVo): MediaInfoTable =
            MediaInfoTable(scoreVo.id,
                    scoreVo.scoreNumber ?: "",scoreVo.title,scoreVo.mediaType, scoreVo.ossId ?: "",
                    scoreVo.isFavorites,0, scoreVo.typeId, scoreVo.typeNumber,scoreVo.typeName,scoreVo.acronym,scoreVo.singer,
                    pitchName = scoreVo.pitchName,
                    timeName = scoreVo.timeName,tempo = scoreVo.tempo,isCharge = if (scoreVo.price == 0f) 0 else 1,
                    memberLockTag = scoreVo.memberLockTag,isPlayScore = scoreVo.isPlayScore)
}
