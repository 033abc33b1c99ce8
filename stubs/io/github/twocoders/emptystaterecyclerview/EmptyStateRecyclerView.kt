// Stand-in for io.github.twocoders' EmptyStateRecyclerView (not served): a RecyclerView that shows a
// sibling empty view instead of itself while its adapter counts as empty.
package io.github.twocoders.emptystaterecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyStateRecyclerView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private var emptyViewId = View.NO_ID

    private var condition: ((Adapter<*>) -> Boolean)? = null

    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyState()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyState()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyState()
    }

    /** The view with this id, found from the parent, is shown while the list is empty. */
    fun setEmptyView(id: Int) {
        emptyViewId = id
        updateEmptyState()
    }

    /** Decides when the adapter is empty; null means when it has no items. */
    fun setEmptyViewStateCondition(condition: ((Adapter<*>) -> Boolean)?) {
        this.condition = condition
        updateEmptyState()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        this.adapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        updateEmptyState()
    }

    private fun updateEmptyState() {
        val adapter = adapter ?: return
        val emptyView = (parent as? View)?.findViewById<View>(emptyViewId) ?: return
        val empty = condition?.invoke(adapter) ?: (adapter.itemCount == 0)
        emptyView.visibility = if (empty) VISIBLE else GONE
        visibility = if (empty) GONE else VISIBLE
    }
}
