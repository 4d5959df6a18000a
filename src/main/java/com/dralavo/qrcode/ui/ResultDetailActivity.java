/*
 * Shows one saved scan result and offers actions on it. The ResultCodeBean arrives in the
 * "resultCodeBean" extra, and its raw content goes through ResultLayout.parseResult. The parsed
 * type picks one of three branches: a contact card, a web address or anything else. Each branch
 * builds the summary text, sets the icon and action label, and rewrites the stored type label
 * through ResultCodeDao when it differs. The "from" extra sets fromMode, which the delete button
 * reads. The action, copy, delete and toolbar listeners all share the bean and the parsed result
 * captured in the setup method.
 */
package com.dralavo.qrcode.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.client.result.URIParsedResult;
import com.dralavo.qrcode.dao.ResultCodeBean;
import com.dralavo.qrcode.dao.ResultCodeDao;
import com.ml.qrcoder.R;

import java.util.ArrayList;
import java.util.List;

public class ResultDetailActivity extends com.dy.a.a.b.BaseActivity<ResultLayout> {

  /**
   * Fetched on the first copy click and reused on later ones.
   */
  ClipboardManager clipboardManager;
  /**
   * 0 when the "from" extra is missing or empty; 1 when it carries a list position, as
   * ResultListActivity sends it.
   */
  int fromMode = 0;

  private void openWeChatScan() {
    try {
      Uri uri = Uri.parse("weixin://scan");
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      startActivity(intent);
    } catch (Exception e) {
      b().a("无法跳转到微信，请检查您是否安装了微信！");
    }
  }

  /**
   * Prefills the system contact editor with an ACTION_INSERT intent on Contacts.CONTENT_URI. It
   * takes only the first address, email, phone, URL and name, plus the note and the organization
   * and title. Fields that are null still produce a row, because firstOf passes null through.
   */
  private void saveContact(com.google.zxing.client.result.AddressBookParsedResult r) {
    List<ContentValues> contact = new ArrayList<>();
    ResultLayout v = b();
    contact.add(v.buildAddressValues(v.firstOf(r.getAddresses())));
    contact.add(v.buildEmailValues(v.firstOf(r.getEmails())));
    contact.add(v.buildNoteValues(r.getNote()));

    contact.add(v.buildOrganizationValues(r.getOrg(), r.getTitle()));
    contact.add(v.buildPhoneValues(v.firstOf(r.getPhoneNumbers())));
    contact.add(v.buildWebsiteValues(v.firstOf(r.getURLs())));
    Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
    // The list is an ArrayList of ContentValues, which are Parcelable, so the cast holds.
    intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, (ArrayList<? extends Parcelable>) contact);
    intent.putExtra(ContactsContract.Intents.Insert.NAME, v.firstOf(r.getNames()));
    startActivity(intent);
  }

  @Override
  protected void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    Toolbar toolbar = (Toolbar) b().a(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle("扫描结果");
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    ResultCodeBean resultCodeBean = (ResultCodeBean) getIntent().getSerializableExtra("resultCodeBean");
    // A missing bean ends the screen before any listener is wired, so no handler can see a null
    // bean.
    if (resultCodeBean == null) {
      finish();
      return;
    }
    TextView rsDeleteText = (TextView) b().a(R.id.rs_delete);
    String from = getIntent().getStringExtra("from");
    // TextUtils.isEmpty treats both null and "" as empty, so both give mode 0.
    if (TextUtils.isEmpty(from)) {
      fromMode = 0;
      rsDeleteText.setText("结果有误,删除并重新扫描");
    } else {
      fromMode = 1;
      rsDeleteText.setText("不想保留,删除它");
    }
    ((TextView) b().a(R.id.rs_time)).setText("扫描时间: " + resultCodeBean.getTime());
    final TextView rsScanText = (TextView) b().a(R.id.rs_scan);

    // Text that starts with BEGIN:VCARD parses to an AddressBookParsedResult. Text that ZXing
    // reads as a URI gives a URIParsedResult, and other text falls to the last branch.
    com.google.zxing.client.result.ParsedResult r = b().parseResult(resultCodeBean.getContent());

    StringBuilder summary = new StringBuilder();

    // Each non-empty field becomes a "label：value" line, in the order of the calls below.
    if (r instanceof com.google.zxing.client.result.AddressBookParsedResult) {
      com.google.zxing.client.result.AddressBookParsedResult c = (com.google.zxing.client.result.AddressBookParsedResult) r;

      b().appendLines("姓名", c.getNames(), summary);
      b().appendLines("昵称", c.getNicknames(), summary);
      b().appendLine("语言", c.getPronunciation(), summary);
      b().appendLines("电话", c.getPhoneNumbers(), summary);
      b().appendLines("邮箱", c.getEmails(), summary);
      b().appendLines("网址", c.getURLs(), summary);
      b().appendLines("地址", c.getAddresses(), summary);

      b().appendLine("公司", c.getOrg(), summary);
      b().appendLine("职位", c.getTitle(), summary);
      b().appendLine("生日", c.getBirthday(), summary);
      b().appendLine("备注", c.getNote(), summary);

      ((TextView) b().a(R.id.rs_des)).setText("二维码名片:");
      b().a(R.id.rs_contaccts).setVisibility(View.VISIBLE);
      ((TextView) b().a(R.id.rs_contaccts)).setText("导入联系人");
      // The stored label "名片" (card) is written back only when it differs, which saves a database
      // update on repeat views.
      if (!resultCodeBean.getType().equals("名片")) {
        resultCodeBean.setType("名片");
        ResultCodeDao.update(resultCodeBean);
      }
      ((ImageView) b().a(R.id.rs_icon)).setImageResource(R.mipmap.ic_qrcode_contacts_symbol);
    } else if (r instanceof URIParsedResult) {
      ((TextView) b().a(R.id.rs_des)).setText("网址:");
      b().a(R.id.rs_contaccts).setVisibility(View.VISIBLE);
      summary.append(((URIParsedResult) r).getURI());
      ((TextView) b().a(R.id.rs_contaccts)).setText("访问网址");
      if (!resultCodeBean.getType().equals("网址")) {
        resultCodeBean.setType("网址");
        ResultCodeDao.update(resultCodeBean);
      }
      ((ImageView) b().a(R.id.rs_icon)).setImageResource(R.mipmap.ic_qrcode_web_symbol);
    } else {
      // Any other parsed type shows ZXing's display text and is relabelled "文本" (text). The action
      // button's listener does nothing for it.
      summary.append(r.getDisplayResult());
      if (!resultCodeBean.getType().equals("文本")) {
        resultCodeBean.setType("文本");
        ResultCodeDao.update(resultCodeBean);
      }
    }

    rsScanText.setText(summary.toString());

    // Imports a contact card or opens a web address
    b().a(R.id.rs_contaccts).setOnClickListener(v -> {
      if (r instanceof com.google.zxing.client.result.AddressBookParsedResult) {
        saveContact((com.google.zxing.client.result.AddressBookParsedResult) r);
      } else if (r instanceof URIParsedResult) {
        String uri = ((URIParsedResult) r).getURI();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(uri));
        startActivity(intent);
      }
    });
    b().a(R.id.rs_copy).setOnClickListener(v -> {
      // Copies the displayed summary, not the raw content. For a card that means the labelled
      // lines.
      String text = rsScanText.getText().toString().trim();
      if (text != null) {
        if (clipboardManager == null) {
          clipboardManager = (ClipboardManager) getSystemService("clipboard");
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
        b().a("复制成功");
      }
    });
    rsDeleteText.setOnClickListener(v -> {
      // Mode 0 opens MainActivity before the row is deleted and this screen finishes.
      if (fromMode == 0) {
        startActivity(new Intent(this, MainActivity.class));
      }
      ResultCodeDao.delete(resultCodeBean);
      // The position goes out under "delete", the key the history list listens on, so it can drop
      // the same row.
      // Mode 0 has no row, so it posts the empty string that the list ignores.
      events.post("delete", fromMode == 0 ? "" : from);
      finish();
    });

    // Returns true for every item, so every toolbar menu click is consumed here.
    toolbar.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {
        case R.id.action_search: {
          // Passes the same bean on so the code can be shown again as an image.
          Intent intent = new Intent(this, QRCodeActivity.class);
          intent.putExtra("resultCodeBean", resultCodeBean);
          startActivity(intent);
          break;
        }
        case R.id.action_version:
          b().a("当前版本:" + com.dy.f.AppUtils.getVersionName(this));
          break;
        default:
          break;
      }
      return true;
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Its items are handled by the toolbar listener set up above.
    getMenuInflater().inflate(R.menu.menu_detail, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow only closes this screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }
}
