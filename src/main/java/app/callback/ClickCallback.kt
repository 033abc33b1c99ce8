package app.callback

import android.view.View

/**
 * A binding's click callbacks, told apart by the id of the view that fires them.
 */
interface ClickCallback {
    fun onClickCallback(sourceId: Int, view: View)

    /** Hands a click on its view to [listener] as callback [sourceId]. */
    class OnClick(private val sourceId: Int, private val listener: ClickCallback) : View.OnClickListener {
        override fun onClick(view: View) = listener.onClickCallback(sourceId, view)
    }
}
