/*
 * Abstract binding that holds one ImageView and tracks no observed values, since it passes a
 * local-field count of 0.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageBindingBase extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  public final ImageView imageView;

  public ImageBindingBase(Object component, View root, ImageView imageView) {
    super(component, root, 0);
    this.imageView = imageView;
  }
}
