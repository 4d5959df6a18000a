/*
 * Screens put their setup in a(), which onCreate calls last, once the layout object exists and
 * holds the inflated root, so b() works there; onDestroy clears the screen's events.
 */
package com.dy.a.a.b;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dy.a.a.a.Layout;
import com.dy.a.a.c.BaseLayout;

import java.lang.reflect.ParameterizedType;

/**
 * Base screen: makes the layout class T named in the screen's declaration, shows the layout that
 * its annotation names, then hands over to {@link #a(Bundle)}.
 */
public class BaseActivity<T extends BaseLayout> extends AppCompatActivity {

  /** Shared by all screens; this screen's listeners end when it is destroyed. */
  protected final Events events = new Events();
  private T layout;

  @Override
  @SuppressWarnings("unchecked")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads the type argument from the class directly above getClass(), so a screen must itself
    // extend BaseActivity with a concrete layout class.
    Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    try {
      layout = type.newInstance();
    } catch (ReflectiveOperationException ex) {
      throw new IllegalStateException(ex);
    }
    // If the layout class lacks @Layout, getAnnotation returns null and onCreate throws.
    View root = getLayoutInflater().inflate(type.getAnnotation(Layout.class).value(), null);
    setContentView(root);
    layout.setRoot(root);
    a(savedInstanceState);
  }

  protected void a(Bundle savedInstanceState) {
  }

  public T b() {
    return layout;
  }

  @Override
  protected void onDestroy() {
    events.clear();
    super.onDestroy();
  }
}
