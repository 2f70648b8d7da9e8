/*
 * Ad response that inherits blank AdRules values, adds a Gson-read element map, and renders itself
 * as JSON through Gson, inherited fields included.
 */
package ad.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap

class AdResponse protected constructor() : AdRules(null, 0, 0, 0, 0, 0, null, null, 0, null, 0, 0, null, 0, null)
{

    companion object;

    @SerializedName("elements")
    private var elements: LinkedTreeMap<String, AdItem>? = null


    override fun toString(): String
    {
        return Gson().toJson(this)
    }
}
