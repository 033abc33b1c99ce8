/*
 * Parcelable state for a side sheet: it stores the superclass's saved state followed by one int,
 * the behavior's state, and rebuilds both from a parcel.
 */
package sidesheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SavedState extends androidx.customview.view.AbsSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new SavedState(parcel, classLoader);
        }

        @Override
        public SavedState createFromParcel(Parcel parcel) {
            // Without a class loader, null is passed on to the superclass.
            return new SavedState(parcel, null);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
    public final int activeState;

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Read after the superclass has consumed its part, matching the write order in
        // writeToParcel; changing either side alone would misread the parcel.
        this.activeState = parcel.readInt();
    }

    public SavedState(AbsSavedState absSavedState, SideSheetBehavior sideSheetBehavior) {
        super(absSavedState);
        // Captures the state at the moment of saving.
        this.activeState = sideSheetBehavior.getState();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.activeState);
    }
}
