/*
 * Helpers for the result screen. They parse raw scan text with ZXing, format summary lines and
 * build Contacts data rows. ResultDetailActivity calls parseResult first, then appendLine and
 * appendLines to fill the display. It calls the build methods only when a card is imported. Each
 * build method returns a ContentValues whose MIMETYPE names the matching CommonDataKinds item
 * type, so the contacts insert intent can tell the rows apart.
 */
package com.dralavo.qrcode.ui;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.ml.qrcoder.R;

@com.dy.a.a.a.Layout(R.layout.view_result)
public class ResultLayout extends com.dy.a.a.c.BaseLayout {

  /**
   * Company and title go into a single organization row.
   */
  public ContentValues buildOrganizationValues(String company, String title) {
    ContentValues values = new ContentValues();
    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
    values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, company);
    values.put(ContactsContract.CommonDataKinds.Organization.TITLE, title);
    return values;
  }

  public com.google.zxing.client.result.ParsedResult parseResult(String result) {
    // Only the text is supplied; raw bytes, result points and format are null.
    com.google.zxing.Result zxingResult = new com.google.zxing.Result(result, null, null, null);
    return com.google.zxing.client.result.ResultParser.parseResult(zxingResult);
  }

  /**
   * A null array gives null; otherwise the first element is returned.
   */
  public String firstOf(String[] names) {
    return names != null ? names[0] : null;
  }

  /**
   * Empty or null values add nothing. Each entry ends with '\n', and a further '\n' is added
   * before every entry after the first, so entries are separated by a blank line. For example,
   * "公司" with X and then "职位" with Y gives "公司：X\n\n职位：Y\n".
   */
  public void appendLine(String tip, String text, StringBuilder sb) {
    if (text == null || text.isEmpty()) {
      return;
    }
    if (sb.length() > 0) {
      sb.append('\n');
    }
    sb.append(tip + "：");
    sb.append(text);
    sb.append('\n');
  }

  /**
   * A null array adds nothing; empty elements are skipped by appendLine.
   */
  public void appendLines(String tip, String[] datas, StringBuilder sb) {
    if (datas == null) {
      return;
    }
    for (String t : datas) {
      appendLine(tip, t, sb);
    }
  }

  public ContentValues buildEmailValues(String email) {
    ContentValues values = new ContentValues();
    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
    // Every imported email is marked TYPE_OTHER.
    values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
    values.put(ContactsContract.CommonDataKinds.Email.DATA, email);
    return values;
  }

  public ContentValues buildNoteValues(String note) {
    ContentValues values = new ContentValues();
    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
    values.put(ContactsContract.CommonDataKinds.Note.NOTE, note);
    return values;
  }

  public ContentValues buildPhoneValues(String phone) {
    ContentValues values = new ContentValues();
    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
    return values;
  }

  public ContentValues buildAddressValues(String address) {
    ContentValues values = new ContentValues();
    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
    // The whole address goes in as one formatted string, not split into parts.
    values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address);
    return values;
  }

  public ContentValues buildWebsiteValues(String url) {
    ContentValues values = new ContentValues();
    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
    values.put(ContactsContract.CommonDataKinds.Website.URL, url);
    return values;
  }
}
