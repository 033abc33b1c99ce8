package app.databinding;

import android.view.View;

import androidx.databinding.m_2;

/**
 * Has no view fields. PlainFrameBinding finds its FrameLayout at index 0 itself.
 */
public abstract class PlainFrameBindingBase extends m_2 {

  public static final int DEFAULT_VALUE = 0;

  public PlainFrameBindingBase(Object component, View root) {
    super(component, root, 0);
  }
}
