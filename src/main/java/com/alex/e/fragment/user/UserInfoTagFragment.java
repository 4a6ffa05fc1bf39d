/*
 * Lets the user choose up to 20 personal tags and saves them. Tags come from preset groups in the
 * global settings and from a custom group. initData seeds the selection from the session user's
 * tags and shows it in a top flow layout. It then builds one selectable flow layout per preset
 * group, and the custom group last, pre-marking tags already chosen. selectedAdapter holds the
 * shared record of choices. Selecting or deselecting in any group adds or removes the tag there,
 * and tapping a top chip deselects it in its group. New custom tags arrive through
 * onActivityResult, and the action click sends the joined list in an updateTag request.
 */
package com.alex.e.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.TagOptions;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.e.thirdparty.flowlayout.FlowLayout;
import com.alex.e.thirdparty.flowlayoutlib.TagAdapter;
import com.alex.e.thirdparty.flowlayoutlib.TagFlowLayout;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.ListUtils;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.AppSettings;
import com.alex.app.util.AppSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserInfoTagFragment extends BaseCompatFragment {
  @BindView(R.id.tv_selected_num)
  TextView tvSelectedNum;
  @BindView(R.id.my_tags)
  TagFlowLayout myTags;
  @BindView(R.id.ll_content)
  LinearLayout llContent;
  /**
   * Filled from the user's saved tags in initData before selectedAdapter is built over it.
   */
  private List<String> selectedTags = new ArrayList<>();
  private TagAdapter<String> selectedAdapter;
  /**
   * Holds the preset group adapters in settings order, followed by the custom group's adapter. It
   * is searched to find which group owns a tag and to reject duplicate new tags.
   */
  private List<TagAdapter> tagAdapters = new ArrayList<>();
  private TagAdapter<String> customTagAdapter;

  private TagFlowLayout customTagLayout;
  /**
   * Records saved tags found in a group while that group is built. addCustomTagGroup puts every
   * saved tag not yet recorded here into the custom group.
   */
  private List<String> presetTags = new ArrayList<>();

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_user_info_tag;
  }

  @Override
  public void onActionClick() {
    // The chosen tags in selectedAdapter are joined into the single content parameter. Only an
    // operate_prompt_success result makes the host get RESULT_OK and then finish, in that order.
    ApiClient
        .requestWithParams(this, new ContextSubscriber<Result>(this.getContext()) {
          @Override
          public void next(Result result) throws Exception {
            if (TextUtils.equals(result.action, "operate_prompt_success")) {
              ((BaseFragmentCallback) getHostActivity()).handleAction("RESULT_OK");
              ((BaseFragmentCallback) getHostActivity()).handleAction("finish");
            }
          }
        }, "c", "user", "a", "updateTag", "content", ListUtils.join(selectedAdapter
            .getDatas()));
  }

  @Override
  protected void initData() {
    AppGlobalSetting setting = AppSettings.getGlobalSetting();
    // Without the global settings or their user section there are no tag groups to build, so the
    // host activity is closed instead.
    if (setting == null
        || setting.user == null) {
      getHostActivity().finish();
      return;
    }
    List<TagOptions> tag_options = setting.user.tag_options;
    UserData userData = AppSession.getUserData();
    // The session user and its tags list must be present here, or this throws.
    selectedTags.addAll(userData.tags);
    //已选标签
    myTags.setAdapter(selectedAdapter = new TagAdapter<String>(selectedTags) {
      @Override
      public View getView(FlowLayout parent, int position, String s) {
        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.view_user_info_tag_header, parent, false);
        TextView tv = view.findViewById(R.id.tv);
        tv.setText(s);
        tv.setSelected(true);
        return view;
      }
    });
    // 已选择的点击事件
    myTags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Looks for the first group whose tags include the tapped one. If that group has it
        // selected, the group's positions are rebuilt from its remaining selected tags. Example:
        // group [a, b, c] with b and c selected, tapping b, leaves positions {2}. The loop stops
        // at that first matching group either way.
        String selectedTag = selectedTags.get(position);
        //从分组中找到并移除
        for (TagAdapter tagAdapter : tagAdapters) {
          if (!tagAdapter.getDatas().contains(selectedTag)) continue;
          List<String> tagInfos = tagAdapter.getSelectedDatas();
          if (tagInfos.contains(selectedTag)) {
            tagInfos.remove(selectedTag);
            //更新选择状态
            HashSet<Integer> selectedPositions = new HashSet<>();
            for (int i = 0; i < tagAdapter.getDatas().size(); i++) {
              if (tagInfos.contains(tagAdapter.getDatas().get(i))) {
                selectedPositions.add(i);
              }
            }
            tagAdapter.setSelectedList(selectedPositions);
          }
          break;
        }
        //从已选标签中移除
        selectedAdapter.removeData(selectedTags.get(position));
        myTags.onChanged();
        tvSelectedNum.setText(selectedAdapter.getCount() + "");
        return true;
      }
    });
    //标签组
    for (final TagOptions options : tag_options) {
      View view = LayoutInflater.from(getContext()).inflate(R.layout.view_user_info_tag_group, null);
      TextView tvName = view.findViewById(R.id.tv_name_user_info_tag);
      TagFlowLayout tfl = view.findViewById(R.id.ctl);
      tvName.setText(options.getClass_name());
      final TagAdapter<String> tagAdapter = new TagAdapter<String>(options.getTag_infos()) {
        @Override
        public View getView(FlowLayout parent, int position, String s) {
          View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.view_user_info_tag, tfl, false);
          ((TextView) view.findViewById(R.id.tv)).setText(s);
          return view;
        }
      };
      tfl.setAdapter(tagAdapter);
      // Plain clicks return true and do nothing else; selection changes are handled by the select
      // listener below.
      tfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
          return true;
        }
      });
      tfl.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
        @Override
        public boolean canSelect() {
          // The limit counts chosen tags across all groups, taken from selectedAdapter. With 19
          // chosen a new pick is allowed; at 20 a dialog appears and the pick is refused.
          int selectedCount = selectedAdapter.getCount();
          final boolean can = selectedCount < 20;
          if (!can) {
            DialogUtils.showInfo(getContext(), "个人标签最多选择20个");
          }
          return can;
        }

        @Override
        public void onSelected(Set<Integer> selectPosSet, int pos) {
          // The layout's new selection set replaces the group's. The tag at pos is then added to
          // or removed from the chosen list, depending on whether pos is now in the set.
          tagAdapter.setSelectedList(selectPosSet);
          String strPos = options.getTag_infos().get(pos);
          if (selectPosSet.contains(pos)) {
            //添加已选标签
            selectedAdapter.addData(strPos);
          } else {
            //删除已选标签
            selectedAdapter.removeData(strPos);
          }
          myTags.onChanged();
          tvSelectedNum.setText(selectedAdapter.getCount() + "");
        }
      });
      llContent.addView(view);
      //默认选择
      List<String> tagInfos = options.getTag_infos();
      // Pre-marks this group's tags that are in the saved set. Example: saved [x, y] and group [y,
      // z, x] give positions {2, 0}, and x and y are recorded in presetTags.
      Set<Integer> selectedPositions = new HashSet<>();
      for (String tag : selectedTags) {
        for (int i = 0; i < tagInfos.size(); i++) {
          if (tag.equals(tagInfos.get(i))) {
            selectedPositions.add(i);
            presetTags.add(tagInfos.get(i));
            break;
          }
        }
      }
      tagAdapter.setSelectedList(selectedPositions);
      tagAdapters.add(tagAdapter);
    }
    // Runs after every preset group, so presetTags is complete when the custom group subtracts it.
    addCustomTagGroup();
    tvSelectedNum.setText(selectedAdapter.getCount() + "");
  }

  public void addCustomTagGroup() {
    // The custom group holds the saved tags not found in any preset group, plus a trailing empty
    // string that the adapter draws as the add button. Example: saved [x, q] with only x preset
    // gives [q, ""].
    ArrayList<String> tagInfos = new ArrayList<>();
    tagInfos.addAll(selectedTags);
    tagInfos.removeAll(presetTags);
    //末尾空项作为添加按钮
    tagInfos.add("");
    final TagOptions options = new TagOptions("自定义标签", tagInfos);
    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_user_info_tag_group, null);
    TextView tvName = view.findViewById(R.id.tv_name_user_info_tag);
    customTagLayout = (TagFlowLayout) view.findViewById(R.id.ctl);
    tvName.setText(options.getClass_name());
    customTagAdapter = new TagAdapter<String>(options.getTag_infos()) {
      @Override
      public View getView(FlowLayout parent, int position, String s) {
        View view;
        // The empty entry gets the add-button layout; every other entry gets a normal tag chip
        // with its text.
        if (TextUtils.equals(s, "")) {
          view = LayoutInflater.from(getHostActivity()).inflate(R.layout.view_user_info_tag_custom, customTagLayout, false);
        } else {
          view = LayoutInflater.from(getHostActivity()).inflate(R.layout.view_user_info_tag, customTagLayout, false);
          ((TextView) view.findViewById(R.id.tv)).setText(s);
        }
        return view;
      }
    };
    customTagLayout.setAdapter(customTagAdapter);
    customTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        return true;
      }
    });
    customTagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
      @Override
      public boolean canSelect() {
        final boolean can = selectedAdapter.getCount() < 20;
        if (!can) {
          DialogUtils.showInfo(getContext(), "个人标签最多选择20个");
        }
        return can;
      }

      @Override
      public void onSelected(Set<Integer> selectPosSet, int pos) {
        // The last position is the add button. Picking it opens the tag entry screen with request
        // code 502, which onActivityResult matches, and skips the selection update.
        if (pos == customTagAdapter.getCount() - 1) {
          startActivityForResult(SimpleActivity.createIntent(getContext(), 72), 502);
        } else {
          customTagAdapter.setSelectedList(selectPosSet);
          String strPos = options.getTag_infos().get(pos);
          if (selectPosSet.contains(pos)) {
            //添加已选标签
            selectedAdapter.addData(strPos);
          } else {
            //删除已选标签
            selectedAdapter.removeData(strPos);
          }
          myTags.onChanged();
          tvSelectedNum.setText(selectedAdapter.getCount() + "");
        }

      }
    });
    llContent.addView(view);
    //默认选择
    List<String> tagInfos1 = options.getTag_infos();
    Set<Integer> selectedPositions = new HashSet<>();
    // Each real entry came from the saved set, so each starts selected.
    for (String tag : selectedTags) {
      for (int i = 0; i < tagInfos1.size(); i++) {
        if (tag.equals(tagInfos1.get(i))) {
          selectedPositions.add(i);
          presetTags.add(tagInfos1.get(i));
          break;
        }
      }
    }
    customTagAdapter.setSelectedList(selectedPositions);
    // The custom adapter is added last, so the duplicate check in onActivityResult covers custom
    // tags too.
    tagAdapters.add(customTagAdapter);
  }

  @Override
  protected void initViews() {}

  public static UserInfoTagFragment newInstance() {
    Bundle args = new Bundle();
    UserInfoTagFragment fragment = new UserInfoTagFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a RESULT_OK from the screen started with request code 502 is handled.
    if (requestCode == 502 && resultCode == Activity.RESULT_OK) {
      String tagStr = data.getStringExtra("RESULT_DATA");
      // One returned string can hold several tags separated by 、; for example "a、b" yields the two
      // tags a and b.
      String[] newTags = tagStr.split("[、]");
      // If any new tag already appears in any group, the whole batch is dropped with a toast and
      // nothing is added.
      for (String tag : newTags) {
        for (int i = 0; i < tagAdapters.size(); i++) {
          if (tagAdapters.get(i).getDatas().contains(tag)) {
            ToastUtil.show("标签重复");
            return;
          }
        }
      }
      List<String> newTagList = Arrays.asList(newTags);
      // The batch is also dropped whole if it would push the total past 20. For example, 19 chosen
      // plus 2 new gives 21, so nothing is added.
      if (selectedAdapter.getCount() + newTagList.size() > 20) {
        DialogUtils.showInfo(getContext(), "个人标签最多选择20个");
        return;
      }
      //添加已选标签
      List<String> oldTags = customTagAdapter.getSelectedDatas();
      oldTags.addAll(newTagList);
      customTagAdapter.addData(0, newTagList);
      HashSet<Integer> selectedPositions = new HashSet<>();
      //最后一项是添加按钮，不参与选择
      for (int i = 0; i < customTagAdapter.getDatas().size() - 1; i++) {
        if (oldTags.contains(customTagAdapter.getDatas().get(i))) {
          selectedPositions.add(i);
        }
      }
      customTagAdapter.setSelectedList(selectedPositions);
      // Redraws the custom group, the top list and the count so all three match the enlarged
      // selection.
      customTagLayout.onChanged();
      selectedAdapter.addData(newTagList);
      myTags.onChanged();
      tvSelectedNum.setText(selectedAdapter.getCount() + "");
    }
  }
}
