package com.dralavo.qrcode.ui;

import com.ml.qrcoder.R;

/**
 * No code of its own; its annotation names R.layout.view_resultlist.
 */
@com.dy.a.a.a.Layout(R.layout.view_resultlist)
public class ResultListLayout extends com.dy.a.a.c.BaseLayout {
}
