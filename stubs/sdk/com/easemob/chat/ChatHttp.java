/*
 * Stand-in for the Easemob chat SDK (internal part): the link of the chat client to the chat routes
 * (/chat/...) of the backend stand-in, at the base URL of the Java system property care.api.url
 * (http://127.0.0.1:8090 when it is unset). Requests run on background threads; results are handed to
 * the main thread.
 */
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

final class ChatHttp {

    static final String TAG = "EMChat";
    static final Gson GSON = new Gson();
    static volatile boolean debug;

    private static final ThreadFactory DAEMONS = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "easemob-standin");
            thread.setDaemon(true);
            return thread;
        }
    };
    static final ExecutorService WORKER = Executors.newCachedThreadPool(DAEMONS);
    static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(DAEMONS);

    private ChatHttp() {
    }

    /** A refused or failed request: code = the HTTP status, or -1 when the backend was not reached. */
    static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static void inBackground(Runnable task) {
        WORKER.execute(task);
    }

    /**
     * Runs a blocking call: on a background thread when called on the main thread (waiting for it),
     * else on the calling thread.
     */
    static <T> T call(Callable<T> task) throws Failure {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return task.call();
            }
            return WORKER.submit(task).get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Failure) {
                throw (Failure) e.getCause();
            }
            throw new Failure(-1, String.valueOf(e.getCause()));
        } catch (Failure e) {
            throw e;
        } catch (Exception e) {
            throw new Failure(-1, e.toString());
        }
    }

    static String baseUrl() {
        String url = System.getProperty("care.api.url");
        if (url == null || url.trim().length() == 0) {
            url = "http://127.0.0.1:8090";
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    static JsonObject get(String path, String... params) throws Failure {
        return request("GET", path, params);
    }

    static JsonObject post(String path, String... params) throws Failure {
        return request("POST", path, params);
    }

    /** params: name, value, name, value... (a null value is left out). */
    private static JsonObject request(String method, String path, String... params) throws Failure {
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            String url = baseUrl() + path;
            if ("GET".equals(method) && form.length() > 0) {
                url += "?" + form;
            }
            if (debug) {
                Log.d(TAG, method + " " + url);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if ("POST".equals(method)) {
                byte[] body = form.toString().getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            connection.disconnect();
            JsonElement json = text.length() == 0 ? new JsonObject() : JsonParser.parseString(text);
            if (status >= 400) {
                String message = "HTTP " + status;
                if (json.isJsonObject() && json.getAsJsonObject().has("error_message")) {
                    message = json.getAsJsonObject().get("error_message").getAsString();
                }
                throw new Failure(status, message);
            }
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new Failure(-1, e.toString());
        } catch (RuntimeException e) {
            throw new Failure(-1, e.toString());
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
