/*
 * Abstract binding that exposes one Chip and offers a static helper that inflates the
 * config-screen list layout through the data binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorvirix.photos.R;
import com.google.android.material.chip.Chip;

public abstract class ChipBindingBase extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  public final Chip chip;

  public ChipBindingBase(Object component, View root, Chip chip) {
    super(component, root, 0);
    this.chip = chip;
  }

  /**
   * DataBindingUtil.inflate builds the binding mapped to R.layout.layout_config_screen_list. When
   * attachToParent is true, the inflated root is added to parent.
   */
  public static ChipBindingBase inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_config_screen_list, parent,
        attachToParent);
  }
}
