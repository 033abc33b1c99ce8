/*
 * Binds a device-storage screen to its DeviceStorageViewModel. The view model's state LiveData
 * picks the ViewAnimator child, its icon resource goes to an ImageView, and another image gets an
 * alpha animation. setVariable, onFieldChange and invalidateAll record changes as bits in
 * dirtyFlags (2, 1 and 4). executeBindings consumes those bits, updates only the views they
 * select, and then runs the included no-photos binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.wear.widget.BoxInsetLayout;

import com.dorvirix.photos.BR;
import com.dorvirix.photos.R;
import com.dorvirix.photos.album.viewmodel.DeviceStorageViewModel;

import app.binding.ViewBindingAdapters;

public final class DeviceStorageLayoutBinding extends DeviceStorageBinding  {

    public static final IncludedLayouts includedLayouts;

    public static final SparseIntArray viewIds;

    static {
        // Seven view slots. Slot 4, the ConstraintLayout, includes layout_no_photos, whose binding
        // goes into slot 5.
        includedLayouts = new IncludedLayouts(7);
        includedLayouts.setIncludes(4, new String[] {
            "layout_no_photos"
        }, new int[] {
            5
        }, new int[] {
            R.layout.layout_no_photos
        });
        // The title guideline is found by id rather than by tag and goes into slot 6.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.guideline_title, 6);
    }


    public long dirtyFlags;

    public final ImageView animatedImage;

    public final LayoutNoPhotosBinding noPhotosLayout;

    public final ImageView noPhotosIcon;

    public final ViewAnimator switcher;

    public DeviceStorageLayoutBinding(final View root) {
        super(null, root);
        // All bits are set while the views are wired up; invalidateAll at the end replaces them
        // with the single full-rebind bit 4.
        dirtyFlags = -1L;
        final Object[] bindings = mapBindings(null, root, 7, includedLayouts, viewIds);
        final Guideline guideline = (Guideline) bindings[6];
        final BoxInsetLayout rootLayout = (BoxInsetLayout) bindings[0];
        rootLayout.setTag((Object) null);
        noPhotosIcon = (ImageView) bindings[1];
        noPhotosIcon.setTag((Object) null);
        switcher = (ViewAnimator) bindings[2];
        switcher.setTag((Object) null);
        animatedImage = (ImageView) bindings[3];
        animatedImage.setTag((Object) null);
        final ConstraintLayout contentLayout = (ConstraintLayout) bindings[4];
        contentLayout.setTag((Object) null);
        noPhotosLayout = (LayoutNoPhotosBinding) bindings[5];
        setContainedBinding(noPhotosLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the included layout also counts as pending here.
        if (noPhotosLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 4 alone matches every mask in executeBindings
            // (4&7, 4&6 and 4), so all views refresh and the animation restarts.
            dirtyFlags = 4L;
        }
        noPhotosLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object,
            final int fieldId) {
        boolean changed = false;
        // Only local field 0 is observed, which is the state LiveData registered in
        // executeBindings. A change there sets bit 1, and returning true lets the base class
        // schedule a rebind.
        if (localFieldId != 0) {
            return false;
        }
        final LiveData stateHolder = (LiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        noPhotosLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is refused. A new view model sets bit 2, so the next pass re-reads
        // both state and icon.
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (DeviceStorageViewModel) variable;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
        return true;
    }

    @Override
    public void executeBindings() {
        long flags = 0L;
        // Flags are copied and cleared under the lock, so a change arriving mid-pass sets fresh
        // bits and gets its own rebind.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        int iconResId = 0;
        int displayedChild = 0;
        final DeviceStorageViewModel currentViewModel = viewModel;
        // Mask 7 catches any change, mask 6 a new view model or full invalidation, and 4 full
        // invalidation only. For example, a LiveData update gives flags 1: the switcher moves, but
        // the icon and animation are left alone.
        long stateFlags = flags & 7L;
        if (stateFlags != 0L) {
            LiveData<Integer> stateHolder = null;
            Integer state = null;
            if (currentViewModel != null) {
                stateHolder = currentViewModel.stateHolder;
            }
            // Moves observation slot 0 to the current view model's LiveData, or stops observing
            // when there is no view model.
            updateLiveDataRegistration(0, stateHolder);
            if (stateHolder != null) {
                state = stateHolder.getValue();
            }
            displayedChild = state == null ? 0 : state.intValue();
            if ((flags & 6) != 0L && currentViewModel != null) {
                iconResId = currentViewModel.getIconRes();
            }
        }
        // With no view model, iconResId stays 0 and 0 is what gets passed here.
        if ((flags & 6) != 0) {
            noPhotosIcon.setImageResource(iconResId);
        }
        if (stateFlags != 0L) {
            switcher.setDisplayedChild(displayedChild);
        }
        if ((flags & 4) != 0) {
            // Runs only on bit 4, so it fires after construction or invalidateAll, not on state
            // updates.
            ViewBindingAdapters.animateAlpha(animatedImage, 0, 800L, true, true);
        }
        executeBindingsOn(noPhotosLayout);
    }
}
