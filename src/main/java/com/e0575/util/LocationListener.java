/*
 * Receives results from a LocationClient, forwards the first fix to an OnLocationListener and
 * stops the client. When built with isNeedGenLocation true, it also reverse-geocodes that fix and
 * reports the address through onGenSuccess. Callers therefore get onLocSuccess, and possibly
 * onGenSuccess after it.
 */
package com.e0575.util;

import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

//实现BDLocationListener接口,BDLocationListener为结果监听接口，异步获取定位结果
public class LocationListener implements BDLocationListener {
	private LocationUtils.OnLocationListener mListener;
	private GeoCoder mGeoCoder;
	private LocationClient mClient;
	private boolean isNeedGenLocation = false;

	public LocationListener(LocationUtils.OnLocationListener listener,
			LocationClient lClient, boolean isNeedGenLocation) {
		this.mListener = listener;
		this.mClient = lClient;
		this.isNeedGenLocation = isNeedGenLocation;
	}

	@Override
	public void onReceiveLocation(final BDLocation location) {
		// 此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

		if (location != null) {
			// new Handler() binds to the Looper of the thread delivering this callback.
			// onLocSuccess therefore runs on a later pass of that thread's loop, not inside this
			// method.
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					mListener.onLocSuccess(location);
				}
			});
			// Stopping here limits delivery to one fix, even though the client was started with a
			// repeating scan interval.
			mClient.stop();
			// 如果需要同时定位省 市等信息 就再搜索一次
			if (isNeedGenLocation) {
				mGeoCoder = GeoCoder.newInstance();
				ReverseGeoCodeOption option = new ReverseGeoCodeOption();
				LatLng latlng = new LatLng(location.getLatitude(),
						location.getLongitude());
				option.location(latlng);
				mGeoCoder.reverseGeoCode(option);
				mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
						// On a null or failed result only the geocoder is destroyed, and
						// onGenSuccess is not called. The caller then receives onLocSuccess alone.
						if (result == null
								|| result.error != SearchResult.ERRORNO.NO_ERROR) {
							// 没有检测到结果
							mGeoCoder.destroy();
						} else {
							mListener.onGenSuccess(result);
							mGeoCoder.destroy();
						}
					}

					@Override
					public void onGetGeoCodeResult(GeoCodeResult result) {
					}
				});
			}
		}
	}
}
