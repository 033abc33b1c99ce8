package app.databinding;

import android.view.View;

import androidx.appcompat.widget.w_2;
import androidx.databinding.m_2;

import app.viewmodel.EmptyStateViewModel;
import io.github.twocoders.emptystaterecyclerview.EmptyStateRecyclerView;

public abstract class EmptyStateBindingBase extends m_2 {

  public final w_2 toolbar;
  public final EmptyStateRecyclerView emptyStateList;

  public static final int DEFAULT_VALUE = 0;

  /**
   * Not final and may be null. It is the only field here that can change after construction.
   */
  public EmptyStateViewModel viewModel;

  public EmptyStateBindingBase(Object component, View root, w_2 toolbar,
                               EmptyStateRecyclerView emptyStateList) {
    super(component, root, 0);
    this.toolbar = toolbar;
    this.emptyStateList = emptyStateList;
  }
}
