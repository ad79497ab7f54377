package request

/**
 * A score that a user asks the library to add, as the request dialog fills it in: type 0 for a
 * dynamic (video) score and 1 for a static one, the song's name and singer, the instrument, the
 * melody and how to reach the user.
 */
class ScoreRequest {
    var type: Int = 0
    var name: String = ""
    var singer: String = ""
    var instrument: String = ""
    var melody: String = ""
    var contact: String = ""
}
