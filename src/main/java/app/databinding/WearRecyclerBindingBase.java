/*
 * Abstract binding that exposes one WearableRecyclerView and passes a local-field count of 0, so
 * no observed values are tracked.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.wear.widget.WearableRecyclerView;

public abstract class WearRecyclerBindingBase extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  public final WearableRecyclerView recyclerView;

  public WearRecyclerBindingBase(Object component, View root, WearableRecyclerView recyclerView) {
    super(component, root, 0);
    this.recyclerView = recyclerView;
  }
}
