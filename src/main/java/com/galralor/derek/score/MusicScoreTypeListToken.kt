/*
 * A Gson type token that keeps List<MusicScoreTypeVO> intact despite generic erasure, for parsing
 * JSON lists.
 */
package com.galralor.derek.score

import com.google.gson.reflect.TypeToken
import com.galralor.derek.score.base.vo.MusicScoreTypeVO

class MusicScoreTypeListToken : TypeToken<List<MusicScoreTypeVO>>()
