package com.normedex.lib.domain.account

import android.content.Context
import com.google.gson.Gson
import com.normedex.lib.api.account.obj.LoginDTO

/** Keeps the account as JSON in SharedPreferences, so every instance and every start sees the same login. */
class LiTVAccountHolderImpl(context: Context) : LiTVAccountHolder {
    private val prefs = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun getAccount(): LoginDTO? {
        val json = prefs.getString(KEY_ACCOUNT, null) ?: return null
        return gson.fromJson(json, LoginDTO::class.java)
    }

    override fun isLogin(): Boolean = getAccount() != null

    override fun setAccount(accountName: String, loginDTO: LoginDTO) {
        loginDTO.setAccountName(accountName)
        prefs.edit().putString(KEY_ACCOUNT, gson.toJson(loginDTO)).apply()
        LiTVAccountObserver.notifyAccountStateChange(loginDTO)
    }

    override fun clearAccount() {
        prefs.edit().remove(KEY_ACCOUNT).apply()
        LiTVAccountObserver.notifyAccountStateChange(null)
    }

    companion object {
        private const val PREF_NAME = "litv_account"
        private const val KEY_ACCOUNT = "account"
    }
}
