package app.net;

import android.os.Handler;

import com.tallano.location.toolkit.task.TaskListener;

import http.HttpClient;
import http.HttpResponse;

/**
 * 后台线程发出的HTTP请求，结果交给监听（有Handler时在其线程）
 */
public class HttpRequest {
    private final int timeout;
    private final Handler handler;
    private final String method;
    private final String url;
    private final String body;
    private final boolean useCaches;
    private final TaskListener listener;

    public HttpRequest(int timeout, Handler handler, String method, String url, String body, boolean useCaches,
            TaskListener listener) {
        this.timeout = timeout;
        this.handler = handler;
        this.method = method;
        this.url = url;
        this.body = body;
        this.useCaches = useCaches;
        this.listener = listener;
    }

    public void execute() {
        new Thread(() -> {
            HttpResponse r = HttpClient.send(url, method, timeout, body, useCaches);
            if (listener == null) {
                return;
            }
            Runnable done = () -> listener.onTaskComplete(r.statusCode, "", r.body);
            if (handler != null) {
                handler.post(done);
            } else {
                done.run();
            }
        }, "location-http").start();
    }
}
