package album.ui

import app.paging2.z_2

class ActionHandler(private val owner: PhotoListFragment<*>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> owner.viewModel.updateLoadState(arg as z_2)
            else -> owner.getActivity()?.let { owner.viewModel.launchPurchase(it, arg as String) }
        }
    }
}
