package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

// Stands in for the Huawei HMS scan kit's RemoteView (com.huawei.hms:scan, not served here). The camera scanner is
// a device: this view shows nothing and decodes nothing; whoever holds it hands it the decoded codes through
// onScanned, which it passes to the registered callback unless scanning is paused.
public class RemoteView extends FrameLayout {
    private OnResultCallback callback;
    private boolean paused;

    RemoteView(Context context) {
        super(context);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void onScanned(HmsScan... results) {
        if (callback != null && !paused) {
            callback.onResult(results);
        }
    }

    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
    }

    public void onCreate(Bundle savedInstanceState) {}

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuously) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
