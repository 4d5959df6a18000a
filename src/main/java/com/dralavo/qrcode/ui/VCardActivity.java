/*
 * Turns the card form into vCard 3.0 text and saves it as a "名片" (card) ResultCodeBean with the
 * current time. It then opens QRCodeActivity to show the code. VCardLayout.putField adds each
 * filled field under a key of the form "\nKEY:". buildVCard joins those keys and values between
 * the header and footer lines. A form with every field blank gives null, and the screen shows a
 * prompt instead of saving.
 */
package com.dralavo.qrcode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.dralavo.qrcode.App;
import com.dralavo.qrcode.dao.ResultCodeBean;
import com.dralavo.qrcode.dao.ResultCodeDao;
import com.ml.qrcoder.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class VCardActivity extends com.dy.a.a.b.BaseActivity<VCardLayout> {

  /**
   * Each key already starts with a newline and ends with a colon, so keys and values are joined
   * with no separators. For example, a map with "\nN:" mapped to X gives
   * "BEGIN:VCARD\nVERSION:3.0\nN:X\nEND:VCARD". An empty map returns null.
   */
  public String buildVCard(HashMap<String, String> map) {
    String result = null;
    StringBuilder builder = new StringBuilder();
    if (map.size() > 0) {
      builder.append("BEGIN:VCARD\n").append("VERSION:3.0");
      // Entries come out in HashMap iteration order, not the order the fields were read.
      Iterator<Entry<String, String>> itor = map.entrySet().iterator();
      while (itor.hasNext()) {
        Entry<String, String> next = itor.next();
        builder.append(next.getKey()).append(next.getValue());
      }
      result = builder.append("\nEND:VCARD").toString();
    }
    return result;
  }

  @Override
  protected void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    Toolbar toolbar = (Toolbar) b().a(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle("名片二维码生成");
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);

    b().a(R.id.vcard_factory).setOnClickListener(v -> {
      final HashMap<String, String> map = new HashMap<>();
      b().putField(map, "N", (EditText) b().a(R.id.vcard_n));
      b().putField(map, "TITLE", (EditText) b().a(R.id.vcard_title));
      b().putField(map, "ORG", (EditText) b().a(R.id.vcard_org));
      b().putField(map, "ADR;TYPE=WORK", (EditText) b().a(R.id.vcard_adr));
      b().putField(map, "URL", (EditText) b().a(R.id.vcard_url));
      b().putField(map, "EMAIL;TYPE=PREF,INTERNET", (EditText) b().a(R.id.vcard_email));
      // Reading N again writes the same key, so the map still holds one N entry.
      b().putField(map, "N", (EditText) b().a(R.id.vcard_n));
      String vcard = buildVCard(map);
      // TextUtils.isEmpty also covers the null that buildVCard returns for an empty map.
      if (!TextUtils.isEmpty(vcard)) {
        // The bean is inserted before QRCodeActivity starts, so it appears in the history.
        ResultCodeBean bean = new ResultCodeBean();
        bean.setTime(App.getDateFormat().format(new Date()));
        bean.setContent(vcard);
        bean.setType("名片");
        ResultCodeDao.insert(bean);
        Intent intent = new Intent(this, QRCodeActivity.class);
        intent.putExtra("resultCodeBean", bean);
        startActivity(intent);
      } else {
        b().a("至少要填写一项");
      }
    });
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
