/*
 * Binding whose root view is itself the Chip. The constructor takes it from the only mapped slot
 * and passes it to ChipBinding; afterwards a bind pass does nothing but clear the dirty flag.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.dorvirix.photos.R;

public final class SingleChipBinding extends ChipBinding  {

    public long dirtyFlags;

    public SingleChipBinding(final View root) {
        // One slot with no includes or ids, so slot 0 is the root view, cast to Chip.
        super(null, root, (Chip) mapBindings(null, root, 1, null, null)[0]);
        dirtyFlags = -1L;
        chip.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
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
        // No observed fields, so this never requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
