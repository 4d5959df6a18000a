/*
 * Runs the scanner screen: it asks for camera permission on creation, opens the camera only when
 * the preview surface exists and the permission is held, and tries to decode every preview frame.
 * The first frame that decodes is saved, handed to ResultDetailActivity and ends the screen. The
 * surface callbacks own the camera, opening it in surfaceCreated and releasing it in
 * surfaceDestroyed.
 */
package com.dralavo.qrcode.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dralavo.qrcode.App;
import com.dralavo.qrcode.dao.ResultCodeBean;
import com.dralavo.qrcode.dao.ResultCodeDao;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ml.qrcoder.R;

import java.io.IOException;
import java.util.Date;

/**
 * Scans QR codes from the camera preview; a scan is saved and opened in ResultDetailActivity.
 */
public class MainActivity extends com.dy.a.a.b.BaseActivity<MainLayout> implements SurfaceHolder.Callback, Camera.PreviewCallback {

  private final QRCodeReader reader = new QRCodeReader();
  /**
   * Package-visible so the test in this package can feed it frames; null before surfaceCreated
   * opens it and after surfaceDestroyed.
   */
  Camera camera;

  @Override
  protected void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    ((SurfaceView) b().a(R.id.main_preview)).getHolder().addCallback(this);
    b().a(R.id.main_history).setOnClickListener(v -> startActivity(new Intent(this, ResultListActivity.class)));
    b().a(R.id.main_vcard).setOnClickListener(v -> startActivity(new Intent(this, VCardActivity.class)));
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      // Request code 0 is never checked later; any grant of the first permission restarts the
      // screen.
      ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 0);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The surface may already be there without a camera: start again to open it.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      recreate();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // Without permission the surface comes up with no camera; after a grant, recreate builds a new
    // surface that reaches this method again.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      return;
    }
    camera = Camera.open();
    try {
      camera.setPreviewDisplay(holder);
    } catch (IOException e) {
      b().a("无法打开相机");
    }
    camera.setPreviewCallback(this);
    camera.startPreview();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if (camera != null) {
      // Clears the callback before stopping and releasing, so no frame reaches onPreviewFrame once
      // the camera is released.
      camera.setPreviewCallback(null);
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    Camera.Size size = camera.getParameters().getPreviewSize();
    // Reads only the first width*height bytes, the luminance plane that leads a default NV21
    // preview frame, over the whole frame with no crop and no mirroring; a 640 by 480 preview uses
    // bytes 0 to 307199.
    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
    Result result;
    try {
      result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
    } catch (ReaderException e) {
      // No QR code in this frame: wait for the next one.
      return;
    } finally {
      // Runs on both the miss and the hit, so the reader starts clean for every frame.
      reader.reset();
    }
    // Stops further frames, so a code is saved once and not once for every frame it stays in view.
    camera.setPreviewCallback(null);
    ResultCodeBean bean = new ResultCodeBean();
    bean.setTime(App.getDateFormat().format(new Date()));
    bean.setContent(result.getText());
    bean.setType("文本");
    // Inserts before building the intent, so the bean sent along already carries its row id.
    ResultCodeDao.insert(bean);
    Intent intent = new Intent(this, ResultDetailActivity.class);
    intent.putExtra("resultCodeBean", bean);
    startActivity(intent);
    finish();
  }
}
