/*
 * Draws the content of the record in the "resultCodeBean" extra as a black-and-white QR bitmap
 * when the screen is built; the toolbar's up arrow closes the screen.
 */
package com.dralavo.qrcode.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.dralavo.qrcode.dao.ResultCodeBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ml.qrcoder.R;

import java.util.Collections;

/**
 * Shows a record's content as a QR code.
 */
public class QRCodeActivity extends com.dy.a.a.b.BaseActivity<QRCodeLayout> {

  @Override
  protected void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    Toolbar toolbar = (Toolbar) b().a(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle("二维码");
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);

    ResultCodeBean resultCodeBean = (ResultCodeBean) getIntent().getSerializableExtra("resultCodeBean");
    try {
      // The UTF-8 hint makes non-ASCII content go in as UTF-8 bytes; 400 by 400 is a minimum, and
      // the matrix can come back larger, so the loop below uses the matrix's own size.
      BitMatrix matrix = new QRCodeWriter().encode(resultCodeBean.getContent(), BarcodeFormat.QR_CODE, 400, 400,
          Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
      int width = matrix.getWidth();
      int height = matrix.getHeight();
      int[] pixels = new int[width * height];
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          // Fills the array row by row: in a 400-wide matrix the module at x=3, y=2 lands at index
          // 2*400+3 = 803.
          pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
      }
      ((ImageView) b().a(R.id.qrcode_image)).setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
    } catch (WriterException e) {
      // On failure the image view keeps what it had and only a message shows.
      b().a("二维码生成失败");
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }
}
