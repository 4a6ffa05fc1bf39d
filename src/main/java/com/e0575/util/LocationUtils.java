/*
 * Starts location requests and converts map search POIs to the app's NearbyPoi type. init stores
 * the Application that doLocation needs to build each LocationClient. Results reach the caller
 * through OnLocationListener by way of LocationListener.
 */
package com.e0575.util;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.e0575.bean.NearbyPoi;

import java.util.ArrayList;
import java.util.List;

public class LocationUtils {
	private static Application mApp;

	public static void init(Application app){
		mApp = app;
	}

	/**
	 * isNeedGenLocation,是否需要调取一个生成街道地址
	 * 定位 如果isNeedGenLocation设置为false，那么就只返回经纬度
	 */
	public static void doLocation(OnLocationListener listener,
			boolean isNeedGenLocation) {
		// A new client is built for each call, and LocationListener stops it after the first
		// result.
		LocationClient mLocClient = new LocationClient(mApp);
		mLocClient.registerLocationListener(new LocationListener(listener,
                mLocClient, isNeedGenLocation));
		
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll gives latitude and longitude in the coordinate system that Baidu maps use.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The 5000 ms interval would repeat requests, but the client is stopped once the first
        // result arrives.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);

        mLocClient.start();
	}
	
	/**
	 * 因为方法中传递的是百度返回的PoiInfo，而我们需要的是NearbyPoi
	 * 这里直接通过JSON转换一下
	 */
	public static List<NearbyPoi> baiduPois2NearByPois(List<PoiInfo> baiduPois){
		List<NearbyPoi> myPois = new ArrayList<NearbyPoi>();
		// Round-trips through JSON, so fields are matched by property name. PoiInfo properties
		// with no matching NearbyPoi field are dropped, and a null parse leaves the result empty.
		String strPois = JSON.toJSONString(baiduPois);
		List<NearbyPoi> pois = JSON.parseArray(strPois, NearbyPoi.class);
		if (pois != null) {
			myPois.addAll(pois);
		}
		return myPois;
	}

	public interface OnLocationListener {
		/**
		 * 定位成功并且获取地址成功
		 */
		public void onGenSuccess(ReverseGeoCodeResult result);

		/**
		 * 定位成功 获取经纬度成功
		 */
		public void onLocSuccess(BDLocation location);
	}
}
