/*
 * Settings screen for one Sensor, passed through showSensorSettingActivity as a Parceler-wrapped
 * extra. Creation injects the presenter, attaches this view, unwraps the sensor and fills the
 * sensitivity seek bar, both switches and the name from it. When the base class reports the BLE
 * service, the presenter gets it and, if the sensor is connected, reads the current sensitivity.
 * Reset, delete, rename, switch toggles and seek bar releases go to the presenter, whose callbacks
 * update widgets, close the screen or show toasts. Programmatic widget updates detach their
 * listener first, so they are not sent back to the presenter as user changes.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hnam.seekbarwithlabel.SeekBarWithLabels;
import com.evdevex.dosomethingsensor.R;
import com.evdevex.dosomethingsensor.app.MyApp;
import com.evdevex.dosomethingsensor.domain.model.Sensor;
import com.evdevex.dosomethingsensor.internal.di.component.DaggerBleComponent;
import com.evdevex.dosomethingsensor.internal.di.module.BleModule;
import com.evdevex.dosomethingsensor.presentation.presenter.SensorSettingsPresenter;
import com.evdevex.dosomethingsensor.presentation.view.SensorSettingView;
import com.evdevex.dosomethingsensor.presentation.view.component.EditBoxDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import timber.log.Timber;

public class SensorSettingActivity extends BaseActivity implements SensorSettingView, EditBoxDialog.OnUpdateUserInfoDialogListener {

  private static final String TAG = SensorSettingActivity.class.getSimpleName();
  /**
   * The key is shared by the launcher and by onCreateSuccess, which reads it.
   */
  private static final String EXTRA_SENSOR = "extra_sensor";

  @Inject
  SensorSettingsPresenter mPresenter;

  @BindView(R.id.sensorSettingAct_seekBar)
  SeekBarWithLabels mSeekBar;
  @BindView(R.id.sw_detect_motion)
  SwitchCompat swDetectMotion;
  @BindView(R.id.sw_far_away)
  SwitchCompat swFarAway;
  @BindView(R.id.sensorSettingAct_tv_name)
  TextView tvName;

  /**
   * isCurrentSensor and isSensorConnected treat a null sensor as neither current nor connected.
   */
  private Sensor mSensor;
  private EditBoxDialog mEditBoxDialog;

  public static void showSensorSettingActivity(Context context, Sensor sensor) {
    Intent intent = new Intent(context, SensorSettingActivity.class);
    intent.putExtra(EXTRA_SENSOR, Parcels.wrap(sensor));
    context.startActivity(intent);
  }

  @Override
  protected int onGetLayoutId() {
    return R.layout.activity_sensor_setting;
  }

  @Override
  protected void onCreateSuccess() {

    initializeInjector();
    // The view stays attached from creation until onDestroy.
    mPresenter.setView(this);

    Bundle data = getIntent().getExtras();
    if (data != null && data.containsKey(EXTRA_SENSOR)) {
      // The extra is a Parceler wrapper, so it must be unwrapped to get the Sensor back.
      mSensor = Parcels.unwrap(data.getParcelable(EXTRA_SENSOR));
    }

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(getString(R.string.setting_title));
    }

    initUI();
  }

  @Override
  protected void onServiceConnectedSuccess() {
    // A NullPointerException raised in this block is printed and swallowed, so the screen stays
    // open without a sensitivity read.
    try {
      mPresenter.setBLEService(mService);

      // The read happens only when the sensor's connected flag is set; otherwise the seek bar
      // keeps what initUI set.
      if (isSensorConnected()) {
        mPresenter.readCurrentSensitivity(mSensor.getAddress());
      }

    } catch (NullPointerException npe) {
      npe.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mPresenter.setView(null);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The up arrow closes the screen, and the item is still passed on to the superclass.
      case android.R.id.home:
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @OnClick(R.id.sensorSettingAct_tv_reset)
  public void onResetClick(View v) {

    // Reset needs a live connection; otherwise the user only gets a toast.
    if (isSensorConnected()) {
      mPresenter.resetDateTimeOnSensor(mSensor);
    } else {
      showToastMessage(getString(R.string.sensor_no_connection));
    }
  }

  @OnClick(R.id.sensorSettingAct_tv_delete)
  public void onDeleteClick(View v) {
    // Delete is sent regardless of connection; the outcome arrives through onRemoveSuccess or
    // onRemoveFailed.
    mPresenter.deleteSensor(mSensor);
  }

  @Override
  public void onDisconnected(String address) {
    // Disconnects of other sensors only show a toast. The address compare ignores case, so "aa:bb"
    // matches "AA:BB".
    if (isCurrentSensor(address)) {
      finish();
    } else {
      String message = String.format(getString(R.string.device_disconnect), address);
      showToastMessage(message);
    }
  }


  @Override
  public void onConnected(String address) {

  }


  @Override
  public void onAdjustSensitivity(String address) {

  }

  @Override
  public void onReadCurrentSensitivity(String address, int level) {
    if (isCurrentSensor(address)) {
      // The listener is detached while the read level is applied, so this change is not treated as
      // user input, and is then reattached.
      mSeekBar.setOnSeekBarChangeListener(null);
      mSeekBar.setProgress(level);
      mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }
  }

  @Override
  public void onRemoveSuccess() {
    finish();
  }

  @Override
  public void onRemoveFailed() {

    showToastMessage(getString(R.string.have_issue_when_delete));
  }


  @Override
  public void onUpdateDssNameSuccess(String name) {
    // Keeping the local Sensor in step means a later rename dialog starts from the new name.
    mSensor.setName(name);
    tvName.setText(name);
  }

  @Override
  public void setValueForSw(boolean isChecked) {
    // Without detaching, setChecked would fire swDetectionListener and send enable or disable back
    // to the presenter.
    swDetectMotion.setOnCheckedChangeListener(null);
    swDetectMotion.setChecked(isChecked);
    swDetectMotion.setOnCheckedChangeListener(swDetectionListener);
  }

  @Override
  public void showLoadingView() {
    super.showLoading();
  }

  @Override
  public void showWarningMsg(String msg) {
    super.showToastMessage(msg);
  }

  @Override
  public void showWarningDialog(String msg) {
    super.showDialog(msg);
  }

  @Override
  public void hideLoadingView() {
    super.hideLoading();
  }

  // INTERNAL
  private void initializeInjector() {
    DaggerBleComponent.builder()
        .applicationComponent(MyApp.getComponent())
        .bleModule(new BleModule())
        .build()
        .inject(this);
  }

  private void initUI() {

    // The three labels are set in this order as the seek bar's intervals.
    List<String> intervals = new ArrayList<>();
    intervals.add("High");
    intervals.add("Medium");
    intervals.add("Low");

    mSeekBar.setIntervals(intervals);
    mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

    // Initial switch states are applied before the listeners are attached, so they do not reach
    // the presenter.
    swDetectMotion.setChecked(mSensor.isNotification());
    swFarAway.setChecked(mSensor.isFarAway());

    swDetectMotion.setOnCheckedChangeListener(swDetectionListener);
    swFarAway.setOnCheckedChangeListener(swFarAwayListener);
    tvName.setText(mSensor.getName());
  }

  private boolean isCurrentSensor(String address) {
    // Matches case-insensitively against the sensor's stored address.
    return mSensor != null && mSensor.getAddress().equalsIgnoreCase(address);
  }

  private boolean isSensorConnected() {

    // Relies on the connected flag carried by the Sensor object.
    return mSensor != null && mSensor.isConnected();
  }

  @OnClick(R.id.section_name)
  public void onUpdateNameClick() {
    // A new dialog is built on each click, prefilled with the current name; the result comes back
    // through onUpdateName.
    mEditBoxDialog = new EditBoxDialog(this);
    mEditBoxDialog.setValue(mSensor.getName());
    mEditBoxDialog.setOnUpdateUserInfoListener(this);
    mEditBoxDialog.showDialog();
  }

  @Override
  public void onUpdateName(String name) {
    // The label changes only when the presenter reports success through onUpdateDssNameSuccess.
    mPresenter.editSensor(mSensor, name);
  }

  @Override
  public void onErrorMsg(String msg) {

  }

  private CompoundButton.OnCheckedChangeListener swDetectionListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      Timber.tag(TAG).e("detection isChecked %b", isChecked);
      // Checked enables notifications on the sensor, and unchecked disables them.
      if (isChecked) {
        mPresenter.enableNotification(mSensor);
      } else {
        mPresenter.disableNotification(mSensor);
      }
    }
  };

  private CompoundButton.OnCheckedChangeListener swFarAwayListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      Timber.tag(TAG).e("farAway isChecked %b", isChecked);
      // Both the on and the off state are passed to saveFarAway unchanged.
      mPresenter.saveFarAway(mSensor, isChecked);
    }
  };

  private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
    // Last progress from a drag; it is sent only when the touch is released.
    int progress = 0;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
      progress = progressValue;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      if (isSensorConnected()) {
        // The presenter gets progress plus 2, so releasing at 0 sends 2 and releasing at 1 sends
        // 3.
        mPresenter.adjustSensitivitySensor(mSensor, progress + 2);
      } else {
        showToastMessage(getString(R.string.sensor_no_connection));
      }
    }
  };

}
