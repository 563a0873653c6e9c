/*
 * Reads the date, month and year extras and builds its own Dagger component from the application
 * component to inject the presenter and REST client. It then registers as the presenter's view
 * before asking for that day's events. The presenter answers through onGetEvent and onGetSensor,
 * which replace the contents of the two lists. This screen does not extend BaseActivity, so it
 * binds no BLEService; its data comes from the presenter and the REST client only.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.evdevex.dosomethingsensor.R;
import com.evdevex.dosomethingsensor.app.MyApp;
import com.evdevex.dosomethingsensor.data.network.DSSRest;
import com.evdevex.dosomethingsensor.data.network.OmRestCallback;
import com.evdevex.dosomethingsensor.domain.model.DssEvent;
import com.evdevex.dosomethingsensor.domain.model.Sensor;
import com.evdevex.dosomethingsensor.internal.di.component.DaggerBleComponent;
import com.evdevex.dosomethingsensor.internal.di.module.BleModule;
import com.evdevex.dosomethingsensor.presentation.presenter.CalendarDetailReportPresenter;
import com.evdevex.dosomethingsensor.presentation.view.CalendarDetailReportView;
import com.evdevex.dosomethingsensor.presentation.view.adapter.DeviceSensorAdapter;
import com.evdevex.dosomethingsensor.presentation.view.adapter.EventItemAdapter;

import java.util.List;

import javax.inject.Inject;

/**
 * One day's events and the sensors that recorded them; choosing a sensor shows its events only,
 * and upload sends the events shown to the server.
 */
public class CalendarDetailReportActivity extends AppCompatActivity implements CalendarDetailReportView,
        DeviceSensorAdapter.OnItemClickListener {
    /**
     * show and onCreate share these keys; if only one side changes, onCreate reads the default 0.
     */
    private static final String EXTRA_DATE = "date";
    private static final String EXTRA_MONTH = "month";
    private static final String EXTRA_YEAR = "year";

    @Inject
    CalendarDetailReportPresenter mPresenter;
    @Inject
    DSSRest mRest;

    private EventItemAdapter mEventAdapter;
    private DeviceSensorAdapter mSensorAdapter;

    /**
     * month is 1-12, as the database holds it.
     */
    public static void show(Context context, int date, int month, int year) {
        Intent intent = new Intent(context, CalendarDetailReportActivity.class);
        intent.putExtra(EXTRA_DATE, date);
        intent.putExtra(EXTRA_MONTH, month);
        intent.putExtra(EXTRA_YEAR, year);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_detail_report);
        // The injected fields stay null until this runs, so it must come before mPresenter or
        // mRest is used.
        DaggerBleComponent.builder()
                .applicationComponent(MyApp.getComponent())
                .bleModule(new BleModule())
                .build()
                .inject(this);

        RecyclerView rvSensor = findViewById(R.id.detail_rv_sensor);
        rvSensor.setLayoutManager(new LinearLayoutManager(this));
        mSensorAdapter = new DeviceSensorAdapter(this);
        // Taps on sensor rows arrive at onItemClick and onItemLongClick below.
        mSensorAdapter.setListener(this);
        rvSensor.setAdapter(mSensorAdapter);

        RecyclerView rvEvent = findViewById(R.id.detail_rv_event);
        rvEvent.setLayoutManager(new LinearLayoutManager(this));
        mEventAdapter = new EventItemAdapter(this);
        rvEvent.setAdapter(mEventAdapter);

        findViewById(R.id.detail_btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });

        Intent intent = getIntent();
        // The view is set before the request so the answer has a screen to go to.
        mPresenter.setView(this);
        // Missing extras fall back to 0. An intent not built by show therefore asks for day 0 of
        // month 0, year 0.
        mPresenter.getDssEvents(intent.getIntExtra(EXTRA_DATE, 0), intent.getIntExtra(EXTRA_MONTH, 0),
                intent.getIntExtra(EXTRA_YEAR, 0));
    }

    @Override
    public void onGetEvent(List<DssEvent> events) {
        // Both a day load and a sensor tap end here, so the event list always shows the latest
        // answer.
        mEventAdapter.setData(events);
    }

    @Override
    public void onGetSensor(List<Sensor> sensors) {
        mSensorAdapter.setData(sensors);
    }

    @Override
    public void showWarningMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(Sensor sensor) {
        // localId is the DEVICE row id, which the presenter uses to filter the events.
        mPresenter.getDssEventsBySensorId(sensor.getLocalId());
    }

    /**
     * A long press has no action on this screen.
     */
    @Override
    public void onItemLongClick(Sensor sensor) {
    }

    private void upload() {
        // The upload takes what the event adapter holds at tap time. After a sensor tap, that is
        // only that sensor's events.
        mRest.uploadEvents(mEventAdapter.getFormattedData(), new OmRestCallback() {
            @Override
            public void onSuccess(int code, String data) {
                // Only HTTP 200 shows success; any other code that reaches onSuccess shows the
                // failure text, as a connection error does.
                showWarningMsg(getString(code == 200 ? R.string.upload_success : R.string.upload_failed));
            }

            @Override
            public void onError(int code, String data) {
                showWarningMsg(getString(R.string.upload_failed));
            }
        });
    }
}
