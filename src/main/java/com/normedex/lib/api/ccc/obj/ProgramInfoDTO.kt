package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import com.normedex.lib.api.ad.obj.LiAds3DTO
import java.io.Serializable

/**
 * The full info of one program as CCCService.GetProgramInfo sends it. Gson sets the fields; they are read only.
 */
class ProgramInfoDTO : Serializable {

    @SerializedName(value = "content_id")
    val contentId: String? = null

    @SerializedName(value = "content_type")
    val contentType: String? = null

    @SerializedName(value = "asset_id")
    val assetId: String? = null

    @SerializedName(value = "awards")
    val awards: String? = null

    @SerializedName(value = "midroll_dto")
    val midrollDTO: MidrollDTO = MidrollDTO()

    @SerializedName(value = "charge_mode")
    val chargeMode: String? = null

    @SerializedName(value = "copyright")
    val copyright: List<String>? = null

    @SerializedName(value = "country_dtos")
    val countryDTOs: List<IdNameDTO>? = null

    @SerializedName(value = "credit_dtos")
    val creditDTOs: List<CreditDTO>? = null

    @SerializedName(value = "cron_desc")
    val cronDesc: String? = null

    @SerializedName(value = "description")
    val description: String? = null

    @SerializedName(value = "opening_theme_dto")
    val openingThemeDTO: ThemeDTO? = null

    @SerializedName(value = "ending_theme_dto")
    val endingThemeDTO: ThemeDTO? = null

    @SerializedName(value = "series_id")
    val seriesId: String? = null

    @SerializedName(value = "season")
    val season: String? = null

    @SerializedName(value = "episode")
    val episode: String? = null

    @SerializedName(value = "film_length")
    val filmLength: String? = null

    @SerializedName(value = "genre_dtos")
    val genreDTOs: List<IdNameDTO>? = null

    @SerializedName(value = "is_series")
    val isSeries: Boolean = false

    @SerializedName(value = "off_shelf_date")
    val offShelfDate: String? = null

    @SerializedName(value = "original_date")
    val originalDate: String? = null

    @SerializedName(value = "picture")
    val picture: String? = null

    @SerializedName(value = "video_image")
    val videoImage: String? = null

    @SerializedName(value = "poster_banners")
    val posterBanners: List<String>? = null

    @SerializedName(value = "pronunciation_dtos")
    val pronunciationDTOs: List<IdNameDTO>? = null

    @SerializedName(value = "provider")
    val provider: ProviderDTO? = null

    @SerializedName(value = "rating")
    val rating: RatingDTO? = null

    @SerializedName(value = "release_year")
    val releaseYear: String? = null

    @SerializedName(value = "score")
    val score: String? = null

    @SerializedName(value = "secondarymark")
    val secondarymark: String? = null

    @SerializedName(value = "title")
    val title: String? = null

    @SerializedName(value = "video_type")
    val videoType: String? = null

    @SerializedName(value = "group_id")
    val groupId: String? = null

    @SerializedName(value = "parental_control_dtos")
    val parentalControlDTOs: List<IdNameDTO>? = null

    @SerializedName(value = "li_ads3_dto")
    val liAds3DTO: LiAds3DTO? = null

    override fun toString(): String {
        return "ProgramInfoDTO(contentId=$contentId, contentType=$contentType, seriesId=$seriesId, title=$title)"
    }
}

/** The mid-roll break times of a program, in seconds as text. */
class MidrollDTO : Serializable {
    @SerializedName(value = "time_codes")
    val timeCodes: List<String>? = null
}

/** An id and name, with the group it belongs to where it has one (countries, genres, languages, people). */
class IdNameDTO : Serializable {
    @SerializedName(value = "id")
    val id: String? = null

    @SerializedName(value = "name")
    val name: String? = null

    @SerializedName(value = "group")
    val group: String? = null
}

/** One credit kind (director, cast, ...) and the people in it. */
class CreditDTO : Serializable {
    @SerializedName(value = "type")
    val type: String? = null

    @SerializedName(value = "type_name")
    val typeName: String? = null

    @SerializedName(value = "human_dtos")
    val humanDTOs: List<IdNameDTO>? = null
}

/** Where an opening or ending theme starts and ends, in seconds as text. */
class ThemeDTO : Serializable {
    @SerializedName(value = "start_time")
    val startTime: String = ""

    @SerializedName(value = "end_time")
    val endTime: String = ""
}

class ProviderDTO : Serializable {
    @SerializedName(value = "logo")
    val logo: String? = null

    @SerializedName(value = "name")
    val name: String? = null
}

/** The age rating: the minimum age and its name. */
class RatingDTO : Serializable {
    @SerializedName(value = "age")
    val age: Int = 0

    @SerializedName(value = "name")
    val name: String? = null
}
