package wear

import androidx.wear.widget.WearableRecyclerView

/** Shows a list's load error on its recycler view (SetupRecyclerCoroutine kind 1). */
interface WearListController {
    fun onLoadError(view: WearableRecyclerView)
}
