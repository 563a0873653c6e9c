/*
 * Sends HTTP requests through one OkHttpClient and turns the replies into OmRestCallback calls.
 * Each method passes its URL through server() and builds the request. It then either enqueues it,
 * so OkHttp answers on a worker thread, or, in postJsonBodySynchronize, blocks for it.
 * Asynchronous results go through handleResponse or handleFailure, which post to a main-thread
 * Handler so callbacks run on the UI thread. Any HTTP status, 4xx and 5xx included, reaches
 * onSuccess with that status. onError gets code 0, either for a connection failure or, in get, for
 * a body that is not a JSON array.
 */
package com.evdevex.dosomethingsensor.data.network;

import android.os.Handler;
import android.os.Looper;

import com.evdevex.dosomethingsensor.app.AppPreferences;

import java.io.IOException;
import java.net.CookieManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

import timber.log.Timber;

public class Rest {
    private static final String TAG = Rest.class.getSimpleName();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so every Rest instance posts to the same main-looper Handler, which is created when
     * the class loads.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient;

    /**
     * The system property dss.server, when set, replaces DSSRest.URL_MAIN as the server's base.
     */
    private static String server(String url) {
        // String.replace swaps every occurrence of URL_MAIN. With the property unset, the prefix
        // is swapped for itself and the URL is unchanged. With dss.server set to B, URL_MAIN +
        // "dss_api/get_dss" becomes B + "dss_api/get_dss", and a URL without the prefix passes
        // through untouched.
        return url.replace(DSSRest.URL_MAIN, System.getProperty("dss.server", DSSRest.URL_MAIN));
    }

    /**
     * Plain client: with no cookie jar, cookies from one response are not sent on the next, and
     * nothing is logged.
     */
    public Rest() {
        this.mClient = new OkHttpClient.Builder()
                .build();
    }

    /**
     * Cookies live in the given CookieManager and are replayed on later requests. BASIC logging
     * prints each request line and response status.
     */
    public Rest(CookieManager cookieManager) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();	// Can be Level.BASIC, Level.HEADERS, or Level.BODY
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        this.mClient = new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .addInterceptor(logging)
                .build();
    }

    public void postJson(String url, String json, final OmRestCallback callback) {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()

                .url(server(url))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .post(body)
                .build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handleFailure(0, "can't connect to server", callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // string() reads the whole body and closes it. This runs on OkHttp's thread, which
                // is why the result is posted rather than delivered here.
                String data = response.body().string();
                handleResponse(code, data, callback);
            }
        });
    }

    public void postParams(String url, RequestBody params, final OmRestCallback callback) {
        Request request = new Request.Builder()
                .url(server(url))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .post(params)
                .build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handleFailure(0, "can't connect to server", callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String data = response.body().string();
                handleResponse(code, data, callback);
            }
        });
    }

    public void postJsonBody(String url, String jsonString, final OmRestCallback callback) {
        // Reads the Code value from preferences on every call, so a changed value applies to the
        // next request without rebuilding Rest.
        String header = AppPreferences.getString(AppPreferences.CODE);
        RequestBody body = RequestBody.create(JSON, jsonString);
        Request request = new Request.Builder()
                .url(server(url))
                .addHeader("Code",header)
                .post(body)
                .build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handleFailure(0, "can't connect to server", callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String data = response.body().string();
                Timber.tag(TAG).e("code: %s",code);
                Timber.tag(TAG).e("msg: %s",response.message());
                Timber.tag(TAG).e("data: %s",data);
                handleResponse(code, data, callback);
            }
        });
    }

    /**
     * Runs on the calling thread and blocks until the reply arrives. An IOException from the
     * network is thrown to the caller.
     */
    public int postJsonBodySynchronize(String url, String jsonString) throws IOException {
        String header = AppPreferences.getString(AppPreferences.CODE);
        RequestBody body = RequestBody.create(JSON, jsonString);
        Request request = new Request.Builder()
                .url(server(url))
                .addHeader("Code",header)
                .post(body)
                .build();

        Response response = mClient.newCall(request).execute();
        // Closing frees the connection without reading the body. The status stays readable because
        // the Response object already holds it.
        response.close();
        return response.code();

    }

    public void get(String url, final OmRestCallback callback) {
        String header = AppPreferences.getString(AppPreferences.CODE);
        Request request = new Request.Builder()
                .url(server(url))
                .addHeader("Code",header)
                .build();

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handleFailure(0, "can't connect to server", callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String data = response.body().string();
                // Only a JSON array counts as a successful listing
                try {
                    // nextValue reads only the first JSON value. A top-level object goes to
                    // onError with its raw text and code 0, while an array goes to onSuccess with
                    // the real status, even a 500.
                    Object json = new JSONTokener(data).nextValue();
                    if (json instanceof JSONArray) {
                        handleResponse(code, data, callback);
                    } else {
                        handleFailure(0, data, callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Text that fails to parse, such as an empty body, is reported with "is not
                    // json: " ahead of the raw data.
                    handleFailure(0, "is not json: " + data, callback);
                }
            }
        });
    }

    /**
     * Posting moves the callback onto the main thread, where callbacks run in posting order. A
     * null callback throws there rather than on the network thread.
     */
    private void handleResponse(final int code, final String data, final OmRestCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(code, data);
            }
        });
    }

    private void handleFailure(final int code, final String data, final OmRestCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, data);
            }
        });
    }
}
