/*
 * Hosts the watch face editor, a pager of setting pages with an indicator, backed by
 * EditorViewModel. A tap on a page either launches list selection through a result contract, whose
 * result goes to the view model, or runs the complication chooser in lifecycleScope. Page changes
 * are forwarded to the view model, and each emitted preview state is applied to the bound views.
 */
package com.dorvirix.photos.watchface.editor

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvirix.photos.R
import contract.ListSelectionContract
import androidx.viewpager2.widget.ViewPager2
import app.core.ApplyUiStateAction
import app.core.ComplicationChooserAction
import app.core.ConfigAdapter
import app.core.EditorViewModel
import app.core.HiltActivity
import app.databinding.PreviewBindingBase
import app.events.ComplicationSlotSelected
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class WatchFaceConfigActivity : HiltActivity() {

    // A plain class, not in the graph: built here once analytics is injected.
    val viewModel: EditorViewModel by lazy {
        // Lazy, so analytics is read only on first access, which has to come after injection has
        // filled the lateinit field.
        EditorViewModel(lifecycleScope, this, analytics)
    }

    lateinit var configAdapter: ConfigAdapter

    @Inject
    lateinit var analytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before the activity starts, as the activity result API requires.
        val listSelectionLauncher = registerForActivityResult(ListSelectionContract()) { result ->
            viewModel.onListSelectionResult(result)
        }
        // The first callback opens the list selection for the tapped setting's page; the second
        // opens the complication chooser for the tapped slot.
        configAdapter = ConfigAdapter(
            { setting -> listSelectionLauncher.launch(configAdapter.currentList.first { it.key == setting }) },
            { slot -> lifecycleScope.launch { with(ComplicationChooserAction(viewModel, (slot as ComplicationSlotSelected).slotId)) { invoke() } } }
        )
        val binding =
            DataBindingUtil.setContentView<PreviewBindingBase>(
                this,
                R.layout.activity_watch_face_configuration
            )
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.pager.adapter = configAdapter
        // Reports the selected page index to the view model each time the pager settles on a new
        // page.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() { override fun onPageSelected(position: Int) {
            viewModel.onPageSelected(position)
        } })
        binding.indicator.setViewPager2(binding.pager)
        // Collection runs in lifecycleScope, so it stops when the activity is destroyed. Each
        // emitted state builds a new ApplyUiStateAction over the same binding.
        viewModel.previewState.onEach { state ->
            ApplyUiStateAction(this, binding)(state)
        }.launchIn(lifecycleScope)
    }
}
