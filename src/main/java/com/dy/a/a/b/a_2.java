package com.dy.a.a.b;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dy.a.a.c.b_2;

import java.lang.reflect.ParameterizedType;

/**
 * Base screen: makes the layout class T named in the screen's declaration, shows the layout that
 * its annotation names, then hands over to {@link #a(Bundle)}.
 */
public class a_2<T extends b_2> extends AppCompatActivity {

  /** Shared by all screens; this screen's listeners end when it is destroyed. */
  protected final Events e = new Events();
  private T layout;

  @Override
  @SuppressWarnings("unchecked")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    try {
      layout = type.newInstance();
    } catch (ReflectiveOperationException ex) {
      throw new IllegalStateException(ex);
    }
    View root = getLayoutInflater().inflate(type.getAnnotation(com.dy.a.a.a.a_2.class).a(), null);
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
    e.clear();
    super.onDestroy();
  }
}
