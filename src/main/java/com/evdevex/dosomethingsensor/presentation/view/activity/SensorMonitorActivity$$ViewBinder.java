/*
 * Wires a SensorMonitorActivity to its layout. bind returns an InnerUnbinder whose constructor
 * looks up the state TextView, event RecyclerView and SeekBar into the activity's fields. It also
 * attaches debounced click listeners to the reset and sync buttons, which call onInitClick and
 * onNotifier. The unbinder keeps both clicked views so unbind can detach their listeners. unbind
 * may run only once: it nulls target, and a second call throws.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdevex.dosomethingsensor.R;

public class SensorMonitorActivity$$ViewBinder<T extends com.evdevex.dosomethingsensor.presentation.view.activity.SensorMonitorActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.evdevex.dosomethingsensor.presentation.view.activity.SensorMonitorActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the reset button's click listener.
     */
    private View view2131558534;

    /**
     * Kept only so unbind can remove the sync button's click listener.
     */
    private View view2131558536;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups throw if the id is absent from the source layout; the description string
      // names the member in that error.
      target.tvState = finder.findRequiredViewAsType(source, R.id.sensorDetail_tv_state, "field 'tvState'", TextView.class);
      target.rvEvent = finder.findRequiredViewAsType(source, R.id.sensorDetail_rv, "field 'rvEvent'", RecyclerView.class);
      target.seekBar = finder.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
      View view;
      view = finder.findRequiredView(source, R.id.sensorDetail_btn_reset, "method 'onInitClick'");
      view2131558534 = view;
      // The debouncing listener drops a repeat click that arrives before the previous one has been
      // handled, so a double tap does not run onInitClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onInitClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.sensorDetail_btn_sync, "method 'onNotifier'");
      view2131558536 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onNotifier(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails here instead of touching
      // views that were released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvState = null;
      target.rvEvent = null;
      target.seekBar = null;

      // Removing the listeners drops the anonymous classes' references to the activity held by the
      // views.
      view2131558534.setOnClickListener(null);
      view2131558534 = null;
      view2131558536.setOnClickListener(null);
      view2131558536 = null;

      this.target = null;
    }
  }
}
