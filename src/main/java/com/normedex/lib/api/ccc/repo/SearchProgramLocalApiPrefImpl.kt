package com.normedex.lib.api.ccc.repo

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.ccc.obj.ProgramDTO

/** Keeps SearchProgram results in SharedPreferences, as JSON under the param's pattern. */
class SearchProgramLocalApiPrefImpl(context: Context, private val jsonParser: JsonParser) : SearchProgramLocalApi {

    companion object {
        private const val PREF_NAME = "search_program"
    }

    private val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    override fun get(param: SearchProgramRepository.SearchProgramParam): List<ProgramDTO>? {
        val json = prefs.getString(param.pattern, null) ?: return null
        return jsonParser.fromJson(json, object : TypeToken<ArrayList<ProgramDTO>>() {}.type)
    }

    override fun save(param: SearchProgramRepository.SearchProgramParam, data: List<ProgramDTO>) {
        prefs.edit().putString(param.pattern, Gson().toJson(data)).apply()
    }

    override fun preloadPref() {
        prefs.all
    }
}
