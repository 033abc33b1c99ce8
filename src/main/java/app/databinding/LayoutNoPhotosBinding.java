/*
 * Binding base for the no-photos layout; the 0 passed up means it observes no local fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutNoPhotosBinding extends ViewDataBinding {

  public LayoutNoPhotosBinding(Object component, View root) {
    super(component, root, 0);
  }
}
