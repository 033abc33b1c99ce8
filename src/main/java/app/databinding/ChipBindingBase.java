package app.databinding;

import android.view.View;

import androidx.databinding.m_2;

import com.google.android.material.chip.Chip;

public abstract class ChipBindingBase extends m_2 {

  public static final int DEFAULT_VALUE = 0;

  /**
   * Final and assigned once from the constructor argument.
   */
  public final Chip chip;

  public ChipBindingBase(Object component, View root, Chip chip) {
    super(component, root, 0);
    this.chip = chip;
  }
}
