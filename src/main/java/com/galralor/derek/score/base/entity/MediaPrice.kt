package com.galralor.derek.score.base.entity

/**
 * Mutable holder for one plan's prices, labels and selection; defaults are empty strings, -1
 * level, unselected.
 */
class MediaPrice {
    var planId:String = ""
    var name:String = ""
    var originPrice:String = ""
    var presentPrice:String = ""
    var tagText:String? = null
    var vipLevel:Int = -1
    var equityList:ArrayList<String>? = null
    var buyType:Int = 0
    var isSelect:Boolean = false
}
