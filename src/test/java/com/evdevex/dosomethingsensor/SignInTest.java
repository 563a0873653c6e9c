/*
 * Checks WebLoginActivity's sign-in flow. The WebView first loads LOGIN_URL. When a page finishes
 * whose URL carries a code query parameter, the code is stored, the main screen starts, and the
 * server marks this device's token enabled. A code already stored sends the user straight to the
 * main screen.
 */
package com.evdevex.dosomethingsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evdevex.dosomethingsensor.app.AppPreferences;
import com.evdevex.dosomethingsensor.presentation.view.activity.MyMainActivity;
import com.evdevex.dosomethingsensor.presentation.view.activity.WebLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class SignInTest extends AppSupport {

    /** The sign-in page's redirect gives the code; the server enables this device. */
    @Test
    public void redirectStoresTheCodeAndEnablesThisDevice() {
        WebLoginActivity activity = Robolectric.buildActivity(WebLoginActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webGarage_webview);
        assertEquals(WebLoginActivity.LOGIN_URL, shadowOf(webView).getLastLoadedUrl());

        String redirect = "https://www.sensor-vendor.example/?code=abc123";
        ShadowWebView sw = shadowOf(webView);
        // The redirect is put in the WebView's history and then reported as finished, as a real
        // navigation would do both.
        sw.pushEntryToHistory(redirect);
        sw.getWebViewClient().onPageFinished(webView, redirect);

        // The code parameter's value is stored as given.
        assertEquals("abc123", AppPreferences.getString(AppPreferences.CODE));
        String token = AppPreferences.getString(AppPreferences.TOKEN);
        // The main screen starts once the server call behind the redirect has answered.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MyMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Boolean.TRUE, server.deviceEnabled(token));
    }

    @Test
    public void storedCodeGoesStraightToTheMainScreen() {
        signIn();
        // With a code already stored, the sign-in screen starts the main screen and finishes
        // itself.
        WebLoginActivity activity = Robolectric.buildActivity(WebLoginActivity.class).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
