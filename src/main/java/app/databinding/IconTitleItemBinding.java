/*
 * Binding for an icon-and-title item. The constructor maps the root ConstraintLayout plus the icon
 * and title views found by id, and hands icon and title to the superclass. Nothing is bound
 * afterwards, so dirtyFlags only tracks whether the initial pass is still outstanding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorvirix.photos.R;

public final class IconTitleItemBinding extends ImageTextBaseBinding  {

    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.icon, 1);
        viewIds.put(R.id.title, 2);
    }


    public long dirtyFlags;

    public IconTitleItemBinding(final View root) {
        // Three slots: 0 is the root, and 1 and 2 are the icon and title from viewIds; there are
        // no included layouts.
        this(root, mapBindings(null, root, 3, null, viewIds));
    }

    // The views are mapped once and handed on to the super constructor.
    private IconTitleItemBinding(final View root, final Object[] bindings) {
        super(null, root, (ImageView) bindings[1], (TextView) bindings[2]);
        // All bits are set during wiring; invalidateAll narrows this to 1 and requests a rebind.
        dirtyFlags = -1L;
        final ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // There are no expressions to apply, so a pass only clears the flag.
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
        // No fields are observed, so a field change never causes a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Stores nothing and reports every variable as handled.
        return true;
    }
}
