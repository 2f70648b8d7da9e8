/*
 * Shows the TV login screen: onCreate sets the login layout through data binding and puts a new
 * LoginFragment into main_content as the root guided step, and the companion's start opens it.
 */
package com.normedex.tyt.tv.page.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.leanback.app.GuidedStepSupportFragment
import com.normedex.tyt.R
import app.databinding.ConstraintPanelBinding
import login.guided.LoginFragment

class TvActivityLogin : TvLoginActivityBase() {

    private lateinit var binding: ConstraintPanelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.tv_activity_login)
        GuidedStepSupportFragment.addAsRoot(this, LoginFragment(), R.id.main_content)
    }

    companion object LoginNavigator {
        fun start(context: Context) {
            // The intent carries no extras or flags.
            context.startActivity(Intent(context, TvActivityLogin::class.java))
        }
    }
}
