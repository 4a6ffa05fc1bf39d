/*
 * Shows the user's task menu in a ListView and opens the task the user taps. initData requests the
 * menu. A display_success response replaces the task list that the inner adapter reads on every
 * call, then refreshes the list. initViews must have created the adapter before that response
 * arrives, because the callback uses it. A web_server task opens its URL in a web view, and any
 * other task opens a SimpleActivity screen.
 */
package com.alex.e.fragment.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserTaskItem;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ImageUtil;

import java.util.List;

public class UserTaskFragment extends BaseCompatFragment {
  @BindView(R.id.lv_main)
  ListView mLvMain;
  private BaseAdapter adapter;
  /**
   * Null until the first successful response; the adapter treats null as an empty list.
   */
  private List<UserTaskItem> tasks;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_user_task;
  }

  @Override
  protected void initData() {
    ApiClient
        .requestWithParams(this, new ResultConsumer<Result>() {
          @Override
          public void next(Result result) throws Exception {
            // Every result goes to ResultHandler first; only a display_success action then changes
            // the list.
            ResultHandler.handleResult(getContext(), result);
            if (TextUtils.equals("display_success", result.action)) {
              // Replaces the whole list rather than appending, so each response shows exactly the
              // tasks it carries.
              tasks = JsonUtil.parseArray(result.value, UserTaskItem.class);
              adapter.notifyDataSetChanged();
            }
          }
        }, "c", "task", "a", "menus");
  }

  @Override
  protected void initViews() {
    mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The task is read back through the list's adapter, the same list the row was drawn from.
        UserTaskItem task = (UserTaskItem) parent.getAdapter().getItem(position);
        if ("web_server".equals(task.type)) {
          startActivity(WebViewActivity.newIntent(getContext(), task.jumpUrl));
        }else {
          startActivity(SimpleActivity.createIntent(getContext(), 9));
        }
      }
    });
    adapter = new TaskAdapter();
    mLvMain.setAdapter(adapter);
  }

  private static class ViewHolder {
    ImageView iconView;
    TextView nameView;
    TextView promptView;
  }

  private class TaskAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      // Zero rows until data arrives, so the list starts empty.
      return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
      return tasks == null ? null : tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The row position doubles as its id.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      // A recycled row keeps its ViewHolder in the view tag, so the findViewById lookups run only
      // when a row is first inflated.
      if (convertView == null) {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_user_task, null);
        viewHolder = new ViewHolder();
        viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
        viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.promptView = (TextView) convertView.findViewById(R.id.tv_prompt);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      UserTaskItem task = (UserTaskItem) getItem(position);
      ImageUtil.loadImage(task.iconUrl, viewHolder.iconView);
      viewHolder.nameView.setText(task.name);
      // A null or empty prompt hides the view, and any other prompt shows it. Both cases set
      // visibility because a reused row may carry the previous row's state.
      if (!TextUtils.isEmpty(task.promptMessage)) {
        viewHolder.promptView.setText(task.promptMessage);
        viewHolder.promptView.setVisibility(View.VISIBLE);
      } else {
        viewHolder.promptView.setVisibility(View.GONE);
      }
      return convertView;
    }
  }
}
