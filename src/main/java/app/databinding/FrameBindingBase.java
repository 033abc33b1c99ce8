/*
 * Abstract binding that exposes one FrameLayout and can inflate
 * R.layout.layout_config_screen_complications through DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorvirix.photos.R;

public abstract class FrameBindingBase extends ViewDataBinding {

  public static final int DEFAULT_VALUE = 0;

  public final FrameLayout frameLayout;

  public FrameBindingBase(Object component, View root, FrameLayout frameLayout) {
    super(component, root, 0);
    this.frameLayout = frameLayout;
  }

  /**
   * With attachToParent false, the root stays detached and parent only supplies layout params;
   * with true, it is added to parent.
   */
  public static FrameBindingBase inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_config_screen_complications, parent,
        attachToParent);
  }
}
