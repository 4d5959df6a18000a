/*
 * Drives the app's screens under Robolectric: each test opens screens with real intents, clicks
 * their views, and checks the intents started, the toasts shown and the rows in the scan table.
 * open(Class, String, String) inserts a record first, so screens get a bean with a real id. Every
 * opened controller is destroyed after the test, which also clears its Events listeners. Several
 * asserts index findAll() from 0, so each test relies on starting with an empty table.
 */
package com.dralavo.qrcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract.Intents.Insert;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavo.qrcode.dao.ResultCodeBean;
import com.dralavo.qrcode.dao.ResultCodeDao;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ml.qrcoder.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

  /**
   * A minimal card with a name and a phone number; the detail tests expect it rendered, copied and
   * imported from these two fields.
   */
  static final String CARD = "BEGIN:VCARD\nN:张三\nTEL:123\nEND:VCARD";
  /** Screens a test leaves open are destroyed after it, so that none hears the next test. */
  final List<ActivityController<?>> screens = new ArrayList<>();

  @After
  public void destroyScreens() {
    screens.forEach(ActivityController::destroy);
  }

  <T extends Activity> T open(Class<T> screen, Intent intent) {
    // setup() takes the screen through create, start and resume, so its a() has already run when
    // the screen is returned.
    screens.add(Robolectric.buildActivity(screen, intent).setup());
    return screen.cast(screens.get(screens.size() - 1).get());
  }

  /** With content, saves a record first and hands it to the screen. */
  <T extends Activity> T open(Class<T> screen, String content, String type) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
    if (content != null) {
      ResultCodeBean bean = new ResultCodeBean();
      bean.setContent(content);
      bean.setType(type);
      // A fixed time lets the history test compare a row's time text exactly.
      bean.setTime("2026-12-16 08:00:00");
      ResultCodeDao.insert(bean);
      intent.putExtra("resultCodeBean", bean);
    }
    return open(screen, intent);
  }

  static String text(View view) {
    return ((TextView) view).getText().toString();
  }

  static Intent click(Activity screen, int id) {
    screen.findViewById(id).performClick();
    // Returns null when the click starts no activity, which tests use to show that a button only
    // acts in place.
    return shadowOf(screen).getNextStartedActivity();
  }

  static int icon(Activity screen) {
    // Compares which mipmap the icon was created from, not its pixels.
    return shadowOf(((ImageView) screen.findViewById(R.id.rs_icon)).getDrawable()).getCreatedFromResId();
  }

  static ResultCodeBean bean(Intent intent) {
    return (ResultCodeBean) intent.getSerializableExtra("resultCodeBean");
  }

  @Test
  public void mainScreenScansAFrameAndOpensItsButtons() throws Exception {
    MainActivity main = open(MainActivity.class, null, null);
    // The permission is requested at creation because the test starts without it.
    assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    FakeSurfaceHolder holder = shadowOf((SurfaceView) main.findViewById(R.id.main_preview)).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
      // Calling surfaceCreated by hand after the grant is what opens the camera and sets the
      // preview callback.
      callback.surfaceCreated(holder);
    }
    // Sized as a 640 by 480 frame: its luminance plane followed by half as much chroma. All zeros
    // hold no code, so nothing is saved.
    byte[] frame = new byte[640 * 480 * 3 / 2];
    shadowOf(main.camera).invokePreviewCallback(frame);
    assertTrue(ResultCodeDao.findAll().isEmpty());
    BitMatrix code = new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 400, 400);
    for (int i = 0; i < 640 * 480; i++) {
      // Writes the code into the top-left 400 by 400 of the luminance plane, with dark modules as
      // 0 and everything else as 255; for example, i=641 is x=1, y=1.
      frame[i] = (byte) (i % 640 < 400 && i / 640 < 400 && code.get(i % 640, i / 640) ? 0 : 255);
    }
    shadowOf(main.camera).invokePreviewCallback(frame);
    Intent detail = shadowOf(main).getNextStartedActivity();
    assertEquals(ResultDetailActivity.class.getName(), detail.getComponent().getClassName());
    // A scan carries no "from" extra, unlike a row opened from the history list.
    assertNull(detail.getStringExtra("from"));
    assertEquals("hello", bean(detail).getContent());
    assertEquals("hello", ResultCodeDao.findAll().get(0).getContent());
    assertTrue(main.isFinishing());

    assertEquals(ResultListActivity.class.getName(), click(main, R.id.main_history).getComponent().getClassName());
    assertEquals(VCardActivity.class.getName(), click(main, R.id.main_vcard).getComponent().getClassName());
  }

  @Test
  public void detailShowsEachKindAndCorrectsItsType() {
    ResultDetailActivity card = open(ResultDetailActivity.class, CARD, "文本");
    // Opened with type "文本", the card still shows as contact fields with the contacts icon, so the
    // kind comes from the content.
    assertEquals("姓名：张三\n\n电话：123\n", text(card.findViewById(R.id.rs_scan)));
    assertEquals(R.mipmap.ic_qrcode_contacts_symbol, icon(card));
    ResultDetailActivity web = open(ResultDetailActivity.class, "http://a.cn", "名片");
    assertEquals("访问网址", text(web.findViewById(R.id.rs_contaccts)));
    assertEquals(R.mipmap.ic_qrcode_web_symbol, icon(web));
    ResultDetailActivity plain = open(ResultDetailActivity.class, "hello", "网址");
    assertEquals("hello", text(plain.findViewById(R.id.rs_scan)));
    assertEquals(View.GONE, plain.findViewById(R.id.rs_contaccts).getVisibility());
    List<ResultCodeBean> saved = ResultCodeDao.findAll();
    // Each record is saved again with the kind found from its content, replacing the wrong type it
    // was opened with.
    assertEquals("名片网址文本", saved.get(0).getType() + saved.get(1).getType() + saved.get(2).getType());
  }

  @Test
  public void detailImportsACardAndOpensAWebAddress() {
    Intent insert = click(open(ResultDetailActivity.class, CARD, "名片"), R.id.rs_contaccts);
    assertEquals(Intent.ACTION_INSERT, insert.getAction());
    assertEquals("张三", insert.getStringExtra(Insert.NAME));
    ArrayList<ContentValues> rows = insert.getParcelableArrayListExtra(Insert.DATA);
    // The phone number is expected in the fifth data row of the insert intent.
    assertEquals("123", rows.get(4).getAsString("data1"));
    Intent view = click(open(ResultDetailActivity.class, "http://a.cn", "网址"), R.id.rs_contaccts);
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("http://a.cn", view.getDataString());
  }

  @Test
  public void detailCopiesAndDeletesInModeZero() {
    // An open history list hears the delete, and mode 0 names no row of it.
    open(ResultListActivity.class, null, null);
    ResultDetailActivity detail = open(ResultDetailActivity.class, CARD, "名片");
    click(detail, R.id.rs_copy);
    ClipboardManager clipboard = (ClipboardManager) detail.getSystemService("clipboard");
    // The copied text is the rendered card without its trailing newline.
    assertEquals("姓名：张三\n\n电话：123", clipboard.getPrimaryClip().getItemAt(0).getText());
    assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    // Without a "from" extra, delete starts MainActivity, empties the table and finishes the
    // detail.
    assertEquals(MainActivity.class.getName(), click(detail, R.id.rs_delete).getComponent().getClassName());
    assertTrue(ResultCodeDao.findAll().isEmpty());
    assertTrue(detail.isFinishing());
  }

  @Test
  public void detailMenuShowsTheCodeAndTheVersion() {
    ResultDetailActivity detail = open(ResultDetailActivity.class, "hello", "文本");
    Toolbar toolbar = detail.findViewById(R.id.toolbar);
    toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
    Intent code = shadowOf(detail).getNextStartedActivity();
    assertEquals(QRCodeActivity.class.getName(), code.getComponent().getClassName());
    assertEquals("hello", bean(code).getContent());
    toolbar.getMenu().performIdentifierAction(R.id.action_version, 0);
    // The expected text assumes the build's version name is 1.0.
    assertEquals("当前版本:1.0", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void historyListsRecordsOpensOneAndDropsItsRowOnDelete() {
    // A closed list no longer listens: its empty adapter would throw on the posted row.
    Robolectric.buildActivity(ResultListActivity.class).setup().destroy();
    open(ResultDetailActivity.class, "first", "文本");
    // Inserts "second" after "first", so it is row 1 in the id-ordered list, the row checked
    // below.
    ResultListActivity list = open(ResultListActivity.class, "second", "文本");
    RecyclerView rows = list.findViewById(R.id.easyRecyclerView);
    assertEquals(2, rows.getAdapter().getItemCount());
    View row = rows.findViewHolderForAdapterPosition(1).itemView;
    // Joins the type, content and time text to check all three views of the row at once.
    assertEquals("文本second时间：2026-12-16 08:00:00",
        text(row.findViewById(R.id.result_list_type)) + text(row.findViewById(R.id.result_list_content)) + text(row.findViewById(R.id.result_list_time)));
    row.performClick();
    Intent detail = shadowOf(list).getNextStartedActivity();
    assertEquals("1", detail.getStringExtra("from"));
    // Deleting from a detail opened by the list starts nothing, and the list, through the posted
    // event, drops that row from its adapter.
    assertNull(click(open(ResultDetailActivity.class, detail), R.id.rs_delete));
    assertEquals(1, rows.getAdapter().getItemCount());
    assertEquals("first", ResultCodeDao.findAll().get(0).getContent());
    assertEquals(1, ResultCodeDao.findAll().size());
  }

  @Test
  public void vCardFormSavesACardAndShowsItAsACode() throws Exception {
    VCardActivity form = open(VCardActivity.class, null, null);
    TextView name = form.findViewById(R.id.vcard_n);
    TextView org = form.findViewById(R.id.vcard_org);
    name.setText("张三");
    Intent code = click(form, R.id.vcard_factory);
    // With only a name filled in, the card holds N alone between the fixed header and footer.
    assertEquals("BEGIN:VCARD\nVERSION:3.0\nN:张三\nEND:VCARD", bean(code).getContent());
    assertEquals("名片", ResultCodeDao.findAll().get(0).getType());
    QRCodeActivity qr = open(QRCodeActivity.class, code);
    Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
    int size = image.getWidth();
    int[] pixels = new int[size * size];
    image.getPixels(pixels, 0, size, 0, 0, size, size);
    BinaryBitmap decoded = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
    // Reading the bitmap back with a QR reader shows that QRCodeActivity's pixel loop keeps the
    // content, including its non-ASCII name.
    assertEquals(bean(code).getContent(), new QRCodeReader().decode(decoded).getText());

    name.setText("");
    org.setText("abc");
    assertEquals("BEGIN:VCARD\nVERSION:3.0\nORG:abc\nEND:VCARD", bean(click(form, R.id.vcard_factory)).getContent());
    // A field holding only a space counts as empty: nothing starts, a message shows, and the table
    // keeps its two records.
    org.setText(" ");
    assertNull(click(form, R.id.vcard_factory));
    assertEquals("至少要填写一项", ShadowToast.getTextOfLatestToast());
    assertEquals(2, ResultCodeDao.findAll().size());
  }

  @Test
  public void upClosesEachScreenAndDetailClosesWithoutARecord() {
    for (Class<? extends Activity> screen : List.of(ResultDetailActivity.class, ResultListActivity.class, VCardActivity.class, QRCodeActivity.class)) {
      // Every screen gets a record, since the detail and code screens read it; the up arrow then
      // finishes each one.
      Activity activity = open(screen, "hello", "文本");
      shadowOf(activity).clickMenuItem(android.R.id.home);
      assertTrue(activity.isFinishing());
    }
    // Without a record extra, the detail screen finishes itself at once.
    assertTrue(open(ResultDetailActivity.class, null, null).isFinishing());
  }
}
