/*
 * Runs the photo screen: it registers a permission launcher and an intent-sender launcher, binds
 * the layout to the view model, and routes three view-model events to action handlers. A network
 * recheck coroutine is started when the activity stops without finishing and is cancelled on the
 * next resume, so rechecks run only while the screen is in the background.
 */
package com.dorvirix.photos

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityPhotoBinding
import app.inject.FunctionObserver
import app.inject.InjectableActivity
import app.inject.NetworkRecheckCoroutine
import app.inject.PhotoActionHandler
import app.inject.PhotoDrawerStateCallback
import app.inject.PhotoResultCallback
import app.network.NetworkRequestMonitor
import app.talrorio.PhotoTalroRio
import app.talrorio.TalroRioPrompt
import com.dorvirix.photos.viewmodel.PhotoActivityViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PhotoActivity : InjectableActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val viewModel by viewModels<PhotoActivityViewModel>()

    /**
     * Both launchers are assigned in onCreate, so reading them before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<String>
    lateinit var activityIntentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>
    /**
     * Holds the recheck started in onStop; onResume cancels it.
     */
    private var recheckJob: Job? = null
    lateinit var talroRioManager: TalroRioPrompt
    lateinit var networkRequestMonitor: NetworkRequestMonitor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Result launchers must be registered before the activity reaches STARTED, which is why
        // this happens in onCreate. Each launcher gets its own callback, told apart by the second
        // argument.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), PhotoResultCallback(this@PhotoActivity, 0)::onActivityResult)

        activityIntentSenderLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), PhotoResultCallback(this@PhotoActivity, 1)::onActivityResult)

        val contentBinding: ActivityPhotoBinding = DataBindingUtil.setContentView(this@PhotoActivity, R.layout.activity_photo)
        contentBinding.lifecycleOwner = this
        contentBinding.viewModel = viewModel

        contentBinding.drawerLayout.setDrawerStateCallback(PhotoDrawerStateCallback(this))
        // talroRioManager must be assigned before this line, or access throws
        // UninitializedPropertyAccessException.
        talroRioManager.showTip(this, PhotoTalroRio)

        // Each of the three events gets its own handler, told apart by the second argument to
        // PhotoActionHandler.
        viewModel.permissionRequest.observe(this, FunctionObserver(1, PhotoActionHandler(this, 0)))

        viewModel.watchFaceSet.observe(this, FunctionObserver(1, PhotoActionHandler(this, 1)))

        viewModel.photoDeleted.observe(this, FunctionObserver(1, PhotoActionHandler(this, 2)))
    }


    override fun onResume() {
        super.onResume()
        /**
         *   Cancels Job On Resume
         */
        this@PhotoActivity.recheckJob?.cancel()
    }

    override fun onStop() {
        super.onStop()
        // A finishing activity starts no recheck. Because each stop follows a resume that
        // cancelled the earlier job, overwriting recheckJob drops no live reference. The job is
        // also cancelled when lifecycleScope ends at destroy.
        if (!this@PhotoActivity.isFinishing) {
            this@PhotoActivity.recheckJob = lifecycleScope.launch { NetworkRecheckCoroutine(this@PhotoActivity).recheck(this) }
        }
    }


}
