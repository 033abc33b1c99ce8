/*
 * Value type holding two floats, with equality, hashing and a text form built from them.
 */
package app.watchface;

public final class ArmDimensions {
    public final float lengthFraction;
    public final float widthFraction;

    public ArmDimensions(float lengthFraction, float widthFraction) {
        this.lengthFraction = lengthFraction;
        this.widthFraction = widthFraction;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArmDimensions)) {
            return false;
        }
        ArmDimensions armDimensions = (ArmDimensions) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==, so
        // equals stays consistent with Float.hashCode.
        return Float.compare(this.lengthFraction, armDimensions.lengthFraction) == 0 && Float.compare(this.widthFraction, armDimensions.widthFraction) == 0;
    }

    // Both corner radii are fixed at 7.5.
    @Override
    public final int hashCode() {
        // Folds lengthFraction, widthFraction and the constant twice, using multiplier 31. Because
        // the constants are the same for every instance, only the two fractions make hashes
        // differ.
        return Float.hashCode(7.5f) + ((Float.hashCode(7.5f) + ((Float.hashCode(this.widthFraction) + (Float.hashCode(this.lengthFraction) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ArmDimensions(lengthFraction=" + this.lengthFraction + ", widthFraction=" + this.widthFraction + ", xRadiusRoundedCorners=7.5, yRadiusRoundedCorners=7.5)";
    }
}
