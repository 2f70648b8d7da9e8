package com.normedex.tyt.tv.page.login

import android.widget.EditText
import android.widget.TextView
import com.normedex.tyt.LiTVApplication
import com.normedex.tyt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.StubServer
import stubs.waitUntil

/** The login screen against the stand-in server: the account typed into the guided step is logged in, or refused. */
@RunWith(RobolectricTestRunner::class)
class TvActivityLoginTest {

    @Before
    fun server() = StubServer.useForTytConfig()

    private fun login(account: String, password: String): TvActivityLogin {
        val activity = Robolectric.buildActivity(TvActivityLogin::class.java).setup().get()
        activity.findViewById<EditText>(R.id.login_edit_account).setText(account)
        activity.findViewById<EditText>(R.id.login_password).setText(password)
        activity.findViewById<TextView>(R.id.login_enter).performClick()
        return activity
    }

    @Test
    fun theAccountEnteredIsLoggedInAndTheScreenCloses() {
        val activity = login("demo@example.com", "demo1234")
        val holder = (activity.application as LiTVApplication).component.accountHolder

        waitUntil { holder.isLogin() }
        assertEquals("A0001", holder.getAccount()!!.accountId)
        assertEquals("demo@example.com", holder.getAccount()!!.accountName)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndLogsNobodyIn() {
        val activity = login("demo@example.com", "wrong")
        val error = activity.findViewById<TextView>(R.id.login_error)

        waitUntil { error.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.error40000007), error.text.toString())
        assertFalse((activity.application as LiTVApplication).component.accountHolder.isLogin())
        assertFalse(activity.isFinishing)
    }
}
