/*
 * Holds an int priority and a String label written as a tagged object; ParcelCreator kind 18 reads
 * field 2 as priority and field 3 as label, defaulting to 0 and null when absent.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.AbstractSafeParcelable;
import app.tasks.SafeParcelWriter;

public final class IntLabelHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntLabelHolder> CREATOR;
    public final int priority;
    public final String label;

    static {
        CREATOR = new ParcelCreator(18);
    }

    public IntLabelHolder(int priority, String name) {
        this.priority = priority;
        this.label = name;
    }

    @Override
    public final void writeToParcel(Parcel p1, int out) {
        final int out2 = SafeParcelWriter.beginObjectHeader(p1, 20293);
        // These tags must match those ParcelCreator case 18 switches on; the reader skips any
        // other tag.
        SafeParcelWriter.writeInt(p1, 2, this.priority);
        SafeParcelWriter.writeString(p1, 3, this.label);
        SafeParcelWriter.finishObjectHeader(p1, out2);
    }
}
