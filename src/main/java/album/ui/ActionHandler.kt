/*
 * Kind 0 forwards paging load states to the view model; other kinds launch a purchase for the
 * string argument while an activity is attached.
 */
package album.ui

import androidx.paging.CombinedLoadStates

class ActionHandler(private val owner: PhotoListFragment<*>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> owner.viewModel.updateLoadState(arg as CombinedLoadStates)
            else -> owner.getActivity()?.let { owner.viewModel.launchPurchase(it, arg as String) }
        }
    }
}
