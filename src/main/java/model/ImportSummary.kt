package model

/**
 * Counts of one batch import: scores added, and files skipped because their score already exists.
 */
class ImportSummary {
    var imported: Int = 0
    var skipped: Int = 0
}
