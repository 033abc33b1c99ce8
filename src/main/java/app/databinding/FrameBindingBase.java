package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.m_2;

public abstract class FrameBindingBase extends m_2 {

  public static final int DEFAULT_VALUE = 0;

  /**
   * Final; FrameOnlyBinding passes the view at index 0.
   */
  public final FrameLayout frameLayout;

  public FrameBindingBase(Object component, View root, FrameLayout frameLayout) {
    super(component, root, 0);
    this.frameLayout = frameLayout;
  }
}
