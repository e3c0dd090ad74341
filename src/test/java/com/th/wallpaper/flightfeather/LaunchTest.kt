/*
 * Checks the launcher entry's agreement gate under Robolectric: launch() looks up the package's
 * launch intent, asserts that it names SplashActivityZs and starts that activity with it. One test
 * accepts and expects HomeActivity to open and the splash to finish. It then launches again to see
 * the stored agreement skip the gate. The other test opens the user-agreement link, declines, and
 * expects nothing stored and nothing started.
 */
package com.th.wallpaper.flightfeather

import android.content.Intent
import com.app.main.HomeActivity
import com.miratra.common.AgreementManager
import com.th.wallpaper.flightfeather.ui.splash.SplashActivityZs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class LaunchTest : AppTest() {

    private fun launch(): SplashActivityZs {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivityZs::class.java.name, intent.component!!.className)
        return start(SplashActivityZs::class.java, intent)
    }

    @Test
    fun agreementGateOpensHomeOnceAccepted() {
        val splash = launch()
        assertFalse(splash.isFinishing)
        assertNull(nextStarted())
        tap(splash, R.id.agree_button)
        assertTrue(AgreementManager.isAgree())
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(splash.isFinishing)

        val again = launch()
        assertTrue(again.isFinishing)
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun decliningLeavesAndLinksOpenTheAgreements() {
        val splash = launch()
        tap(splash, R.id.user_agreement)
        assertEquals("file:///android_asset/user_agreement.html", nextStarted()!!.getStringExtra("url"))
        tap(splash, R.id.decline_button)
        assertTrue(splash.isFinishing)
        assertFalse(AgreementManager.isAgree())
        assertNull(nextStarted())
    }
}
