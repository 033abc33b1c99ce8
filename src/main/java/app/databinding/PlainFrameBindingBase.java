/*
 * Abstract binding with no view fields that tracks no observed values, passing a local-field count
 * of 0.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlainFrameBindingBase extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  public PlainFrameBindingBase(Object component, View root) {
    super(component, root, 0);
  }
}
