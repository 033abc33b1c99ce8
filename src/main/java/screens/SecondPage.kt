package screens

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.SourceListBinding
import app.inject.FunctionObserver
import app.source.callbacks.RecyclerDataLoader
import app.source.callbacks.SourceExpansionFunction
import app.source.callbacks.SourceScreenCallback
import app.source.callbacks.SourceSelectedFunction
import app.gallery.SourceAdapter
import com.dorvirix.photos.R
import com.dorvirix.photos.source.viewmodel.SourceViewModel
import com.dorvirix.photos.viewmodel.MainActivityViewModel
import kotlinx.coroutines.launch

/** The main pager's second page: the photo sources, their albums and unlocks (layout_source). */
class SecondPage : Fragment(R.layout.layout_source) {
    // the activity's (the app's wiring makes it): the pager may drop this page and make it again
    private val model: SourceViewModel by activityViewModels()

    /** The main pager's items, where a chosen album's page goes. */
    val mainViewModel = activityViewModels<MainActivityViewModel>()

    fun getViewModel() = model

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = SourceListBinding(view)
        val adapter = SourceAdapter(SourceSelectedFunction(model), SourceExpansionFunction(model),
            SourceScreenCallback(this, 0), model.purchaseRepository)
        adapter.addLoadStateListener(SourceScreenCallback(this, 1))
        binding.recyclerView.adapter = adapter
        model.openPage.observe(viewLifecycleOwner, FunctionObserver(0, SourceScreenCallback(this, 2)))
        viewLifecycleOwner.lifecycleScope.launch { RecyclerDataLoader(this@SecondPage, adapter, binding.recyclerView)(this) }
    }
}
