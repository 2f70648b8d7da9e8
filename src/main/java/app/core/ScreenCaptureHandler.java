package app.core;

import android.graphics.Bitmap;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;

import com.normedex.lib.utils.Log;

import java.nio.ByteBuffer;

/**
 * All state is static, so there is a single capture session per process.
 */
public final class ScreenCaptureHandler {
    private static Handler handler;
    private static ImageReader imageReader;
    private static VirtualDisplay virtualDisplay;
    private static MediaProjection mediaProjection;
    private static int screenWidth;
    private static int screenHeight;
    private static int screenDensity = 1;
    private static FrameListener frameListener;
    private static boolean capturing;

    public static final ScreenCaptureHandler instance = new ScreenCaptureHandler();

    private ScreenCaptureHandler() {
    }

    public static final Handler getHandler() {
        return handler;
    }

    public static final ImageReader getImageReader() {
        return imageReader;
    }

    public static final VirtualDisplay getVirtualDisplay() {
        return virtualDisplay;
    }

    public static final MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    private final Bitmap toBitmap(Image image, Bitmap.Config config) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        // Rows can be padded past the visible width. Example: width 1080, pixelStride 4, rowStride
        // 4352 gives 32 spare bytes, or 8 pixels, so bitmapWidth is 1088.
        int bitmapWidth = width + (planes[0].getRowStride() - pixelStride * width) / pixelStride;
        // The padded width makes the buffer length match the bitmap, so copyPixelsFromBuffer can
        // read whole rows.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, height, config);
        bitmap.copyPixelsFromBuffer(buffer);
        // Crops the padding columns back off, leaving exactly width by height.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height);
    }

    /**
     * Runs on the configured handler for each new frame. Frames arriving after stopCapture cleared
     * the flag are left unread.
     */
    private static final void processImage(ImageReader reader) {
        if (capturing) {
            Image image = null;
            Bitmap frame = null;
            try {
                // Takes the newest frame and drops any older queued ones, so a slow listener skips
                // frames instead of building a backlog.
                image = reader.acquireLatestImage();
                if (frameListener != null && image != null) {
                    frame = instance.toBitmap(image, Bitmap.Config.ARGB_8888);
                    // Reads the listener once, so a concurrent setFrameListener(null) cannot null
                    // it between the check and the call.
                    FrameListener listener = frameListener;
                    if (listener != null) {
                        listener.onFrame(frame);
                    }
                }
            } catch (Exception e) {
                // Failures are logged only; the next frame is still processed.
                e.printStackTrace();
            } finally {
                // The bitmap is recycled as soon as onFrame returns, so a listener must copy it to
                // keep it.
                if (frame != null) {
                    frame.recycle();
                }
                // Closing releases the reader slot; with only two slots, unclosed images stop
                // delivery.
                if (image != null) {
                    image.close();
                }
            }
        }
    }

    private static final void stopProjection() {
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
    }

    public final FrameListener getFrameListener() {
        return frameListener;
    }

    public final MediaProjection getActiveProjection() {
        return mediaProjection;
    }

    public final void setFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    /**
     * Must run before startCapture, which reads all of these values.
     */
    public final void configure(MediaProjection projection, int width, int height, int density, Handler handler) {
        mediaProjection = projection;
        screenWidth = width;
        screenHeight = height;
        ScreenCaptureHandler.handler = handler;
        screenDensity = density;
    }

    public final void startCapture() {
        // Fails with a checked Exception that startCapture does not declare.
        if (mediaProjection == null) {
            throw sneakyThrow(new Exception("MediaProjection is null, set MediaProjection first."));
        }
        if (mediaProjection != null) {
            capturing = true;
            // The last argument caps the reader at two images held at once.
            imageReader = ImageReader.newInstance(screenWidth, screenHeight, 1, 2);
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenShot", screenWidth, screenHeight, screenDensity, 16, imageReader.getSurface(), null, handler);
            imageReader.setOnImageAvailableListener(reader -> processImage(reader), handler);
            mediaProjection.registerCallback(new MediaProjectionStopCallback(), handler);
        }
    }

    public final void stopCapture() {
        // Cleared first so frames still arriving are ignored while the stop is pending.
        capturing = false;
        Log.b("ScreenCaptureHandler", "Screen captured");
        Handler localHandler = handler;
        if (localHandler != null) {
            // Posted so the stop runs on the same thread as frame processing. With no handler,
            // only the flag changes.
            localHandler.post(() -> stopProjection());
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private static final class MediaProjectionStopCallback extends MediaProjection.Callback {
        public MediaProjectionStopCallback() {
        }

        /**
         * Releases the display, then detaches the frame listener, then drops this callback from
         * the projection.
         */
        private static final void handleStop(MediaProjectionStopCallback callback) {
            Log.i("ScreenCaptureHandler", "WWWWWWWWWWWWWWWWWWWWW MediaProjectionStopCallback");
            VirtualDisplay display = ScreenCaptureHandler.getVirtualDisplay();
            if (display != null) {
                display.release();
            }
            ImageReader reader = ScreenCaptureHandler.getImageReader();
            if (reader != null) {
                reader.setOnImageAvailableListener(null, null);
            }
            ScreenCaptureHandler.getMediaProjection().unregisterCallback(callback);
        }

        @Override
        public void onStop() {
            Handler handler = ScreenCaptureHandler.getHandler();
            if (handler != null) {
                MediaProjectionStopCallback callback = this;
                // Cleanup is posted to the capture handler so it does not overlap with
                // processImage. With no handler, nothing is released.
                handler.post(() -> handleStop(callback));
            }
        }
    }
}
