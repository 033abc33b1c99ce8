/*
 * A paging adapter for the source list that picks a row layout from each item and binds every row
 * with a locked flag. The flag comes from an owner object holding the owned product SKUs, which a
 * coroutine keeps current while the adapter is attached to a RecyclerView. Partial binds reuse
 * that flag for each payload.
 */
package app.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import albums.AlbumsRepository
import app.billing.BillingManager
import app.databinding.ImageOnlyBinding
import app.databinding.PlainFrameBinding
import app.databinding.SourceItemBinding
import app.drawable.DefaultSource
import app.drawable.PlaceholderSource
import app.drawable.Source
import app.ui.AppUtils
import app.ui.SourceOwner
import com.dorvirix.photos.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * The source list: source and album rows ([SourceViewHolder]), the error and loading rows
 * ([SourceDelegate]). A source whose product isn't owned shows its unlock button.
 */
class SourceAdapter(
    private val clickListener: (Source) -> Unit,
    private val expandListener: ItemStateSetter,
    private val purchaseListener: (String) -> Unit,
    private val billingManager: BillingManager,
) : PagingDataAdapter<Source, SourceBinder>(SourceDiffCallback()) {

    // the sources' products owned, kept by the billing manager
    private val owner = object : SourceOwner {
        // Updates delivered through this owner are meant for the main thread, where rows are
        // rebound.
        override val dispatcher = Dispatchers.Main
        override var sources = setOf<Any>()
        // Only repository sources that have a product SKU are listed; sources whose SKU is null
        // are dropped by mapNotNull.
        override val items: List<Any> = AlbumsRepository.SOURCES.mapNotNull { it.productSku }
    }
    private var collectJob: Job? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Each attach starts collection in a new scope on the Default dispatcher; the returned job
        // is kept so that detaching can stop it.
        collectJob = AppUtils.collectSources(owner, this, billingManager, CoroutineScope(Dispatchers.Default))
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        collectJob?.cancel()
    }

    /**
     * peek reads the item without making the pager load more, so view type lookups never fetch
     * pages; a null item falls to type 0.
     */
    override fun getItemViewType(position: Int) = when (peek(position)) {
        DefaultSource -> 1
        PlaceholderSource -> 2
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SourceBinder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> SourceDelegate(ImageOnlyBinding(inflater.inflate(R.layout.layout_source_item_error, parent, false)))
            2 -> SourceDelegate(PlainFrameBinding(inflater.inflate(R.layout.layout_source_item_loading, parent, false)))
            else -> SourceViewHolder(SourceItemBinding(inflater.inflate(R.layout.layout_source_item, parent, false)),
                clickListener, expandListener, purchaseListener)
        }
    }

    /**
     * A null item passes a null SKU to AppUtils.shouldShow.
     */
    private fun isLocked(item: Source?) = AppUtils.shouldShow(owner, item?.productSku)

    /**
     * getItem, unlike peek, can make the pager load the pages around this position.
     */
    override fun onBindViewHolder(holder: SourceBinder, position: Int) = getItem(position).let { holder.bind(it, isLocked(it)) }

    override fun onBindViewHolder(holder: SourceBinder, position: Int, payloads: List<Any>) {
        // An empty payload list means a full rebind, and the code routes it to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) return onBindViewHolder(holder, position)
        // The lock state is looked up once, then shared by every payload in the list.
        val locked = isLocked(peek(position))
        payloads.forEach { holder.bindPayload(it, locked) }
    }
}
