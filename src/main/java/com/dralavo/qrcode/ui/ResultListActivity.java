/*
 * History list of saved scans. All ResultCodeBean rows from ResultCodeDao.findAll fill a
 * RecyclerAdapter, whose holder shows each row's type, content and time. A click opens
 * ResultDetailActivity with the bean and its position. When that screen deletes the row, it posts
 * the position on "delete", and the handler registered here removes the same row from the adapter.
 */
package com.dralavo.qrcode.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralavo.qrcode.dao.ResultCodeBean;
import com.dralavo.qrcode.dao.ResultCodeDao;
import com.dy.recycler.EasyRecyclerView;
import com.ml.qrcoder.R;

import java.io.Serializable;

public class ResultListActivity extends com.dy.a.a.b.BaseActivity<ResultListLayout> {

  @Override
  protected void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    EasyRecyclerView recyclerView = (EasyRecyclerView) b().a(R.id.easyRecyclerView);
    Toolbar toolbar = (Toolbar) b().a(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle("历史列表");
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);

    // Rows are read once when the screen is created; later changes come in only through the
    // "delete" handler.
    final com.dy.recycler.a.RecyclerAdapter<ResultCodeBean> adapter = new com.dy.recycler.a.RecyclerAdapter<ResultCodeBean>(this, ResultCodeDao.findAll()) {
      @Override
      public com.dy.recycler.a.BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ResultItemHolder(parent);
      }

      class ResultItemHolder extends com.dy.recycler.a.BaseViewHolder<ResultCodeBean> {

        public ResultItemHolder(ViewGroup parent) {
          // Each row inflates item_result.
          super(parent, R.layout.item_result);
        }

        @Override
        public void a(ResultCodeBean data) {
          // 1.设置控件的值
          ((TextView) a(R.id.result_list_type)).setText(data.getType());
          ((TextView) a(R.id.result_list_content)).setText(data.getContent());
          ((TextView) a(R.id.result_list_time)).setText("时间：" + data.getTime());
        }
      }
    };

    recyclerView.setAdapter(adapter);
    adapter.a(position -> {
      // The position goes out as a decimal string in "from", for example "3". This puts the detail
      // screen in mode 1, and it posts the same string back on delete.
      Intent intent = new Intent(this, ResultDetailActivity.class);
      intent.putExtra("resultCodeBean", (Serializable) adapter.h(position));
      intent.putExtra("from", "" + position);
      startActivity(intent);
    });
    recyclerView.addItemDecoration(new com.dy.recycler.b.DividerDecoration(Color.GRAY, 1));
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    // Removes the item whose position the detail screen posts after deleting it
    events.register("delete", position -> {
      // An empty payload comes from mode 0 and has no row; any other payload is parsed back to an
      // int.
      if (!TextUtils.isEmpty((String) position)) {
        adapter.f(Integer.parseInt((String) position));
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
