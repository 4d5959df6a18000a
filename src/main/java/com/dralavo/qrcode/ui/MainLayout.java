/*
 * Empty BaseLayout subclass whose Layout annotation names the view_main layout resource.
 */
package com.dralavo.qrcode.ui;

import com.ml.qrcoder.R;

@com.dy.a.a.a.Layout(R.layout.view_main)
public class MainLayout extends com.dy.a.a.c.BaseLayout {
}
