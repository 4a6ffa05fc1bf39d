/*
 * Shows one topic page: a header with title, top image and expandable description, then the
 * topic's articles as a list. The id and the optional copy password token from newInstance go into
 * buildParams. parseResult keeps the whole parsed response, fills the header and returns the
 * article list. Load-more is off, so one request fills the page, and the share action reuses the
 * stored response.
 */
package com.alex.e.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseListFragment;
import com.alex.app.net.RequestParams;
import com.alex.e.a.wechat.SpecialArticleAdapter;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.bean.home.HomeSpacial;
import com.alex.e.bean.misc.Result;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ShareUtil;

import java.util.HashMap;
import java.util.List;

public class SpecialTopicFragment extends BaseListFragment<HomeSpacial.ArticleInfosBean>
{
	
	ConstraintLayout headerLayout;
	
	private String zhuantiId;
    private String copyPasswordToken;
	
	private HomeSpacial spacial;

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_special_topic;
	}
	
	@Override
	protected HashMap<String, String> buildParams()
	{
        HashMap<String, String> params = RequestParams.buildParams("c", "zhuanti",  "a", "info", "id", zhuantiId);
		if(!TextUtils.isEmpty(copyPasswordToken)) {
            params.put("copy_password_token", copyPasswordToken);
        }
		return params;
	}
	
	@Override
	protected List<HomeSpacial.ArticleInfosBean> parseResult(int page, Result result)
	{
		// The result is kept in a field so onActionClick can build the share poster from it. A null
		// parse returns null, not an empty list.
		spacial = JsonUtil.parseObject(result.value, HomeSpacial.class);
		if(spacial != null)
		{
			bindHeader(spacial.getZhuanti());
			// An empty or missing article list shows the adapter's empty view, but the header is
			// still filled.
			if(spacial.getArticle_infos() == null || spacial.getArticle_infos().size() == 0){
				adapter.showEmptyView();
			}
			return spacial.getArticle_infos();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Fills the header that lives in the fragment layout. When the title is non-empty, the host
	 * must be a SimpleActivity, which receives the title. The TextView named title shows the
	 * description.
	 */
	public void bindHeader(HomeSpacial.ZhuantiBean bean)
	{
		headerLayout.setVisibility(View.VISIBLE);
		TextView title = headerLayout.findViewById(R.id.tv_hometopic_title);
		ImageView topImage = headerLayout.findViewById(R.id.iv_hometopic_image);
		ImageView expandButton = headerLayout.findViewById(R.id.iv_hometopic_expand);
		LinearLayout layout = headerLayout.findViewById(R.id.ll_hometopic_title);
		
		if(!TextUtils.isEmpty(bean.getTitle()))
			((SimpleActivity)getHostActivity()).setTitleText(bean.getTitle());
		
		if(!TextUtils.isEmpty(bean.getTop_image_url()))
		{
			ImageUtil.loadImage(bean.getTop_image_url(), topImage);
			topImage.setVisibility(View.VISIBLE);
		}
		else
		{
			topImage.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(bean.getDescr()))
		{
			layout.setVisibility(View.VISIBLE);
			expandButton.setImageResource(R.drawable.arrow_down);
			title.setMaxLines(5);
			//对加载后的文字截取产生空格效果
			int spaceNum = (int) Math.ceil((double) DensityUtil.dpToPx(38.0F) / (DensityUtil.spToPx(getContext(), 16.0F) / 2));
			StringBuilder spaces = new StringBuilder();
			for (int i=0;i < spaceNum;i++) {
				spaces.append(getResources().getString(R.string.blank_space_));
			}
			title.setText(spaces.append(bean.getDescr()).toString());
			// Posted so it runs after the TextView has laid out the text. Only then does getLayout
			// return the lines, and the last line's ellipsis count shows whether the text was cut
			// at five lines.
			title.post(new Runnable()
			{
				@Override
				public void run()
				{
					boolean ellipsis = title.getLayout().getEllipsisCount(title.getLineCount() - 1) > 0;
					if(ellipsis)
					{
						expandButton.setVisibility(View.VISIBLE);
					}
					else
					{
						expandButton.setVisibility(View.GONE);
					}
					title.setMaxLines(5);
				}
			});
			expandButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Exactly five lines means the text is collapsed, so it opens to at most 100
					// lines with an up arrow. Any other line count collapses it back to five with
					// a down arrow.
					if(title.getLineCount() == 5)
					{
						title.setMaxLines(100);
						expandButton.setImageResource(R.drawable.arrow_up);
					}
					else
					{
						title.setMaxLines(5);
						expandButton.setImageResource(R.drawable.arrow_down);
					}
				}
			});
		}
		else
		{
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing until a response with share data has been parsed. The poster uses the share
	 * fields and the topic id.
	 */
	@Override
	public void onActionClick()
	{
		if(spacial != null && spacial.getShare() != null)
			ShareUtil.showPosterShare(this, null, spacial.getShare().shareTitle, spacial.getShare().shareDescr, spacial.getShare().shareUrl, spacial.getShare().shareImageUrl, zhuantiId);
	}
	
	@Override
	protected void initViews()
	{
		super.initViews();
		headerLayout = rootView.findViewById(R.id.ll_hometopic_title_container);
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLoadMoreEnabled(false);
		// The keys "0" and "1" match newInstance. The token may be null, and buildParams then
		// leaves it out.
		zhuantiId = getArguments().getString("0");
        copyPasswordToken = getArguments().getString("1");
	}
	
	public static SpecialTopicFragment newInstance(String zhuantiId, String copy_password_token)
	{
		Bundle bundle = new Bundle();
		bundle.putString("0", zhuantiId);
        bundle.putString("1", copy_password_token);
		SpecialTopicFragment fragment = new SpecialTopicFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initAdapter()
	{
		adapter = new SpecialArticleAdapter();
		adapter.setOnItemClickListener2(new StatefulAdapter.NoOpItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				super.onItemClick(view, position);
				// A thread opens in the thread screen, any other article at its url.
				HomeSpacial.ArticleInfosBean item = adapter.getItem(position);
				if(TextUtils.equals("thread", item.getViewtype()))
					startActivity(ThreadActivity.newIntentWithPage(getActivity(), item.getTid(), null, 0));
				else if(!TextUtils.isEmpty(item.getUrl()))
					startActivity(WebViewActivity.newIntent(getActivity(), item.getUrl()));
			}
		});
	}
	
}
