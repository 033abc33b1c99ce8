/*
 * Abstract binding that holds an ImageView and a TextView. It declares no observed values, passing
 * a local-field count of 0.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBindingBase extends ViewDataBinding {

  public final ImageView imageView;
  public final TextView textView;

  public ImageTextBindingBase(Object component, View root, ImageView imageView, TextView textView) {
    super(component, root, 0);
    this.imageView = imageView;
    this.textView = textView;
  }
}
