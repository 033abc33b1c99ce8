/*
 * Abstract binding that exposes an ImageView and a TextView and tracks no observed values, passing
 * a local-field count of 0.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBaseBinding extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  public final ImageView imageView;
  public final TextView textView;

  public ImageTextBaseBinding(Object component, View root, ImageView imageView, TextView textView) {
    super(component, root, 0);
    this.imageView = imageView;
    this.textView = textView;
  }
}
