/*
 * Abstract binding that holds a toolbar ViewStubProxy, an EmptyStateRecyclerView list and a view
 * model field, with no observed values.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewStubProxy;
import androidx.databinding.ViewDataBinding;

import album.EmptyStateViewModel;
import io.github.twocoders.emptystaterecyclerview.EmptyStateRecyclerView;

public abstract class PhotoGridBindingBase extends ViewDataBinding {

  public final ViewStubProxy toolbar;
  public final EmptyStateRecyclerView emptyStateList;

  public static final int DEFAULT_VALUE = 0;

  /**
   * Not final and starts null; nothing in this class assigns it.
   */
  public EmptyStateViewModel viewModel;

  public PhotoGridBindingBase(Object component, View root, ViewStubProxy toolbar,
                               EmptyStateRecyclerView emptyStateList) {
    super(component, root, 0);
    this.toolbar = toolbar;
    this.emptyStateList = emptyStateList;
  }
}
