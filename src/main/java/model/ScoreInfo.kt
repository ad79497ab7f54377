package model

/**
 * Details of a score the user adds from a drive. A field left empty in the dialog reads "未知", so
 * a batch import without details names each score after its own file.
 */
class ScoreInfo {
    var name: String = "未知"
    var singer: String = "未知"
    var melody: String = "未知"
    var beat: String = "未知"
    var speed: Int = 0
}
