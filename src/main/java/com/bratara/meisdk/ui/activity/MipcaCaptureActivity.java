/*
 * Subclasses supply only the layout; onCreate puts a full-size SurfaceView beneath it and limits
 * the reader to QR codes. The camera is opened in onResume and released in onPause, while the
 * surface arrives through the SurfaceHolder callbacks, and the preview starts from whichever of
 * onResume or surfaceCreated comes second, since it needs both. Each frame then reaches
 * onPreviewFrame, which stops after the first successful decode.
 */
package com.bratara.meisdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.bratara.meisdk.R;
import com.bratara.meisdk.common.MessageTools;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * QR code scanner: shows the back camera's picture behind the subclass's layout, reads each
 * preview frame until one holds a QR code, then finishes with RESULT_OK and the code's text as
 * extra "result".
 */
public abstract class MipcaCaptureActivity extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set after the first decode so that frames still arriving before finish takes effect are
     * ignored and the result is set only once.
     */
    private boolean decoded = false;

    /**
     * The layout shown over the camera picture.
     */
    protected abstract int getContentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // Added at index 0 of the content frame so it is drawn beneath the subclass's layout.
        SurfaceView surfaceView = new SurfaceView(this);
        ((ViewGroup) findViewById(android.R.id.content)).addView(surfaceView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws when the camera is busy or not permitted and returns null when
            // there is no back camera; both cases end the activity with a toast.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            MessageTools.showToastTextShort(R.string.capture_camera_failed, this);
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Clearing the callback before release stops frames from reaching onPreviewFrame; the
        // camera is opened again in the next onResume.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            // Rotates only the displayed picture; frames given to onPreviewFrame keep the sensor's
            // orientation.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the holder dropped, a later onResume waits for surfaceCreated before previewing.
        surfaceHolder = null;
    }

    /**
     * A preview frame (NV21: its first width x height bytes are the grey picture).
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (decoded) {
            return;
        }
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        // The whole frame is the crop, not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            decoded = true;
            Intent intent = new Intent();
            intent.putExtra("result", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (NotFoundException e) {
            // no QR code in this frame: wait for the next one
        } finally {
            // reset clears the state kept by decodeWithState, so each frame is decoded afresh; it
            // runs after success and failure alike.
            reader.reset();
        }
    }
}
