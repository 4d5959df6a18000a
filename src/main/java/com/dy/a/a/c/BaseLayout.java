/*
 * Both a() methods need setRoot first, which BaseActivity calls before a screen's a() runs; a(int)
 * searches the root's view tree and a(String) toasts in the root's context.
 */
package com.dy.a.a.c;

import android.view.View;
import android.widget.Toast;

/**
 * A screen's layout: holds its inflated views and shows short messages.
 */
public class BaseLayout {

  private View root;

  public void setRoot(View root) {
    this.root = root;
  }

  public View a(int id) {
    return root.findViewById(id);
  }

  public void a(String text) {
    Toast.makeText(root.getContext(), text, Toast.LENGTH_SHORT).show();
  }
}
