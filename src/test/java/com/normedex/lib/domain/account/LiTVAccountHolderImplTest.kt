package com.normedex.lib.domain.account

import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.normedex.lib.api.account.obj.LoginDTO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiTVAccountHolderImplTest {
    private val told = ArrayList<LoginDTO?>()
    private val listener = object : LiTVAccountObserver.Listener {
        override fun onAccountStateChange(dto: LoginDTO?) {
            told.add(dto)
        }
    }

    @After
    fun removeListener() {
        LiTVAccountObserver.removeListener(listener)
    }

    @Test
    fun loginIsKeptAcrossInstancesAndEveryChangeIsTold() {
        LiTVAccountObserver.addListener(listener)
        val context = RuntimeEnvironment.getApplication()
        val login = Gson().fromJson("""{"account_id":"acc-1","token":"tok-1"}""", LoginDTO::class.java)

        LiTVAccountHolderImpl(context).setAccount("user", login)

        val other = LiTVAccountHolderImpl(context)
        assertTrue(other.isLogin())
        assertEquals("acc-1", other.getAccount()!!.accountId)
        assertEquals("tok-1", other.getAccount()!!.token)
        assertEquals("user", other.getAccount()!!.accountName)

        other.clearAccount()
        assertFalse(LiTVAccountHolderImpl(context).isLogin())
        assertEquals(listOf("user", null), told.map { it?.accountName })
        assertNull(told[1])
    }
}
