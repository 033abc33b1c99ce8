/*
 * Binding for a selection chip inside a BoxInsetLayout root. The Chip is found by its selection id
 * and passed to the superclass. No expressions are bound afterwards, so dirtyFlags only records
 * whether the initial pass is outstanding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.wear.widget.BoxInsetLayout;

import com.google.android.material.chip.Chip;
import com.dorvirix.photos.R;

public final class SelectionChipBinding extends ChipBindingBase  {

    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.selection, 1);
    }


    public long dirtyFlags;

    public SelectionChipBinding(final View root) {
        // Two slots: 0 is the root and 1 is the chip from viewIds; there are no included layouts.
        this(root, mapBindings(null, root, 2, null, viewIds));
    }

    // The views are mapped once and handed on to the super constructor.
    private SelectionChipBinding(final View root, final Object[] bindings) {
        super(null, root, (Chip) bindings[1]);
        // All bits are set while wiring; invalidateAll at the end narrows this to 1 and asks for a
        // rebind.
        dirtyFlags = -1L;
        final BoxInsetLayout rootLayout = (BoxInsetLayout) bindings[0];
        rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, a pass just clears the flag.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object,
            final int fieldId) {
        // No observed fields, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Stores nothing and reports every variable as handled.
        return true;
    }
}
