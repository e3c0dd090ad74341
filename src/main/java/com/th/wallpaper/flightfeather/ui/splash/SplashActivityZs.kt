/*
 * Decides the first screen. Once the agreement flag is saved, it goes straight to HomeActivity.
 * Otherwise it shows the agreement screen, where the two links open their texts through WebUtils,
 * agreeing saves the flag and opens home, and declining quits.
 */
package com.th.wallpaper.flightfeather.ui.splash

import android.content.Intent
import android.os.Bundle
import com.app.main.HomeActivity
import com.app.ui.base.BaseActivity
import com.app.ui.web.WebUtils
import com.miratra.common.AgreementManager
import com.th.wallpaper.flightfeather.R
import kotlinx.android.synthetic.main.activity_splash.*

/**
 * The launcher: asks for the user agreement until it is accepted, then opens the home screen.
 */
class SplashActivityZs : BaseActivity() {

    override fun setLayoutId() = R.layout.activity_splash

    override fun initView(savedInstanceState: Bundle?) {
        // The early return skips wiring the buttons; openHome has already finished this activity.
        if (AgreementManager.isAgree()) {
            openHome()
            return
        }
        user_agreement.setOnClickListener {
            WebUtils.showWeb1(this, "user_agreement", getString(R.string.user_agreement), 1)
        }
        privacy_agreement.setOnClickListener {
            WebUtils.showWeb1(this, "privacy_agreement", getString(R.string.privacy_agreement), 1)
        }
        agree_button.setOnClickListener {
            // The flag is saved before leaving, so later launches take the early return above.
            AgreementManager.saveAgreement(true)
            openHome()
        }
        // Declining saves nothing, so the next launch asks again.
        decline_button.setOnClickListener { finish() }
    }

    override fun initData() {}

    // The splash is finished after starting home, so back from home does not return to it.
    private fun openHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }
}
