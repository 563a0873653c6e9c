/*
 * Wires a SensorSettingActivity to its layout. The constructor fills the labelled seek bar, the
 * two switches and the name TextView. It also attaches debounced click listeners to the reset
 * view, the delete view and the name section, which call onResetClick, onDeleteClick and
 * onUpdateNameClick. The three clicked views are kept so unbind can detach their listeners, and
 * unbind nulls every field it set. A second unbind throws.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hnam.seekbarwithlabel.SeekBarWithLabels;
import com.evdevex.dosomethingsensor.R;

public class SensorSettingActivity$$ViewBinder<T extends com.evdevex.dosomethingsensor.presentation.view.activity.SensorSettingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.evdevex.dosomethingsensor.presentation.view.activity.SensorSettingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the reset view's listener.
     */
    private View view2131558531;

    /**
     * Kept so unbind can detach the delete view's listener.
     */
    private View view2131558548;

    /**
     * Kept so unbind can detach the name section's listener.
     */
    private View view2131558546;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup throws if the id is missing or the view is not of the given class.
      target.mSeekBar = finder.findRequiredViewAsType(source, R.id.sensorSettingAct_seekBar, "field 'mSeekBar'", SeekBarWithLabels.class);
      target.swDetectMotion = finder.findRequiredViewAsType(source, R.id.sw_detect_motion, "field 'swDetectMotion'", SwitchCompat.class);
      target.swFarAway = finder.findRequiredViewAsType(source, R.id.sw_far_away, "field 'swFarAway'", SwitchCompat.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.sensorSettingAct_tv_name, "field 'tvName'", TextView.class);
      View view;
      view = finder.findRequiredView(source, R.id.sensorSettingAct_tv_reset, "method 'onResetClick'");
      view2131558531 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onResetClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.sensorSettingAct_tv_delete, "method 'onDeleteClick'");
      view2131558548 = view;
      // The debouncing listener ignores a second click that arrives before the first is handled,
      // so one double tap cannot issue two deletes.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onDeleteClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.section_name, "method 'onUpdateNameClick'");
      view2131558546 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // onUpdateNameClick takes no View, so the clicked view is dropped here.
          target.onUpdateNameClick();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means the bindings were already released by an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mSeekBar = null;
      target.swDetectMotion = null;
      target.swFarAway = null;
      target.tvName = null;

      // Detaching the listeners drops the views' references to the activity through the anonymous
      // classes.
      view2131558531.setOnClickListener(null);
      view2131558531 = null;
      view2131558548.setOnClickListener(null);
      view2131558548 = null;
      view2131558546.setOnClickListener(null);
      view2131558546 = null;

      this.target = null;
    }
  }
}
