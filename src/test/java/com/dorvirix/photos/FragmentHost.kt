package com.dorvirix.photos

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.android.providers.media.MediaProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import java.io.File

/**
 * Hosts one of the app's Hilt fragments as the whole screen (outside MainActivity's pager), in an
 * activity shaped like the app's Hilt activities; the app's graph builds the fragment's view model.
 */
class FragmentHost : FragmentActivity(), GeneratedComponentManager<Any> {
    private val manager = ActivityComponentManager(this)
    override fun generatedComponent(): Any = manager.generatedComponent()

    // as MainActivity's: the graph's view models for its pages (the source list takes its own this way)
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Photos)
        super.onCreate(savedInstanceState)
    }

    fun show(fragment: Fragment): Fragment {
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Waits for a permission request and answers it as the user would: [grant] or refuse it. */
    fun answerPermissionRequest(grant: Boolean) {
        idleUntil { shadowOf(this).lastRequestedPermission != null }
        val request = shadowOf(this).lastRequestedPermission ?: return
        if (grant) shadowOf(application).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
    }

    /** Runs the main looper until [done], letting background loads (paging, Coil) finish. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(mainLooper).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}

/** Writes one-colour PNGs into [dir], each modified at its time (seconds), and serves [dir] as the media store ([store]). */
fun mediaStore(context: Context, dir: File, vararg images: Triple<String, Int, Long>, store: MediaProvider = MediaProvider(dir)) {
    for ((name, colour, seconds) in images) File(dir, name).apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        setLastModified(seconds * 1000)
    }
    ShadowContentResolver.registerProviderInternal(MediaProvider.AUTHORITY, store.apply { attachInfo(context, ProviderInfo().apply { authority = MediaProvider.AUTHORITY }) })
}

/** Runs [block] on the main thread's coroutine scope, idling the looper until it ends. */
fun <T> onMain(block: suspend () -> T): T {
    val job = MainScope().async { block() }
    while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(5) }
    return runBlocking { job.await() }
}

/** Idles the main looper until [condition] holds, failing with "no [what]" after about six seconds. */
fun waitFor(what: String, condition: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("no $what")
}
