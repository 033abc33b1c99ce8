package album

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.network.NetworkRequestMonitor
import app.photo.Photo
import kotlinx.coroutines.flow.Flow

/**
 * A photo grid's view model (PhotoListFragment): its paged photos, the empty view shown while there
 * are none, and the purchase that unlocks the source.
 */
interface EmptyStateViewModel : DefaultLifecycleObserver {
    val networkManager: NetworkRequestMonitor
    val iconRes: Int
    val emptyLayoutRes: Int
    val pagingData: Flow<PagingData<Photo>>

    fun onRetry() = Unit

    fun launchPurchase(activity: Activity, sku: String)

    fun updateLoadState(combinedLoadStates: CombinedLoadStates)

    fun onReset()

    /** When the grid counts as empty: its photos adapter has no items (title and purchase rows aside). */
    fun prepareEmptyState(): (RecyclerView.Adapter<*>) -> Boolean = { adapter ->
        (adapter as ConcatAdapter).adapters.none { it is PagingDataAdapter<*, *> && it.itemCount > 0 }
    }
}
