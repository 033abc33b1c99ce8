/*
 * Abstract binding that holds a ToggleImageButton, a TextView and a FrameLayout, and tracks no
 * observed values.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dorvirix.photos.util.view.ToggleImageButton;

public abstract class ToggleSourceBindingBase extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  public final ToggleImageButton toggleButton;
  public final TextView textView;
  public final FrameLayout frameLayout;

  /**
   * The parameter order, toggle then text then frame, is what subclasses must follow when passing
   * mapped views.
   */
  public ToggleSourceBindingBase(Object component, View root, ToggleImageButton toggleButton,
                                 TextView textView, FrameLayout frameLayout) {
    super(component, root, 0);
    this.toggleButton = toggleButton;
    this.textView = textView;
    this.frameLayout = frameLayout;
  }
}
