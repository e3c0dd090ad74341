/*
 * Runs the app as a user would under Robolectric and prints each screen it reaches as an indented
 * tree of visible views with their id names and texts. open follows activities that finish during
 * setup while starting another one and prints only the screen that stays.
 */
package com.th.wallpaper.flightfeather

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start (see README): the host's part of launching the app. It starts the manifest's launcher intent,
 * idles the main looper and prints the views on the screen. With -Dtap=<view id> it taps that view and
 * prints the screen that opens.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        // Registered first, so code that calls Picasso.get() finds the context this provider
        // supplies.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val context = RuntimeEnvironment.getApplication()
        // The manifest's launcher activity is used here, the same one a home-screen tap would
        // start.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var activity = open(launch)
        val tap = System.getProperty("tap")
        if (!tap.isNullOrEmpty()) {
            // getIdentifier turns the id name into a resource id. When no view has that id,
            // findViewById returns null and the click throws, failing the run.
            activity.findViewById<View>(activity.resources.getIdentifier(tap, "id", context.packageName)).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Only the first activity the tap started is followed.
            val next = shadowOf(context).nextStartedActivity
            if (next != null) activity = open(next)
        }
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("== " + type.name + (if (activity.isFinishing) " (finishing)" else ""))
        val next = shadowOf(activity).peekNextStartedActivity()
        // A screen that finished while starting another is passed over. For example, the splash
        // with the agreement saved forwards to HomeActivity, so HomeActivity is printed.
        if (activity.isFinishing && next != null) {
            // Takes the peeked intent off the queue before following it.
            shadowOf(activity).nextStartedActivity
            return open(next)
        }
        print(activity.window.decorView.findViewById(android.R.id.content), "")
        return activity
    }

    private fun print(view: View, indent: String) {
        // Views that are gone or invisible are skipped together with their children.
        if (view.visibility != View.VISIBLE) return
        // view.id > 0 skips views without an id. Ids that have no resource name are printed bare.
        val id = if (view.id > 0) try { " #" + view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        val text = if (view is TextView && view.text.isNotEmpty()) " \"" + view.text + "\"" else ""
        println(indent + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
