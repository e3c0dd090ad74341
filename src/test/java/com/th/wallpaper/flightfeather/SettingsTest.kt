/*
 * Drives the settings screens and checks their effects on stored state. settings(), box() and
 * shown() each start a new SettingsActivity, so a check made through them sees only what a freshly
 * created screen builds from stored preferences, task flags and package meta-data. storeData()
 * seeds every kind of state that unregistering or revoking should clear, and assertWiped() checks
 * what is left after the 3 s exit delay.
 */
package com.th.wallpaper.flightfeather

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.androidx.basis.BasisTask
import com.app.settings.*
import com.app.ui.web.WebActivity
import com.common.utils.PreferenceStore
import com.common.utils.SharedPrefs
import com.miratra.common.AgreementManager
import com.th.wallpaper.flightfeather.ui.splash.SplashActivityZs
import com.widget.dialog.UnregisterAccountDialog
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.io.File

class SettingsTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    private fun settings() = start(SettingsActivity::class.java)

    private fun box() = settings().findViewById<CheckBox>(R.id.dggy)

    private fun shown(id: Int) = settings().findViewById<View>(id).visibility

    private fun push() = PreferenceStore.getInstance().getBoolean("push", false)

    private fun prefs(name: String) = app.getSharedPreferences(name, 0)

    /**
     * Grants storage permission, sets permission to 2, accepts the agreement, turns push on and
     * puts one entry into each history file. It then writes four files under callshow and saves
     * the paths of v and r under CallPhoneVideo and CallShowRing, which decides what the wipe
     * keeps.
     */
    private fun storeData(): List<File> {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        SharedPrefs["permission"] = 2L
        AgreementManager.saveAgreement(true)
        PreferenceStore.getInstance().put("push", true)
        for (p in listOf("history", "play_history")) prefs(p).edit().putString("a", "b").commit()
        val dir = File(Environment.getExternalStorageDirectory(), "callshow")
        File(dir, "sub").mkdirs()
        val files = listOf("v", "r", "o", "sub/x").map { File(dir, it).apply { writeText("x") } }
        SharedPrefs["CallPhoneVideo"] = files[0].path
        SharedPrefs["CallShowRing"] = files[1].path
        return files
    }

    private fun assertWiped(files: List<File>) {
        // The value written through SharedPrefs is read back from the app_prefs file; the -1
        // default makes a removed key fail too, so it must be reset to 0.
        assertEquals(0L, prefs("app_prefs").getLong("permission", -1))
        assertFalse(AgreementManager.isAgree() || push())
        assertTrue(prefs("history").all.isEmpty() && prefs("play_history").all.isEmpty())
        // Worked case: of v, r, o and sub/x, the wipe must keep v and r, the two paths saved in
        // SharedPrefs, and delete o and the nested sub/x.
        assertEquals(listOf(true, true, false, false), files.map { it.exists() })
    }

    @Test
    fun pushIsStoredAfterTheAd() {
        val box = box()
        box.performClick()
        // Clicking does not store push at once; only after the main looper is idled must a newly
        // started screen show the box checked.
        assertFalse(push())
        idle()
        assertTrue(box().isChecked)
    }

    @Test
    fun documentRowsOpenTheWebScreen() {
        val s = settings()
        mapOf(
            R.id.etcwzu to "user_agreement", R.id.qewnof to "privacy_agreement",
            R.id.yaxnfsg to "sdk_list_agreement", R.id.rwddcf to "detailed_list_agreement"
        ).forEach { (id, key) ->
            tap(s, id)
            assertEquals("file:///android_asset/$key.html", opened(WebActivity::class.java).getStringExtra("url"))
            // Opening the asset throws if the HTML file is missing, so each link must point at a
            // real file.
            app.assets.open("$key.html").close()
        }
        tap(s, R.id.lsld)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", nextStarted()!!.getStringExtra("url"))
    }

    @Test
    fun pagesOpenAndSubpageOneNeedsFlag5() {
        val s = settings()
        mapOf(
            R.id.sdgrm_pecsxb to AboutActivity::class.java, R.id.jnzmm_iteqdyd to FeedbackActivity::class.java,
            R.id.umaah_vbsxa to SettingsSubpageOneActivity::class.java, R.id.lqya to SettingsSubpageTenActivity::class.java
        ).forEach { (id, type) ->
            tap(s, id)
            val page = start(type, opened(type))
            tap(page, R.id.ccmbcte_rxszxn)
            assertTrue(page.isFinishing)
        }
        assertTrue(start(AboutActivity::class.java).findViewById<TextView>(R.id.settings_text).text.endsWith("\n版本号：1.0"))
        // The stub counts a flag missing from its map as on, so the row shows by default; turning
        // flag 5 off must hide it on the next screen.
        BasisTask.taskFlags[5] = false
        assertEquals(View.GONE, shown(R.id.umaah_vbsxa))
    }

    @Test
    fun feedbackRefusesEmptyText() {
        val f = start(FeedbackActivity::class.java)
        tap(f, R.id.settings_feedback_send)
        assertEquals("请输入反馈内容", getTextOfLatestToast())
        assertNull(nextStarted())
        f.findViewById<EditText>(R.id.settings_feedback_input).setText(" 好 ")
        idle(500)
        tap(f, R.id.settings_feedback_send)
        // The started intent wraps the ACTION_SEND intent under EXTRA_INTENT, as a chooser does,
        // and the input " 好 " must arrive trimmed.
        val send = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("好", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun unregisterAsksTwiceThenWipes() {
        val files = storeData()
        val about = start(AboutActivity::class.java)
        assertEquals(View.VISIBLE, shown(R.id.okehxeh))
        val s = settings()
        tap(s, R.id.okehxeh)
        val first = latestDialog()
        confirm()
        assertTrue(latestDialog() is UnregisterAccountDialog && latestDialog() !== first)
        confirm()
        assertEquals("已注销，3s后将自动退出应用", getTextOfLatestToast())
        // At 2900 ms the agreement still holds, so the wipe must land between 2900 and 3000 ms.
        idle(2900)
        assertTrue(AgreementManager.isAgree())
        idle(100)
        assertWiped(files)
        assertTrue(s.isFinishing && about.isFinishing)

        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString("CHANNEL", "vivo") }
        assertEquals(View.GONE, shown(R.id.okehxeh))
    }

    @Test
    fun revokeWipesAndSplashAsksAgain() {
        val files = storeData()
        val s = settings()
        tap(s, R.id.weujs)
        confirm()
        assertEquals("已撤销协议，3s后将自动退出应用", getTextOfLatestToast())
        idle(3000)
        assertWiped(files)
        assertTrue(s.isFinishing)
        // With the agreement cleared, the splash stays open and starts nothing, so the gate asks
        // again.
        assertFalse(start(SplashActivityZs::class.java).isFinishing)
        assertNull(nextStarted())
    }

    @Test
    fun backClosesSettings() {
        settings().also { tap(it, R.id.ccmbcte_rxszxn); assertTrue(it.isFinishing) }
    }
}
