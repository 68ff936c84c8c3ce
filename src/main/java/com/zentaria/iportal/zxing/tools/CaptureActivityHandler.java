/*
 * Runs a decode loop between the main thread and a background thread. Each frame requested from
 * CameraManager goes to the decode thread, where it is turned upright, cropped and passed to a
 * MultiFormatReader. The outcome comes back to this handler on the main looper. A failure requests
 * the next frame, while a success goes to the activity and stops the loop. The state field gates
 * the loop: only SUCCESS allows a restart, and DONE makes pending frames be dropped.
 */
package com.zentaria.iportal.zxing.tools;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.iportal.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Drives scanning for {@link AtyCapture}: starts the preview, sends preview frames to a decode
 * thread one at a time, asks for the next frame when nothing was found, and hands a found code to
 * {@link AtyCapture#handleDecode(Result, Bundle)}. After a result, decoding waits for a
 * {@code restart_preview} message (the activity's rescan).
 */
public final class CaptureActivityHandler extends Handler {
    /** Decode modes: one-dimensional bar codes, QR codes, or both. */
    private static final int BARCODE_MODE = 0x100;
    /**
     * Bit flags: ALL_MODE has both bits set, so it selects both format lists.
     */
    private static final int QRCODE_MODE = 0x200;
    private static final int ALL_MODE = 0x300;

    /**
     * MSG_DECODE goes to the decode thread's handler; the two result codes come back to this
     * handler.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;

    /**
     * PREVIEW while a frame is requested or being decoded, SUCCESS at start and after a result,
     * DONE after quitSynchronously.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final AtyCapture activity;
    private final CameraManager cameraManager;
    private final SurfaceView previewView;
    private final int scanWidth;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Used only on the decode thread and reset after every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    /**
     * @param decodeMode {@link #BARCODE_MODE}, {@link #QRCODE_MODE} or {@link #ALL_MODE}
     * @param scanWidth  width in preview pixels of the centred square decoded while the activity
     *                   has no crop rectangle yet (0: the whole frame)
     */
    public CaptureActivityHandler(AtyCapture activity, CameraManager cameraManager, int decodeMode,
            int scanWidth, SurfaceView previewView) {
        // Bound to the main looper, so results reach the activity on the UI thread whichever
        // thread builds the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.scanWidth = scanWidth;
        this.previewView = previewView;
        reader.setHints(hintsFor(decodeMode));

        decodeThread = new HandlerThread("CaptureDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == MSG_DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };

        // Starting in SUCCESS lets the first restartPreviewAndDecode pass its guard; if the
        // surface is not valid yet, nothing is requested until a restart_preview message arrives.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    private static Map<DecodeHintType, Object> hintsFor(int decodeMode) {
        Collection<BarcodeFormat> formats = new ArrayList<>();
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        // QR is also the fallback, so a mode with neither bit, such as 0, still decodes QR codes.
        // With ALL_MODE the list holds nine bar code formats plus QR.
        if ((decodeMode & QRCODE_MODE) != 0 || formats.isEmpty()) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        return hints;
    }

    @Override
    public void handleMessage(Message message) {
        // Sent by the activity to scan again after a result.
        if (message.what == demo.com.fsklibrary.R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == MSG_DECODE_SUCCEEDED) {
            // No new frame is requested here, so the loop pauses until restart_preview.
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj, message.getData());
        } else if (message.what == MSG_DECODE_FAILED) {
            state = State.PREVIEW;
            // A failure keeps the loop going with the next preview frame.
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    /** Stops the preview and the decode thread; no message reaches the activity afterwards. */
    public void quitSynchronously() {
        // DONE is set first, so a frame that reaches decode afterwards is ignored.
        state = State.DONE;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for a decode in progress; an interrupt is flagged again for the
            // caller rather than lost.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Clears results a decode posted before the thread stopped, so none reaches the activity.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        // Runs only from SUCCESS, so a restart while a frame is outstanding cannot start a second
        // request; an invalid surface leaves the state unchanged.
        if (state != State.SUCCESS || !previewView.getHolder().getSurface().isValid()) {
            return;
        }
        state = State.PREVIEW;
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
    }

    /** Runs on the decode thread. The frame is landscape NV21; it is turned to portrait first. */
    private void decode(byte[] data, int width, int height) {
        // A stopped handler or a null frame posts nothing back.
        if (state == State.DONE || data == null) {
            return;
        }
        // Copies only the first width*height bytes, the luminance plane; the NV21 chroma after it
        // is not needed. The turn is 90° clockwise: landscape (x, y) lands at row x, column
        // height-1-y, so with width 4 and height 2, pixel (0,0) goes to index 1.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // The turn swaps the dimensions: the portrait width is the landscape height.
        int portraitWidth = height;
        int portraitHeight = width;

        // The activity's crop rectangle is read in portrait frame pixels.
        Rect rect = activity.getCropRect();
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            // Fallback square centred in the frame: for a 720x1280 portrait frame and scanWidth
            // 600, the side is 600 and the rect is (60, 340, 660, 940). With scanWidth 0 the side
            // is 720 and top is 280.
            int side = scanWidth > 0 ? Math.min(scanWidth, Math.min(portraitWidth, portraitHeight))
                    : Math.min(portraitWidth, portraitHeight);
            int left = (portraitWidth - side) / 2;
            int top = (portraitHeight - side) / 2;
            rect = new Rect(left, top, left + side, top + side);
        }
        // Clipped to the frame because PlanarYUVLuminanceSource rejects a crop that runs past the
        // image.
        Rect clipped = new Rect(Math.max(0, rect.left), Math.max(0, rect.top),
                Math.min(portraitWidth, rect.right), Math.min(portraitHeight, rect.bottom));

        Result rawResult = null;
        // An empty clip skips decoding and counts as a failure.
        if (clipped.width() > 0 && clipped.height() > 0) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, portraitWidth,
                    portraitHeight, clipped.left, clipped.top, clipped.width(), clipped.height(), false);
            try {
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                rawResult = null;
            } finally {
                // Resets the reader after every attempt, hit or miss.
                reader.reset();
            }
        }
        if (rawResult != null) {
            // obtainMessage on this handler posts the result to the main thread; the empty Bundle
            // becomes the extras passed to handleDecode.
            Message message = obtainMessage(MSG_DECODE_SUCCEEDED, rawResult);
            message.setData(new Bundle());
            message.sendToTarget();
        } else {
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
        }
    }
}
