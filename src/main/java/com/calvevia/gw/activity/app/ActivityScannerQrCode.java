/*
 * Scans QR codes from the live camera preview. onResume opens the camera and registers the frame
 * callback, surfaceCreated attaches the preview surface and starts frames, and onPreviewFrame
 * tries each frame until one decodes. A hit releases the camera, opens ActivityWeb on the decoded
 * text and closes this screen; otherwise onPause releases the camera.
 */
package com.calvevia.gw.activity.app;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pm.common.base.activity.BaseActivity;
import com.calvevia.gw.R;
import com.calvevia.gw.activity.web.ActivityWeb;
import com.calvevia.gw.model.GWUserInfoModel;

import java.io.IOException;

/**
 * 扫一扫: decodes the camera's preview frames and opens the first QR code's text in ActivityWeb.
 */
public class ActivityScannerQrCode extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder surfaceHolder;

    @Override
    public int getResId() {
        return R.layout.activity_scanner_qr_code;
    }

    @Override
    public void initView() {
        surfaceHolder = ((SurfaceView) findViewById(R.id.previewView)).getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    /**
     * Clears the frame callback before stopping and releasing, so no frame reaches a released
     * camera; nulling the field makes a second call, such as onPause after a hit, do nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Preview starts only if onResume has already opened the camera.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                ToastView("相机打开失败");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        // The preview data begins with its luminance plane, so a 640x480 frame supplies its first
        // 307200 bytes as the grey image; the crop covers the whole frame and the image is not
        // mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result result;
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // A frame without a readable code is dropped, and the next frame tries again.
            return;
        }
        releaseCamera();
        Intent intent = new Intent(this, ActivityWeb.class);
        // The decoded text goes through getAuthAllUrl before loading. The extra keys match the
        // ones ActivityWeb reads, and no showHeader extra is sent, so the header stays visible.
        intent.putExtra("weburl", GWUserInfoModel.getInstance().getAuthAllUrl(result.getText()));
        intent.putExtra("titleName", "扫一扫");
        startActivity(intent);
        finish();
    }
}
