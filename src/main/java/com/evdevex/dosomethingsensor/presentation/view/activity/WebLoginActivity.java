/*
 * Signs the user in through a web page shown in a WebView and, once a code comes back, registers
 * the device. onCreate first injects the presenter, then opens the main screen right away if a
 * code is already stored, or else loads the login page with a custom WebViewClient. After each
 * page load, the client checks the WebView's current URL for the code. When it finds one, it
 * stores the code and the Firebase token and passes the token to the presenter's
 * enableCurrentDevice. Both enableSuccess and enableFailed open the main screen. The presenter
 * holds this view only between onResume and onPause.
 */
package com.evdevex.dosomethingsensor.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.iid.FirebaseInstanceId;
import com.evdevex.dosomethingsensor.R;
import com.evdevex.dosomethingsensor.app.AppPreferences;
import com.evdevex.dosomethingsensor.app.MyApp;
import com.evdevex.dosomethingsensor.internal.di.component.DaggerBleComponent;
import com.evdevex.dosomethingsensor.internal.di.module.BleModule;
import com.evdevex.dosomethingsensor.presentation.presenter.WebLoginPresenter;
import com.evdevex.dosomethingsensor.presentation.view.LoginView;

import javax.inject.Inject;

import timber.log.Timber;

public class WebLoginActivity extends AppCompatActivity implements LoginView {
    private static final String TAG = WebLoginActivity.class.getSimpleName();
    WebView mWebView;

    /**
     * The login page loaded into the WebView when no code has been stored yet.
     */
    public static final String LOGIN_URL = "https://api.sensor-login.example/api/dss_api/login";

    @Inject
    WebLoginPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before anything touches mPresenter, because the injector is what sets that
        // field and onResume uses it straight after.
        initializeInjector();

        // A stored code means login already finished on an earlier run, so the WebView is never
        // built and mPresenter is not called from here.
        String code = AppPreferences.getString(AppPreferences.CODE);
        // Code is empty
        if (TextUtils.isEmpty(code)) {
            setContentView(R.layout.activity_web_login);

            MyBrowser myBrowser = new MyBrowser();
            mWebView = findViewById(R.id.webGarage_webview);
            myBrowser.clearHistory();
            mWebView.setWebViewClient(myBrowser);
            mWebView.getSettings().setLoadsImagesAutomatically(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            mWebView.loadUrl(LOGIN_URL);
        }else {
            goToMainScreen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is attached only while the activity is in the foreground and detached again in
        // onPause.
        mPresenter.setView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.setView(null);
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showWarningMsg(String msg) {

    }

    @Override
    public void showWarningDialog(String msg) {

    }

    @Override
    public void enableSuccess() {
        goToMainScreen();
    }

    @Override
    public void enableFailed() {
        goToMainScreen();
    }

    private class MyBrowser extends WebViewClient {
        boolean isClearHistory = false;

        /**
         * Only sets the flag.
         */
        public void clearHistory() {
            isClearHistory = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "url - " + view.getUrl());
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG, ">>>> url - " + view.getUrl());
            // Reads the WebView's own current URL rather than the url argument, so the check runs
            // against the page it has actually arrived at.
            String code = detectCode(view.getUrl());
            boolean isCaptured = !TextUtils.isEmpty(code);
            if (isCaptured) {
                Timber.tag(TAG).e(">>> code captured");
                // The stored code is what onCreate checks on later launches to skip this login
                // page.
                AppPreferences.setString(AppPreferences.CODE, code);
                // The token is saved in preferences and is also what enableCurrentDevice receives.
                String token = FirebaseInstanceId.getInstance().getToken();
                AppPreferences.setString(AppPreferences.TOKEN, token);
                mPresenter.enableCurrentDevice(token);
            }
        }
    }

    /*
     * ===============
     * Private Methods
     * ===============
     */
    private String detectCode(String url) {
        // Returns the text between the first and second '=' when the URL contains the key, else
        // null. For example, the key followed by "=abc123" gives "abc123", and the same with
        // "&x=1" appended gives "abc123&x".
        String key = "https://www.sensor-vendor.example/?code";
        boolean isCode = url.contains(key);
        if (isCode) {
            String[] parts = url.split("=");
            return parts[1];
        }
        return null;
    }

    private void goToMainScreen(){
        // finish() takes this activity off the back stack, so Back from the main screen does not
        // return to the login page.
        Intent i = new Intent(this, MyMainActivity.class);
        startActivity(i);
        finish();
    }

    private void initializeInjector() {
        // Builds a Dagger component from the app-wide component plus a new BleModule, and injects
        // this activity's @Inject fields, namely mPresenter.
        DaggerBleComponent.builder()
                .applicationComponent(MyApp.getComponent())
                .bleModule(new BleModule())
                .build()
                .inject(this);
    }
}
