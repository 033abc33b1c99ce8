package com.dorvirix.photos

import android.content.Context
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import album.ui.DeviceStorageFragment
import album.ui.FlickrFragment
import album.ui.GooglePhotosFragment
import androidx.lifecycle.ViewModel
import app.auth.AuthManager
import app.report.CrashlyticsLogger
import com.dorvirix.photos.album.viewmodel.FlickrViewModel
import com.dorvirix.photos.album.viewmodel.GooglePhotosViewModel
import com.dorvirix.photos.network.service.GooglePhotosService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import flickr.FlickrRepository
import flickr.FlickrService
import mapping.GooglePhotosMapper
import repository.GooglePhotosRepository
import com.android.providers.media.MediaProvider
import app.billing.BillingManager
import app.inject.SingletonComponentImpl
import app.network.NetworkRequestMonitor
import com.dorvirix.photos.album.viewmodel.DeviceStorageViewModel
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import java.io.File
import paging.PagingHelper
import repository.DeviceStorageRepository

/**
 * Hosts one of the app's Hilt fragments as the whole screen, in an activity shaped like the app's
 * Hilt activities, while the pager that holds them (MainActivity) is not built. Until the parts
 * below leave build/pending.txt: a view class not built yet (TimeText) inflates as a plain View,
 * and the fragment's view model is built as the graph's SwitchingProvider builds it.
 */
class FragmentHost : FragmentActivity(), GeneratedComponentManager<Any> {
    private val manager = ActivityComponentManager(this)
    override fun generatedComponent(): Any = manager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Photos)
        layoutInflater.factory2 = object : LayoutInflater.Factory2 {
            override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet) =
                if (name.contains('.') && runCatching { Class.forName(name) }.isFailure) View(context, attrs) else null
            override fun onCreateView(name: String, context: Context, attrs: AttributeSet) = onCreateView(null, name, context, attrs)
        }
        super.onCreate(savedInstanceState)
    }

    fun show(fragment: Fragment): Fragment {
        if (runCatching { Class.forName("app.inject.ViewModelComponentImpl") }.isFailure) viewModel(fragment)?.let { viewModel ->
            val store = FragmentManager::class.java.getDeclaredMethod("getViewModelStore", Fragment::class.java)
                .apply { isAccessible = true }.invoke(supportFragmentManager, fragment) as ViewModelStore
            store.put("androidx.lifecycle.ViewModelProvider.DefaultKey:" + viewModel.javaClass.canonicalName, viewModel)
        }
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** The page's view model as SwitchingProvider builds it, its saved state from the page's arguments. */
    private fun viewModel(fragment: Fragment): ViewModel? {
        val graph = (application as PhotoApplication).generatedComponent() as SingletonComponentImpl
        val state = SavedStateHandle.createHandle(null, fragment.arguments)
        val billing = graph.billingManagerProvider.get() as BillingManager
        val network = graph.networkRequestMonitorProvider.get() as NetworkRequestMonitor
        if (fragment is DeviceStorageFragment) return DeviceStorageViewModel(state, DeviceStorageRepository(this, PagingHelper(20)), billing, network)
        val crashlytics = graph.crashlyticsProvider.get() as FirebaseCrashlytics
        val (auth, analytics, logger) = Triple(graph.authManagerProvider.get() as AuthManager, graph.analytics.get() as FirebaseAnalytics, graph.crashlyticsLoggerProvider.get() as CrashlyticsLogger)
        return when (fragment) {
            is GooglePhotosFragment -> GooglePhotosViewModel(application, state, GooglePhotosRepository(graph.photoService.get() as GooglePhotosService,
                GooglePhotosMapper(), crashlytics), billing, auth, network, analytics, crashlytics)
            is FlickrFragment -> FlickrViewModel(application, state, FlickrRepository(FlickrService(logger, auth, PagingHelper(22)), PagingHelper(19), crashlytics),
                auth, billing, network, logger, analytics, crashlytics)
            else -> null
        }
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

/** Writes one-colour PNGs into [dir], each modified at its time (seconds), and serves [dir] as the media store. */
fun mediaStore(context: Context, dir: File, vararg images: Triple<String, Int, Long>) {
    for ((name, colour, seconds) in images) File(dir, name).apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        setLastModified(seconds * 1000)
    }
    ShadowContentResolver.registerProviderInternal(MediaProvider.AUTHORITY, MediaProvider(dir).apply { attachInfo(context, ProviderInfo().apply { authority = MediaProvider.AUTHORITY }) })
}
