package app.databinding;

import android.view.View;

import androidx.databinding.m_2;

/**
 * Has no view fields; subclasses look up their own views.
 */
public abstract class PlainBindingBase extends m_2 {

  public PlainBindingBase(Object component, View root) {
    super(component, root, 0);
  }
}
