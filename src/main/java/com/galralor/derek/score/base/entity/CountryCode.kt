/*
 * Immutable value holding a country's name, code and flag.
 */
package com.galralor.derek.score.base.entity

data class CountryCode(val name: String, val code: String, val flag: String)
