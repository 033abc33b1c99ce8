/*
 * Abstract binding that holds one WearableRecyclerView and tracks no observed values, passing a
 * local-field count of 0.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.wear.widget.WearableRecyclerView;

public abstract class RecyclerBindingBase extends ViewDataBinding {

  public final WearableRecyclerView recyclerView;

  public RecyclerBindingBase(Object component, View root, WearableRecyclerView recyclerView) {
    super(component, root, 0);
    this.recyclerView = recyclerView;
  }
}
