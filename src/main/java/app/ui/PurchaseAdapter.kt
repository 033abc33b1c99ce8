/*
 * A load-state adapter that shows one unlock-photos row only when the load has failed and
 * AppUtils.shouldShow allows it for owner; tapping the row calls onClick with owner. While
 * attached to a RecyclerView it holds a job from AppUtils.collectSources, running in a background
 * scope, and cancels it on detach.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingManager
import album.ui.ActionHandler
import app.databinding.TextViewBindingBase
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.dorvirix.photos.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class PurchaseAdapter(
    private val lifecycle: BillingManager,
    private val owner: String?,
    private val onClick: ActionHandler) : LoadStateAdapter<RecyclerView.ViewHolder>(), SourceOwner {

    /**
     * refreshCollector switches to this dispatcher before notifying, so adapter notifications run
     * on the main thread.
     */
    override val dispatcher: CoroutineDispatcher = Dispatchers.Main
    override var sources = setOf<Any>()
    private val cacheScope = CoroutineScope(Dispatchers.Default)
    /**
     * Computed once at construction; later changes for owner are not picked up.
     */
    override val items = AppUtils.itemsFor(owner).filterNotNull()
    private var collectJob: Job? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Each attach starts a new job and overwrites the reference to the previous one.
        collectJob = AppUtils.collectSources(this, this, lifecycle, cacheScope)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        collectJob?.cancel()
    }

    /**
     * Non-error states never produce the row.
     */
    override fun displayLoadStateAsItem(loadState: LoadState) =
        AppUtils.shouldShow(this, owner) && loadState is LoadState.Error

    /**
     * The cast holds because onCreateViewHolder only ever creates a PurchaseViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) =
        (holder as PurchaseViewHolder).summary.setText(R.string.unlock_photos)

    /**
     * The click lambda captures owner, so every row reports the same owner.
     */
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = PurchaseViewHolder(
        DataBindingUtil.inflate<TextViewBindingBase>(
            LayoutInflater.from(parent.context),
            R.layout.layout_purchase, parent, false),
        { onClick(owner) }
    )
}
