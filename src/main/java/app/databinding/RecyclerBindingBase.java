package app.databinding;

import android.view.View;

import androidx.databinding.m_2;
import androidx.wear.widget.WearableRecyclerView;

/**
 * Holds a single recycler view, assigned once in the constructor and never replaced.
 */
public abstract class RecyclerBindingBase extends m_2 {

  public final WearableRecyclerView recyclerView;

  public RecyclerBindingBase(Object component, View root, WearableRecyclerView recyclerView) {
    super(component, root, 0);
    this.recyclerView = recyclerView;
  }
}
