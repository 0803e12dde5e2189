/*
 * Shows controller details in six text views: firmware version, days used, temperature, supply
 * voltage, operation and brand. onCreate builds the listeners and handlers, finds the views and
 * then calls refreshDeviceInfo, which shows the loading dialog and starts a FirmwareVersionThread
 * with this activity; requestDeviceData does the same with a DeviceInfoQueryThread. The response
 * arrays and firmwareVersion are package fields that those thread and handler classes can reach.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

public class DeviceinformationActivity extends Activity {

    /**
     * Set in onCreate after the handlers are built; both start methods show their loading dialog
     * on it.
     */
    static DeviceinformationActivity instance;

    static final String tag = DeviceinformationActivity.class.getSimpleName();

    private LinearLayout titleBar;

    TextView firmwareVersionText;

    TextView usedDaysText;

    TextView temperatureText;

    TextView supplyVoltageText;

    TextView operationText;

    TextView brandText;

    private ImageView backImage;

    private View.OnClickListener backListener;

    private ImageView refreshImage;

    private View.OnClickListener refreshListener;

    Handler dataHandler;
    Handler socketExceptionHandler;
    Handler firmwareVersionHandler;
    Handler firmwareSocketExceptionHandler;
    Handler connectionFailHandler;

    byte[] deviceInfoResponse;
    byte[] firmwareResponse;

    private ConvertUtils convertUtils;

    String firmwareVersion;

    /**
     * Each call shows the loading dialog on instance and starts a new FirmwareVersionThread, so
     * instance must already be set.
     */
    final void refreshDeviceInfo() {
        UiHelper.showLoadingDialog(instance);
        new FirmwareVersionThread(this).start();
    }

    /**
     * Static counterpart of refreshDeviceInfo: the dialog goes on the static instance, while the
     * thread gets the activity argument.
     */
    static void requestDeviceData(DeviceinformationActivity activity) {
        UiHelper.showLoadingDialog(instance);
        new DeviceInfoQueryThread(activity).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deviceinformation);

        backListener = new DeviceinformationCloseListener(this);
        refreshListener = new DeviceinformationRefreshListener(this);
        dataHandler = new DeviceinformationDataHandler(this);
        socketExceptionHandler = new DeviceinformationSocketExceptionHandler(this);
        firmwareVersionHandler = new FirmwareVersionHandler(this);
        firmwareSocketExceptionHandler = new SocketExceptionHandler2(this);
        connectionFailHandler = new ConnectionFailHandler(this);

        // Set after the handlers but before refreshDeviceInfo runs, which needs it for the loading
        // dialog.
        instance = this;

        titleBar = (LinearLayout) findViewById(R.id.title_bar_container);

        firmwareVersionText = (TextView) findViewById(R.id.DeviceInformation_FirmwareVersion);

        usedDaysText = (TextView) findViewById(R.id.DeviceInformation_UsedDays);

        temperatureText = (TextView) findViewById(R.id.DeviceInformation_DeviceTemperature);

        supplyVoltageText = (TextView) findViewById(R.id.DeviceInformation_SupplyVoltage);

        operationText = (TextView) findViewById(R.id.DeviceInformation_Operation);

        brandText = (TextView) findViewById(R.id.DeviceInformation_Brand);

        backImage = (ImageView) findViewById(R.id.DeviceInformation_Back_IV);
        refreshImage = (ImageView) findViewById(R.id.DeviceInformation_Refresh_IV);

        backImage.setOnClickListener(backListener);
        refreshImage.setOnClickListener(refreshListener);

        UiHelper.addTitleBar(instance, titleBar, 8);

        convertUtils = new ConvertUtils();

        // Runs last, after every handler, view and convertUtils exists, because the thread is
        // given this activity.
        refreshDeviceInfo();
    }
}
