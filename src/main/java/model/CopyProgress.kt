package model

/**
 * Progress of copying one file of an import: its place in the batch and the share copied (0 to 1).
 */
data class CopyProgress(val current: Int, val total: Int, val ratio: Float, val fileName: String)
