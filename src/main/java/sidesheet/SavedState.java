package sidesheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import androidx.appcompat.widget.n3_2;

import com.google.android.material.sidesheet.SideSheetBehavior;

import savedstate.ParcelableSavedState;

public final class SavedState extends ParcelableSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new n3_2(12);
    public final int activeState;

    /**
     * Reads in the order writeToParcel writes: superclass state first, then activeState.
     */
    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.activeState = parcel.readInt();
    }

    public SavedState(AbsSavedState absSavedState, SideSheetBehavior sideSheetBehavior) {
        super(absSavedState);
        // Captures h at the moment of saving.
        this.activeState = sideSheetBehavior.h;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.superState, flags);
        parcel.writeInt(this.activeState);
    }
}
