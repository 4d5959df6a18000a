/*
 * Holds the card form's field reader, which VCardActivity calls once per input.
 */
package com.dralavo.qrcode.ui;

import android.text.TextUtils;
import android.widget.EditText;

import com.ml.qrcoder.R;

import java.util.HashMap;

@com.dy.a.a.a.Layout(R.layout.view_vcard)
public class VCardLayout extends com.dy.a.a.c.BaseLayout {

  /**
   * The value is trimmed and skipped if blank. The key is stored as "\n" + key + ":", so ORG with
   * Acme becomes the entry "\nORG:" mapped to Acme. A repeated key overwrites the earlier entry.
   */
  public void putField(HashMap<String, String> map, String key, EditText et) {
    String s = et.getText().toString().trim();
    if (!TextUtils.isEmpty(s)) {
      map.put("\n" + key + ":", s);
    }
  }
}
