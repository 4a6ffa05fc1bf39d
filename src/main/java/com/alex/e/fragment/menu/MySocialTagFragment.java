/*
 * Builds a screen of tag categories from the global user settings and turns a tapped tag or a
 * typed keyword into a search. initData inflates one titled TagFlowLayout per category into
 * llContent, each fed by a TagAdapter that colours its tags with the category colour, then wires
 * the HeadSearch bar through setupSearch. The tag selection listener and the search bar both end
 * in startSearch, which ignores empty text and otherwise opens SimpleActivity with the keyword.
 */
package com.alex.e.fragment.menu;

import android.content.Intent;
import android.graphics.Color;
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
import com.alex.e.thirdparty.flowlayout.FlowLayout;
import com.alex.e.thirdparty.flowlayoutlib.TagAdapter;
import com.alex.e.thirdparty.flowlayoutlib.TagFlowLayout;
import com.alex.app.util.AppSettings;
import com.alex.e.view.HeadSearch;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MySocialTagFragment extends BaseCompatFragment {

    @BindView(R.id.fragment_my_tag_label_container)
    LinearLayout llContent;
    @BindView(R.id.hs_my_tag)
    HeadSearch hs;

    /**
     * Last keyword submitted through the search bar; the HeadSearch callback writes it just before
     * passing it to startSearch.
     */
    private String searchKeyword;

    private List<TagAdapter> tagAdapters = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_tag;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        AppGlobalSetting setting = AppSettings.getGlobalSetting();
        // A missing setting, user or tag_options closes the host activity instead of showing an
        // empty screen, and setupSearch is then not called.
        if (setting == null || setting.user == null || setting.user.tag_options == null) {
            getHostActivity().finish();
        } else {

            // One class view per category, appended to llContent in the order of tag_options.
            for (final TagOptions tagOptions : setting.user.tag_options) {
                View classView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_tag_class_list_v, null);
                TextView tvClassName = classView.findViewById(R.id.item_my_tag_class_name);
                TagFlowLayout tagFlowLayout = classView.findViewById(R.id.item_my_tag_class_list_tag_flow_layout);
                tvClassName.setText(tagOptions.getClass_name());

                // The adapter's data is the category's tag_infos list; each tag view is inflated
                // against its flow layout without attaching and then returned.
                TagAdapter<String> tagAdapter = new TagAdapter<String>(tagOptions.getTag_infos()) {

                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        //适配器
                        View tagView = LayoutInflater.from(getHostActivity()).inflate(R.layout.item_my_tag_v, tagFlowLayout, false);
                        RoundTextView tvTag = tagView.findViewById(R.id.item_my_tag_name);
                        tvTag.setText(s);
                        // getColor must be a string Color.parseColor accepts, such as #RRGGBB, or
                        // this throws IllegalArgumentException while the tag is drawn.
                        tvTag.getDelegate().setStrokeColor(Color.parseColor(tagOptions.getColor()));
                        tvTag.setTextColor(Color.parseColor(tagOptions.getColor()));
                        return tagView;
                    }
                };
                tagFlowLayout.setAdapter(tagAdapter);
                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        //单击 不做处理
                        return true;
                    }
                });
                tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet, int position) {
                        //用选中的标签搜索
                        String tag = tagOptions.getTag_infos().get(position);
                        // position indexes the same tag_infos list the adapter was built from, so
                        // the search uses the text of the selected tag.
                        startSearch(tag);
                    }

                    @Override
                    public boolean canSelect() {
                        return true;
                    }
                });
                llContent.addView(classView);
                tagAdapters.add(tagAdapter);
            }
            setupSearch();
        }
    }

    /**
     * Creates the fragment with an empty argument Bundle; the fragment reads nothing from its
     * arguments.
     */
    public static MySocialTagFragment newInstance() {
        Bundle args = new Bundle();
        MySocialTagFragment fragment = new MySocialTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setupSearch() {
        hs.setCallBack(new HeadSearch.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                MySocialTagFragment.this.searchKeyword = key;
                startSearch(MySocialTagFragment.this.searchKeyword);
            }
        });
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so neither starts an activity nor clears
     * the search bar focus.
     */
    public void startSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // The list id, title and index passed here are fixed; only the keyword differs between
            // a tag selection and a typed search.
            startActivity(SimpleActivity.createIntentWithListAndIndex(getContext(), 74, "兴趣寻人", keyword, null, 4));
            hs.resetFocusState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
