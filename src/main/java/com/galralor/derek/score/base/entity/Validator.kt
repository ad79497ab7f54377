/*
 * Immutable group of four strings: sign, random string, timestamp, sn.
 */
package com.galralor.derek.score.base.entity

data class Validator(val sign: String, val randomStr: String, val timestamp: String, val sn: String)
