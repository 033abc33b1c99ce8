/*
 * Abstract binding that holds one TextView and tracks no observed values, passing a local-field
 * count of 0.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextViewBindingBase extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  public final TextView textView;

  public TextViewBindingBase(Object component, View root, TextView textView) {
    super(component, root, 0);
    this.textView = textView;
  }
}
