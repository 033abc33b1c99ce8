/*
 * Binds an EmptyStateViewModel to a coordinator layout holding an EmptyStateRecyclerView and a
 * ViewStub wrapped in a ViewStubProxy. Nothing is observed, so only setVariable (bit 1) and
 * invalidateAll (bit 2) give executeBindings work. It asks the view model for an empty-state
 * condition and hands it to the list. It also installs a span-size wrapper on a grid layout
 * manager and runs the stub's binding once the stub has been inflated.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.view.ViewStub
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.photos.ui.WrapperSpanSizeLookup
import androidx.databinding.ViewStubProxy
import album.EmptyStateViewModel
import com.dorvirix.photos.BR
import com.dorvirix.photos.R
import io.github.twocoders.emptystaterecyclerview.EmptyStateRecyclerView

class PhotoGridBinding : PhotoGridBindingBase {
    /**
     * Bit 1 means a new view model and bit 2 a full invalidation; the constructor's invalidateAll
     * replaces -1 with 2.
     */
    var mDirtyFlags: Long = -1

    /**
     * Four slots: 0 is the root, 1 the list, 2 the stub found by R.id.emptyViewStub and 3 the view
     * with R.id.time, which this class does not keep.
     */
    constructor(v: View) : this(
        v, ViewDataBinding.mapBindings(
            null,
            v,
            4,
            null,
            sViewsWithIds
        )
    )

    private constructor(v: View, binding: Array<Any?>) : super(
        null,
        v,
        ViewStubProxy(binding[2] as ViewStub),
        binding[1] as EmptyStateRecyclerView?
    ) {
        // The proxy is linked to this binding before anything inflates the stub.
        toolbar.setContainingBinding(this)
        (binding[0] as CoordinatorLayout).setTag(null)
        emptyStateList.setTag(null)
        setRootTag(v)

        invalidateAll()
    }

    override fun executeBindings() {
        var flags: Long
        synchronized(this) {
            flags = this.mDirtyFlags
            mDirtyFlags = 0
        }
        var emptyCondition: ((RecyclerView.Adapter<*>) -> Boolean)? = null

        val vm = this.viewModel
        // Either bit asks the view model for a fresh condition; with no view model it stays null,
        // and null is passed to the list.
        if ((flags and 3) != 0L && vm != null) {
            emptyCondition = vm.prepareEmptyState()
        }

        // Only a full invalidation installs the wrapper, and only if the list already has a
        // GridLayoutManager at that moment; any other layout manager is left as it is.
        if ((flags and 2) != 0L) {
            val grid = emptyStateList.layoutManager as? GridLayoutManager
            if (grid != null) {
                grid.spanSizeLookup = WrapperSpanSizeLookup(emptyStateList, grid)
            }
        }

        if ((flags and 3) != 0L) {
            emptyStateList.setEmptyViewStateCondition(emptyCondition)
        }

        // Run the bindings of the inflated empty view, if any
        toolbar.binding?.let { executeBindingsOn(it) }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2
        }
        this.requestRebind()
    }

    override fun onFieldChange(
        localFieldId: Int, `object`: Any?, fieldId: Int
    ): Boolean {
        // No LiveData or observable field is registered, so there is never a change to report.
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId != BR.viewModel) {
            return false
        }
        viewModel = variable as EmptyStateViewModel?
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1L
        }
        notifyPropertyChanged(BR.viewModel)
        requestRebind()
        return true
    }

    companion object {
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.emptyViewStub, 2)
            sViewsWithIds.put(R.id.time, 3)
        }
    }
}
