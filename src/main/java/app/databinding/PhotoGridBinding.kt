package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.view.ViewStub
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import app.photos.ui.WrapperSpanSizeLookup
import com.dorvirix.photos.R
import io.github.twocoders.emptystaterecyclerview.EmptyStateRecyclerView

class PhotoGridBinding : PhotoGridBindingImpl {
    /**
     * invalidateAll overwrites this with 2 in the constructor.
     */
    var mDirtyFlags: Long = -1

    constructor(v: View) : this(
        v, ViewDataBinding.j(
            v,
            4,
            null,
            sViewsWithIds
        )
    )

    private constructor(v: View, binding: Array<Any?>) : super(
        null,
        v,
        androidx.appcompat.widget.w_2(binding[2] as ViewStub?),
        binding[1] as EmptyStateRecyclerView?
    ) {
        emptyViewStub.f = this
        (binding[0] as CoordinatorLayout).setTag(null)
        emptyStateList.setTag(null)
        v.setTag(R.id.dataBinding, this)

        invalidateAll()
    }

    override fun executeBindings() {
        var flags: Long
        synchronized(this) {
            flags = this.mDirtyFlags
            mDirtyFlags = 0
        }
        var emptyCondition: s.f_2? = null

        val vm = this.viewModel
        // prepareEmptyState runs on every pass whose flags hit mask 3 while a view model is set.
        if ((flags and 3) != 0L && vm != null) {
            vm.prepareEmptyState()
            emptyCondition = s.f_2.z
        }

        if ((flags and 2) != 0L) {
            val grid = emptyStateList.layoutManager as? GridLayoutManager
            if (grid != null) {
                // A layout manager that is not a GridLayoutManager keeps its own span lookup.
                grid.spanSizeLookup = WrapperSpanSizeLookup(emptyStateList, grid)
            }
        }

        if ((flags and 3) != 0L) {
            emptyStateList.setEmptyViewStateCondition(emptyCondition)
        }

        // Run the bindings of the inflated empty view, if any
        (emptyViewStub.c as ViewDataBinding?)?.d()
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
            // Bit 2 is in both masks, so a full invalidate runs every block.
            mDirtyFlags = 2
        }
        this.requestRebind()
    }

    override fun k(
        localFieldId: Int, fieldId: Int, `object`: Any?
    ): Boolean {
        // No LiveData is observed here, so changes are never reported.
        return false
    }

    override fun setLifecycleOwner(lifecycleOwner: ViewModel?): Boolean {
        return false
    }

    companion object {
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            // These indices point into the 4-slot array; slot 2 is wrapped as the stub in the
            // constructor.
            sViewsWithIds.put(R.id.emptyViewStub, 2)
            sViewsWithIds.put(R.id.time, 3)
        }
    }
}
