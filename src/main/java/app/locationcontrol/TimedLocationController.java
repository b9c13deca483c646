package app.locationcontrol;

import android.os.Handler;
import android.os.Looper;

import com.tallano.location.toolkit.control.Controller;

import app.location.model.DeviceParams;
import app.location.model.LocationConfig;

/**
 * 计时控制器：start 后先等 startTime，再每 interval 毫秒执行一次 onTick 和 process（在调用 start 的线程上）
 */
public abstract class TimedLocationController implements Controller {
    public LocationConfig profile;
    public DeviceParams callback;
    public volatile boolean running = false;
    private Handler timer;
    private int interval;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            onTick();
            if (running) {
                process();
            }
            if (running) {
                timer.postDelayed(this, interval);
            }
        }
    };

    public void onTick() {
    }

    @Override
    public void start(int interval, int startTime, LocationConfig config) {
        if (timer == null) {
            Looper looper = Looper.myLooper();
            timer = new Handler(looper != null ? looper : Looper.getMainLooper());
        }
        this.interval = interval;
        this.profile = config;
        running = true;
        timer.removeCallbacks(tick);
        timer.postDelayed(tick, startTime);
    }

    @Override
    public void stop() {
        running = false;
        if (timer != null) {
            timer.removeCallbacks(tick);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void init(DeviceParams config) {
        this.callback = config;
    }

    @Override
    public void onDestroy() {
        stop();
    }
}
