/*
 * Abstract binding that exposes a single Chip; the 0 passed to the base class means it observes no
 * local fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;

public abstract class ChipBinding extends ViewDataBinding {
    public static final int fieldCount = 0;
    public final Chip chip;

    public ChipBinding(Object component, View root, Chip chip) {
        super(component, root, 0);
        this.chip = chip;
    }
}
