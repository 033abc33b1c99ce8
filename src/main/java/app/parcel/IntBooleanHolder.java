/*
 * Holds an int level and a boolean flag that writeToParcel stores as a tagged object;
 * ParcelCreator kind 0 rebuilds it, reading field 2 as level and field 3 as enabled.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.AbstractSafeParcelable;
import app.tasks.SafeParcelWriter;

public final class IntBooleanHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntBooleanHolder> CREATOR;
    public final boolean enabled;
    public final int level;

    static {
        CREATOR = new ParcelCreator(0);
    }

    public IntBooleanHolder(int level, boolean enabled) {
        this.level = level;
        this.enabled = enabled;
    }

    @Override
    public final void writeToParcel(Parcel p1, int out) {
        final int out2 = SafeParcelWriter.beginObjectHeader(p1, 20293);
        SafeParcelWriter.writeInt(p1, 2, this.level);
        SafeParcelWriter.writeBoolean(p1, 3, this.enabled);
        // Closes the object using the position from beginObjectHeader, so field writes must stay
        // between the two calls.
        SafeParcelWriter.finishObjectHeader(p1, out2);
    }
}
