/*
 * Abstract binding that exposes one TextView named title; the 0 passed to the base class means it
 * observes no local fields.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextViewBinding extends ViewDataBinding {
    public static final int fieldCount = 0;

    public final TextView title;

    public TextViewBinding(Object component, View root, TextView title) {
        super(component, root, 0);
        this.title = title;
    }
}
