/*
 * Binds a Google Photos sign-in screen to its GooglePhotosViewModel. The state LiveData picks the
 * ViewAnimator child, the view model supplies the no-photos icon and the sign-in button's click
 * listener, and an image gets an alpha animation. Changes set bits in dirtyFlags: 1 for a LiveData
 * value, 2 for a new view model, and 4 for full invalidation. executeBindings applies only what
 * those bits select and then runs the included no-photos binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.wear.widget.BoxInsetLayout;

import com.google.android.gms.common.SignInButton;
import com.dorvirix.photos.BR;
import com.dorvirix.photos.R;
import com.dorvirix.photos.album.viewmodel.GooglePhotosViewModel;

import app.binding.ViewBindingAdapters;

public final class GooglePhotosLayoutBinding extends GooglePhotosSignInBinding {

    public static final IncludedLayouts includedLayouts;

    public static final SparseIntArray viewIds;

    static {
        // Nine slots. Slot 5, the ConstraintLayout, includes layout_no_photos bound into slot 6;
        // the guideline and the sign-in text are found by id into slots 7 and 8.
        includedLayouts = new IncludedLayouts(9);
        includedLayouts.setIncludes(5, new String[] {"layout_no_photos"}, new int[] {6}, new int[] {R.layout.layout_no_photos});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.guideline_title, 7);
        viewIds.put(R.id.sign_in_text, 8);
    }

    public final ImageView animatedImage;

    public long dirtyFlags;

    public final LayoutNoPhotosBinding noPhotosLayout;

    public final ImageView noPhotosIcon;

    public final ViewAnimator switcher;

    public GooglePhotosLayoutBinding(View root) {
        this(root, mapBindings(null, root, 9, includedLayouts, viewIds));
    }

    // The views are mapped once and handed on to the super constructor.
    private GooglePhotosLayoutBinding(View root, Object[] bindings) {
        // Slot 4 is the SignInButton. The superclass stores it, which is why signInButton can be
        // used later in this constructor.
        super(null, root, (SignInButton) bindings[4]);
        // Every bit is set until invalidateAll at the end resets the flags to 4.
        this.dirtyFlags = -1L;
        Guideline guideline = (Guideline) bindings[7];
        TextView signInText = (TextView) bindings[8];
        BoxInsetLayout boxInsetLayout = (BoxInsetLayout) bindings[0];
        boxInsetLayout.setTag(null);
        this.noPhotosIcon = (ImageView) bindings[1];
        this.noPhotosIcon.setTag(null);
        this.switcher = (ViewAnimator) bindings[2];
        this.switcher.setTag(null);
        this.animatedImage = (ImageView) bindings[3];
        this.animatedImage.setTag(null);
        ((ConstraintLayout) bindings[5]).setTag(null);
        this.noPhotosLayout = (LayoutNoPhotosBinding) bindings[6];
        setContainedBinding(this.noPhotosLayout);
        this.signInButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        // Flags are copied and cleared under the lock, so changes arriving during the pass set new
        // bits and trigger another rebind.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        GooglePhotosViewModel googlePhotosViewModel = this.viewModel;
        // Mask 7 catches any change, mask 6 a new view model or full invalidation, and 4 full
        // invalidation alone.
        long stateFlags = 7L & flags;
        int iconResId = 0;
        int displayedChild = 0;
        View.OnClickListener signInClickListener = null;
        if (stateFlags != 0L) {
            // The listener and icon are read together. When the view model is null they stay null
            // and 0, and are applied that way below.
            if ((flags & 6L) != 0L && googlePhotosViewModel != null) {
                signInClickListener = googlePhotosViewModel.retryHelper;
                iconResId = googlePhotosViewModel.getIconRes();
            }
            LiveData<Integer> observableNullableInteger = null;
            if (googlePhotosViewModel != null)
                observableNullableInteger = googlePhotosViewModel.stateHolder;
            // Points observation slot 0 at the current LiveData, or drops the observation when
            // there is no view model.
            updateLiveDataRegistration(0, observableNullableInteger);
            Integer state = null;
            if (observableNullableInteger != null)
                state = observableNullableInteger.getValue();
            // Unboxed only when non-null; a missing view model or value shows child 0.
            if (state != null)
                displayedChild = state;
        }
        // Example: after setVariable the flags are 2, so this block and the switcher run but the
        // animation does not.
        if ((flags & 6L) != 0L) {
            this.noPhotosIcon.setImageResource(iconResId);
            this.signInButton.setOnClickListener(signInClickListener);
        }
        if (stateFlags != 0L)
            this.switcher.setDisplayedChild(displayedChild);
        // Only bit 4 reaches here, so the animation starts after construction or invalidateAll,
        // never on state updates.
        if ((flags & 0x4L) != 0L) {
            ImageView imageView = this.animatedImage;
            Boolean bool = Boolean.TRUE;
            ViewBindingAdapters.animateAlpha(imageView, 0.0F, Long.valueOf(800L), bool, bool);
        }
        // The included layout is rebound last, after this binding's own views.
        executeBindingsOn(this.noPhotosLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in the included binding also counts as pending here.
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
        }
        if (this.noPhotosLayout.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set, not ORed: bit 4 alone satisfies every mask in executeBindings. The included
            // binding is invalidated too.
            this.dirtyFlags = 4L;
        }
        this.noPhotosLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean bool = false;
        // Only local field 0, the registered state LiveData, is observed. fieldId 0 sets bit 1,
        // and returning true tells the base class a rebind is needed.
        if (localFieldId != 0)
            return false;
        LiveData stateHolder = (LiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                bool = true;
            }
        }
        return bool;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.noPhotosLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Other variable ids are refused with false.
        if (variableId != BR.viewModel) {
            return false;
        }
        this.viewModel = (GooglePhotosViewModel) variable;
        synchronized (this) {
            // Bit 2 makes the next pass re-read the state, the icon and the click listener.
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
        return true;
    }
}
