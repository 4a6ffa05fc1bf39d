/*
 * Lists users near the current location, filtered by gender, by giving BaseListPage the request
 * URL, query parameters, JSON parsing, row layout and row binding. initData(gender) stores the
 * gender, starts a location request and then runs the base initData without waiting. Because of
 * that, the first request may carry fixed default coordinates. When a location arrives it is
 * stored in app.appLocation and the list is reloaded with the real position. Tapping a row opens
 * the personal center for that user's uid.
 */
package com.e0575.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.e.entity.Friend;
import com.e.utils.ImageUtils;
import com.e.utils.ViewHolder;
import com.e0575.base.BaseListPage;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.ui.activity.PersonalCenterActivity;
import com.e0575.util.LocationUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class NearbyUsersPage extends BaseListPage<Friend>
{
	/**
	 * Gender sent with every request; it is set only by initData(int) and is 0 until then.
	 */
	private int mGender;
	public NearbyUsersPage(Context ctx)
	{
		super(ctx);
	}

	public void initData(int gender)
	{
		mGender = gender;
		LocationUtils.doLocation(new LocationUtils.OnLocationListener()
		{
			@Override
			public void onLocSuccess(BDLocation location)
			{
				app.appLocation = location;
				if (app.appLocation != null)
					reloadData();
			}

			@Override
			public void onGenSuccess(ReverseGeoCodeResult result)
			{

			}
		}, false);
		// Runs without waiting for the location callback above, so the list loads even if locating
		// never succeeds.
		super.initData();

	}

	@Override
	protected void onListViewItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Friend friend = (Friend) parent.getAdapter().getItem(position);
		Intent intent = new Intent(ctx, PersonalCenterActivity.class);
		intent.putExtra("UID", friend.getUid());
		ctx.startActivity(intent);
	}

	@Override
	protected List<Friend> parseJSON(String jsonString)
	{
		return JSON.parseArray(jsonString, Friend.class);
	}

	@Override
	protected void addParams(RequestParams params)
	{
		// Fixed coordinates used while app.appLocation is still null, so every request carries a
		// latitude and a longitude.
		String la = "30.000316";
		String lo = "120.596718";

		if (app.appLocation != null)
		{
			la = String.valueOf(app.appLocation.getLatitude());
			lo = String.valueOf(app.appLocation.getLongitude());
		}
		params.addQueryStringParameter("latitude", la);
		params.addQueryStringParameter("longitude", lo);
		System.out.println("latitude" + la);
		System.out.println("longitude" + lo);
		// The gender is sent as stored, including 0 when initData(int) has not set it.
		params.addQueryStringParameter("gender", String.valueOf(mGender));
	}

	@Override
	protected String getUrl()
	{
		return "http://client.portal.example/app.php?c=user&a=nearbyList";
	}

	@Override
	protected int getItemRes()
	{
		return R.layout.item_friend_list;
	}

	@Override
	protected void bindListView(View convertView, Friend data, int position, JustinBaseAdapter<Friend> adapter)
	{
		ImageView ivIcon = (ImageView) ViewHolder.get(convertView, R.id.iv_icon);
		ImageView ivSex = (ImageView) ViewHolder.get(convertView, R.id.iv_sex);
		TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_username);
		TextView tvQiaming = (TextView) ViewHolder.get(convertView, R.id.tv_qianming);
		TextView tvDistance = (TextView) ViewHolder.get(convertView, R.id.tv_distance);

		ImageUtils.imageLoader.displayImage(data.getIcon(), ivIcon, ImageUtils.optionsIcon);
		tvName.setText(data.getUsername());
		tvQiaming.setText(data.getHonor());
		// The distance is shown as the server returned it, followed by a metres unit.
		tvDistance.setText("距离:" + data.getDistance() + "米");
		
		// Gender "1" and "2" pick the male and female badges; any other value passes an empty
		// string instead of a drawable URI.
		if ("1".equals(data.getGender()))
		{
			ImageUtils.imageLoader.displayImage("drawable://" + R.drawable.img_male, ivSex);
		}
		else if ("2".equals(data.getGender()))
		{
			ImageUtils.imageLoader.displayImage("drawable://" + R.drawable.img_female, ivSex);
		}
		else
		{
			ImageUtils.imageLoader.displayImage("", ivSex);
		}
	}

	@Override
	protected void processClick(View view)
	{

	}

	@Override
	public ListView getListView()
	{
		return mListView;
	}

}
