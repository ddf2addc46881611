package com.ralrevik.contacts;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.IBinder;

/**
 * Started when a call rings and stopped when it is answered or missed. Blinking begins in
 * onCreate, so a second start while running adds no second blinker.
 */
public class FlashService extends Service {
    private static android.hardware.Camera camera = null;
    private Handler handler = new Handler();
    /**
     * Kept as one shared instance so onDestroy can remove the exact Runnable that the task
     * reposts.
     */
    Runnable torchTask = new TorchTask();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTorch();
    }

    public void startTorch() {
        torchTask.run();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending cycles are removed before the camera is released.
        handler.removeCallbacks(torchTask);
        releaseCamera(camera);
        camera = null;
        stopSelf();
    }

    // Switches the torch on or off, then reposts itself so the flash keeps blinking
    class TorchTask implements Runnable {
        @Override
        public void run() {
            // The camera is held while the torch is on. Each off turn releases it, so the static
            // field is null while the torch is off.
            if (camera == null) {
                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            } else {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            // Each state is held for half a second, so the blink can be seen.
            handler.postDelayed(torchTask, 500);
        }
    }

    private void releaseCamera(Camera camera) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
    }
}
