/*
 * Abstract binding with no view fields and no observed values; it passes only the component and
 * the root.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmptyBindingBase extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  public EmptyBindingBase(Object component, View root) {
    super(component, root, 0);
  }

}
