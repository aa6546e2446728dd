/*
 * Sends each request as one JSON POST on a shared background pool, keeps the status code and body
 * text, then posts back to the main thread, where the listener gets onWebRequestPreResponse and
 * then onWebRequestResponse. Any exception while sending or reading leaves code 0 and no body, so
 * getResponsePojo(Class) gives null, as it also does for an answer Gson cannot parse.
 */
package com.medy.retrofitwrapper;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the HTTP wrapper (not served by any registry): one request to the server, sent with
 * HttpURLConnection on a background thread, its JSON answer parsed with Gson, and the listener
 * called back on the main thread, pre-response first.
 */
public class WebRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();

    private final int webRequestId;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body;

    private int responseCode;
    private String responseString;
    private Object responsePojo;

    public WebRequest(int webRequestId, String url) {
        this.webRequestId = webRequestId;
        this.url = url;
    }

    public void addHeader(String name, String value) {
        if (value != null) headers.put(name, value);
    }

    /** The request's JSON body: the model as Gson writes it. */
    public void setRequestModel(Object model) {
        body = GSON.toJson(model);
    }

    public void send(final WebServiceResponseListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        listener.onWebRequestPreResponse(WebRequest.this);
                        listener.onWebRequestResponse(WebRequest.this);
                    }
                });
            }
        });
    }

    private void execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write((body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8));
            }
            responseCode = connection.getResponseCode();
            try (InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                responseString = in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            responseCode = 0;
            responseString = null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    public int getWebRequestId() {
        return webRequestId;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** The answer parsed as the given class, or null when there is none or it does not parse. */
    public <T> T getResponsePojo(Class<T> cls) {
        if (responseString == null) return null;
        try {
            return GSON.fromJson(responseString, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public Object getResponsePojo() {
        return responsePojo;
    }

    public void setResponsePojo(Object responsePojo) {
        this.responsePojo = responsePojo;
    }
}
