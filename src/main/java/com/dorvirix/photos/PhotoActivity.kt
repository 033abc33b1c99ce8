package com.dorvirix.photos

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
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
import contract.GalleryContract
import contract.PhotoPickerContract
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PhotoActivity : InjectableActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val viewModel by viewModels<PhotoActivityViewModel>()

    private lateinit var photoPickLauncher: ActivityResultLauncher<*>
    private lateinit var galleryLauncher: ActivityResultLauncher<*>
    private var loadJob: Job? = null
    lateinit var talroRioManager: TalroRioPrompt
    lateinit var networkRequestMonitor: NetworkRequestMonitor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Result launchers must be registered before the activity is started, so this stays in
        // onCreate ahead of anything else.
        photoPickLauncher = registerForActivityResult(PhotoPickerContract(0), PhotoResultCallback(this@PhotoActivity, 0))

        galleryLauncher = registerForActivityResult(GalleryContract(), PhotoResultCallback(this@PhotoActivity, 1))

        val contentBinding: ActivityPhotoBinding = DataBindingUtil.setContentView(this@PhotoActivity, R.layout.activity_photo)
        contentBinding.lifecycleOwner = this
        contentBinding.viewModel = viewModel

        contentBinding.drawerLayout.setDrawerStateCallback(PhotoDrawerStateCallback(this))
        talroRioManager.showTip(this, PhotoTalroRio)

        // The three observers share one handler type; the index 0, 1 or 2 tells them apart.
        viewModel.repository.observe(this, FunctionObserver(1, PhotoActionHandler(this, 0)))

        viewModel.pagerScrollState.observe(this, FunctionObserver(1, PhotoActionHandler(this, 1)))

        viewModel.pagerItems.observe(this, FunctionObserver(1, PhotoActionHandler(this, 2)))
    }


    /**
     * Stops the recheck launched in onStop when the activity comes back; it does nothing if none
     * was launched.
     */
    override fun onResume() {
        super.onResume()
        /**
         *   Cancels Job On Resume
         */
        this@PhotoActivity.loadJob?.cancel()
    }

    override fun onStop() {
        super.onStop()
        // No recheck is started when the activity is finishing. lifecycleScope cancels any running
        // job on destroy.
        if (!this@PhotoActivity.isFinishing) {
            // Each stop replaces the reference; the previous job was already cancelled by the
            // onResume that came before.
            this@PhotoActivity.loadJob = lifecycleScope.launch(block = NetworkRecheckCoroutine(this@PhotoActivity, null))
        }
    }


}
