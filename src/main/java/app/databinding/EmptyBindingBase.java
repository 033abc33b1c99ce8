package app.databinding;

import android.view.View;

import androidx.databinding.m_2;

/**
 * Has no view fields. ImageOnlyBinding reads its view from index 0 itself.
 */
public abstract class EmptyBindingBase extends m_2 {

  public static final int DEFAULT_VALUE = 0;

  public EmptyBindingBase(Object component, View root) {
    super(component, root, 0);
  }

}
