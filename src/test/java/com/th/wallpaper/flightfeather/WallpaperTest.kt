/*
 * Covers the home screen's wallpaper list, a category page, the detail page's download and set
 * actions, and two home-screen links. Wallpapers is a Robolectric shadow that only one test turns
 * on through @Config; it keeps the bitmap passed to WallpaperManager.setBitmap in a static field
 * instead of applying it. The download tests serve a PNG or a 404 from a local HttpServer on a
 * free port. Because the download runs off the main thread, waitFor() polls with real sleeps while
 * idling the main looper.
 */
package com.th.wallpaper.flightfeather

import android.Manifest.permission.*
import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.main.HomeActivity
import com.app.settings.SettingsActivity
import com.app.ui.web.WebActivity
import com.photo.download.PhotoDownloadUtil
import com.prisanex.app.ui.WallpaperCategoryActivity
import com.prisanex.app.ui.WallpaperDetailActivity
import com.prisanex.app.ui.bean.WallpaperBean
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS
import javax.imageio.ImageIO

// Robolectric's own WallpaperManager shadow names an API 36 class missing from SDK 35.
@Implements(WallpaperManager::class)
class Wallpapers {
    @Implementation
    fun setBitmap(bitmap: Bitmap) {
        set = bitmap
    }

    /**
     * set is never cleared, so it keeps the last bitmap from any earlier test that used the
     * shadow.
     */
    companion object { var set: Bitmap? = null }
}

class WallpaperTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads the static wallPaperBean field by reflection (get with a null receiver) to learn which
     * wallpaper the detail page was opened for.
     */
    private fun detailUrl() = WallpaperDetailActivity::class.java.getDeclaredField("wallPaperBean")
        .apply { isAccessible = true }.get(null).let { (it as WallpaperBean).url }

    private fun waitFor(done: () -> Boolean) {
        var n = 0
        // At most 500 rounds of 10 ms, about 5 s, each idling the main looper so posted UI updates
        // run; the final assert fails the test on timeout.
        while (!done() && n++ < 500) Thread.sleep(10).also { idle() }
        assertTrue(done())
    }

    private fun back(a: Activity) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)
        .forEach { a.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }

    @Test
    fun fragmentShowsFiveSectionsAndOpensDetailAndCategory() {
        val list = start(HomeActivity::class.java).findViewById<RecyclerView>(R.id.kmmc_asdk)
        val adapter = list.adapter!!
        // View type -1 marks a section header; headers at 0, 4, 8, 12 and 16 mean five sections of
        // one header and three pictures each, 20 items in all.
        assertEquals(listOf(0, 4, 8, 12, 16), (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == -1 })
        assertEquals(20, adapter.itemCount)
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(0))
        // Child 2 is the second picture of the first section, hence 2.jpg; child 0 is its header,
        // which opens that section's category.
        tap(list.getChildAt(2))
        opened(WallpaperDetailActivity::class.java)
        assertTrue(detailUrl().endsWith("Eye Care/2.jpg"))
        tap(list.getChildAt(0))
        assertEquals("护眼", opened(WallpaperCategoryActivity::class.java).getStringExtra("wallpaper_type"))
    }

    @Test
    fun categoryShowsEighteenInTwoColumnsOpensDetailAndGoesBack() {
        val page = start(WallpaperCategoryActivity::class.java,
            Intent(app, WallpaperCategoryActivity::class.java).putExtra("wallpaper_type", "城市"))
        val list = page.findViewById<RecyclerView>(R.id.iyfldxc)
        assertEquals(18, list.adapter!!.itemCount)
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        // With no headers here, child 1 is the second picture, again 2.jpg.
        tap(list.getChildAt(1))
        opened(WallpaperDetailActivity::class.java)
        assertTrue(detailUrl().endsWith("City/2.jpg"))
        tap(page, R.id.wsfhbf_kbnwse)
        assertTrue(page.isFinishing)
    }

    @Test
    @Config(shadows = [Wallpapers::class])
    fun detailDownloadsThenSetsWallpaper() {
        // An 8 by 8 RGB image encoded as PNG; half is where the server pauses mid-body.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, 1), "png", it) }.toByteArray()
        val half = png.size / 2
        // answer holds the response until the test has seen the progress view, and release holds
        // the second half; each await gives up after 5 s.
        val answer = CountDownLatch(1)
        val release = CountDownLatch(1)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            answer.await(5, SECONDS)
            // The full length goes in the header so the client can work out a percentage from the
            // first half.
            it.sendResponseHeaders(200, png.size.toLong())
            it.responseBody.run { write(png, 0, half); flush(); release.await(5, SECONDS); write(png, half, png.size - half); close() }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/a b.png"
            WallpaperDetailActivity.actionStart(app, WallpaperBean(0, 1, "", url))
            val page = start(WallpaperDetailActivity::class.java, opened(WallpaperDetailActivity::class.java))
            val download = page.findViewById<View>(R.id.download_button)
            val cm = app.getSystemService(ConnectivityManager::class.java)
            val network = cm.activeNetworkInfo
            // With no active network the tap must only show the network-error toast; the saved
            // network info is restored after it.
            shadowOf(cm).setActiveNetworkInfo(null)
            tap(download)
            assertEquals("网络连接异常！", getTextOfLatestToast())
            shadowOf(cm).setActiveNetworkInfo(network)

            shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, MANAGE_EXTERNAL_STORAGE)
            ShadowEnvironment.addExternalDir("sdcard")
            tap(page, R.id.set_wallpaper_button)
            assertEquals("请下载后再来设置哦", getTextOfLatestToast())

            idle(500)
            tap(download)
            waitFor { page.findViewById<View>(R.id.download_progress).visibility == View.VISIBLE }
            back(page)
            assertFalse(page.isFinishing)
            answer.countDown()
            val percent = page.findViewById<TextView>(R.id.download_percent)
            // Integer percent of the first half: for a 75-byte PNG, half is 37 and 37 * 100 / 75
            // shows 49%.
            waitFor { percent.text.toString() == "${half * 100 / png.size}%" }
            release.countDown()
            waitFor { download.visibility == View.GONE }
            assertEquals("保存成功", getTextOfLatestToast())
            assertArrayEquals(png, File(PhotoDownloadUtil.getPhotoSavePath(url)).readBytes())
            // The newest media-scan broadcast must point at a non-empty file.
            val scan = shadowOf(app).broadcastIntents.last { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }
            assertTrue(File(scan.data!!.path!!).length() > 0)

            idle(500)
            tap(page, R.id.set_wallpaper_button)
            waitFor { page.isFinishing }
            assertEquals("设置成功", getTextOfLatestToast())
            assertEquals(8, Wallpapers.set!!.width)
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun failedDownloadEndsTheBusyStateAndSavesNothing() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A 404 with length -1 sends no body.
        server.createContext("/") { it.sendResponseHeaders(404, -1); it.close() }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/missing.png"
            shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, MANAGE_EXTERNAL_STORAGE)
            ShadowEnvironment.addExternalDir("sdcard")
            WallpaperDetailActivity.actionStart(app, WallpaperBean(0, 1, "", url))
            val page = start(WallpaperDetailActivity::class.java, opened(WallpaperDetailActivity::class.java))
            tap(page, R.id.download_button)
            // The download's error log under tag Logger signals that the failure was handled;
            // idle() then runs the UI updates posted after it.
            waitFor { ShadowLog.getLogsForTag("Logger").any { it.msg == "download onError" } }
            idle()
            assertTrue(page.findViewById<View>(R.id.back_button).isEnabled)
            assertEquals(View.GONE, page.findViewById<View>(R.id.download_progress).visibility)
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.download_button).visibility)
            // The save folder must hold no file, partial or whole.
            assertEquals(0, File(PhotoDownloadUtil.getPhotoSavePath(url)).parentFile!!.list()!!.size)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun settingsIconAndIcpLinkOpenTheirScreens() {
        val home = start(HomeActivity::class.java)
        tap(home, R.id.omuloyb)
        opened(SettingsActivity::class.java)
        tap(home, R.id.rlrnh)
        val web = start(WebActivity::class.java, opened(WebActivity::class.java))
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery",
            shadowOf(web.findViewById<WebView>(R.id.wallpaper_web_view)).lastLoadedUrl)
    }
}
