package com.tyt.lib.api.ccc.obj

import java.io.Serializable

/** A mid-roll break time of a program, in seconds. */
class TytBreakTimeCode : Serializable {
    var time: Int = 0
}

class TytCountry : Serializable {
    var id: String = ""
    var name: String = ""
    var group: String = ""
}

class TytGenre : Serializable {
    var id: String = ""
    var name: String = ""
    var group: String = ""
}

class TytIdName : Serializable {
    var id: String? = null
    var name: String? = null
}

/** One credit kind (type, with its shown name) and the people in it. */
class TytCredit : Serializable {
    var type: String? = null
    var type_name: String? = null
    var name_list: List<TytIdName>? = null
}

/** Where the opening theme starts and ends, in seconds. */
class TytOpeningTheme : Serializable {
    var start_time: Int = 0
    var end_time: Int = 0
}

/** Where the ending theme starts and ends, in seconds. */
class TytEndingTheme : Serializable {
    var start_time: Int = 0
    var end_time: Int = 0
}

/** The picture URLs of a program: p the poster, l the landscape image. */
class TytPicture : Serializable {
    var p: String? = null
    var l: String? = null
}

class TytPronunciation : Serializable {
    var id: String = ""
    var name: String = ""
}

class TytProvider : Serializable {
    var logo: String? = null
    var name: String? = null
}

/** The age rating: the minimum age and its name. */
class TytRating : Serializable {
    var age: Int = 0
    var name: String? = null
}

/** A topic recommended with a program, by its name. */
class TytRecommendTopic : Serializable {
    var name: String? = null
}
