package com.th.wallpaper.flightfeather

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import com.androidx.basis.BasisTask
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The tests' shared steps: the stand-ins' defaults, the main looper, screens, taps and dialogs. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun resetStandIns() {
        BasisTask.totalWOnoff = true
        BasisTask.insideLOnoff = true
        BasisTask.inOpen = false
        BasisTask.wallOpenResult = false
        BasisTask.harmonyOsVersion = ""
        BasisTask.taskFlags.clear()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** Runs the main looper's due work, after moving the clock on by [ms]. */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** Taps a view, then lets the ad stand-in answer; a second tap on one view needs idle(500) between. */
    fun tap(view: View) {
        view.performClick()
        idle()
    }

    fun tap(activity: Activity, id: Int) = tap(activity.findViewById<View>(id))

    /** The next activity that the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The next activity that the app started, which must be [type]. */
    fun opened(type: Class<*>): Intent =
        nextStarted()!!.also { assertEquals(type.name, it.component!!.className) }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** Taps the sure (or cancel) button of the app's ConfirmDialog that shows last. */
    fun confirm(sure: Boolean = true) =
        tap(latestDialog()!!.findViewById<View>(if (sure) R.id.dialog_sure else R.id.dialog_cancel))
}
