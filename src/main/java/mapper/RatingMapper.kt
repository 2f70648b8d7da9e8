package mapper

import com.normedex.lib.api.ccc.obj.RatingDTO
import com.tyt.lib.api.ccc.obj.TytRating

/** Maps the age rating of a program info to its Tyt form. */
class RatingMapper {

    fun buildRating(rating: RatingDTO): TytRating {
        val result = TytRating()
        result.age = rating.age
        result.name = rating.name
        return result
    }
}
