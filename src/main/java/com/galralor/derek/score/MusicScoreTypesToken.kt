/*
 * Captures the same List<MusicScoreTypeVO> type as MusicScoreTypeListToken, for Gson
 * deserialization.
 */
package com.galralor.derek.score

import com.google.gson.reflect.TypeToken
import com.galralor.derek.score.base.vo.MusicScoreTypeVO

class MusicScoreTypesToken : TypeToken<List<MusicScoreTypeVO>>()
