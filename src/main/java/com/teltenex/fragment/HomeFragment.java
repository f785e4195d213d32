/*
 * Shows a map home screen that plots tasks of three kinds (object, tutor, relationship) as markers
 * and follows the device location. Task lists come back asynchronously through TaskUtils to the
 * Handler. The Handler either stores a combined WsAllObject and calls setItemData, or passes one
 * kind's JSON to setItemTypeData. Both fill mOverlay and record each entity in itemmaps, and its
 * kind in itemmaptype, under its id string. Tapping a marker looks the entity up by the item's
 * snippet and shows viewCache as a bitmap bubble, and tapping that bubble opens the matching
 * detail activity. Each location fix updates the my-location layer and starts a reverse geocode,
 * whose first result sets Constants.currAddress and, once per created view, shows an address
 * bubble on the same PopupOverlay.
 */
package com.teltenex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltenex.DDApplication;
import com.teltenex.bean.AddressBean;
import com.teltenex.bean.FamilyTeacherEntity;
import com.teltenex.bean.ObjectEntity;
import com.teltenex.bean.RelationEntity;
import com.teltenex.bean.User;
import com.teltenex.bean.WsAllObject;
import com.teltenex.bean.WsObjectList;
import com.teltenex.bean.WsRelationList;
import com.teltenex.bean.WsTeacherList;
import com.teltenex.main.CheckObjectActivity;
import com.teltenex.main.CheckSeekRelationshipActivity;
import com.teltenex.main.CheckSeekTutorActivity;
import com.teltenex.main.R;
import com.teltenex.main.SeekObjectActivity;
import com.teltenex.main.SeekRelationshipActivity;
import com.teltenex.main.SeekTutorActivity;
import com.teltenex.map.BaseSearchListener;
import com.teltenex.util.BMapUtil;
import com.teltenex.util.BitmapUtil;
import com.teltenex.util.Constants;
import com.teltenex.util.DDLog;
import com.teltenex.util.DownLoadUtils;
import com.teltenex.util.FileUtil;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.MyOnClickListener;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.ToastUtil;
import com.teltenex.util.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.slidingmenu.lib.SlidingMenu;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Relies on mParent and updateTitle from BaseTitleFragment; mParent must be non-null by the time
 * initMapView runs, since it inflates the bubble view with it.
 */
public class HomeFragment extends BaseTitleFragment {
	MapView mMapView;
	private MapController mMapController;
	private MKSearch mSearch;
	private PopupWindow mPopupWindow;
	private Button btn_boyfriend, btn_girlfriend, btn_seek_tutor,
			btn_seek_relationships;
	private TextView tv_title, tv_jinge, tv_endtime;
	private RelativeLayout layout_seek_obiect, layout_seek_tutor,
			layout_seek_relationship;
	SupportMapFragment map;
	RelativeLayout rl_title;// 标题栏
	Button requestLocButton;
	private FrameLayout layout_frame;
	private WsAllObject allObject;
	private LocationData locData;
	LocationClient mLocClient;
	private MyLocationOverlay myLocationOverlay;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	private ImageView iv_userimg;
	
	/**
	 * True from onCreateView until the first successful reverse geocode, which clears it so the
	 * address bubble appears only once per created view.
	 */
	private boolean isExtent=true;
	/**
	 * True while pop holds the address bubble and false after a marker tap; the bubble click
	 * listener opens a detail screen only when it is false.
	 */
	private boolean INIT_LAC = true;

	// 请求状态码
	private final int GETALLTASK_MESSAGECODE = 1000;
	/**
	 * Constant variables, so they can serve as switch labels; they tag Handler replies and
	 * activity requests alike: 1000 for seek object, 2000 for tutor, and 2000 + 1000 = 3000 for
	 * relationship.
	 */
	private final int GETTYPETASK_MESSAGECODE = 2000;
	// 定位相关
	public MyLocationListenner myListener = new MyLocationListenner();
	private static BDLocation currentLoc;// 当前位置
	private boolean isRequest;// 检测是否手动请求位置
	boolean isFirstLoc = true;// 检测是否首次请求位置
	/**
	 * Filters for setItemData: 0 shows every kind, 1 only objects, 3 only tutors, 4 only
	 * relationships; no block there tests for 2.
	 */
	private int SHOW_TYPE_BOYFRIEND = 1;
	private int SHOW_TYPE_GIRLFRIEND = 2;
	private int SHOW_TYPE_SEEK_TUTOR = 3;
	private int SHOW_TYPE__SEEK_RELATIONSHIPS = 4;
	private boolean IsShow = true;
	private MyLocationListenner locationListenner = new MyLocationListenner();
	private OverlayItem mCurItem = null;
	private OverlayItem lCurItem = null;
	/**
	 * Inflated once in initMapView and reused for every marker bubble; onTap rewrites its text
	 * views and then snapshots it to a bitmap, so a bubble already shown does not follow later
	 * changes.
	 */
	private View viewCache = null;
	/**
	 * Shared by the marker bubbles and the address bubble, so hidePop on it hides whichever one is
	 * shown.
	 */
	private PopupOverlay pop = null;// 弹出泡泡图层，浏览节点时使用
	private PopupOverlay lpop = null;// 弹出泡泡图层，浏览节点时使用
	private MyOverlay mOverlay = null;// 自定义的图层
	private MyOverlay lOverlay = null;// 自定义的图层
	private ArrayList<OverlayItem> mItems = null;// 覆盖物的引用
	private ArrayList<OverlayItem> lItems = null;// 覆盖物的引用
	private JsonUtil jsonUtil = JsonUtil.getInstance();
	/**
	 * Entity by id string, and kind by the same id string; the marker snippet is that id, which is
	 * how onTap and the bubble listener find them. Nothing here removes entries, so they build up
	 * across reloads, and all three kinds share one key space.
	 */
	private Map<String, Object> itemmaps = new HashMap<String, Object>();
	private Map<String, Integer> itemmaptype = new HashMap<String, Integer>();
	/**
	 * Kind codes stored in itemmaptype and compared in onTap and the bubble click listener.
	 */
	private int ITEMMAPTYPE_OBJECT = 1;
	private int ITEMMAPTYPE_JIAJIAO = 2;
	private int ITEMMAPTYPE_GUANXI = 3;
	private int ITEMMAPTYPE_LOCATION = 4;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	/**
	 * Builds the view, then the overlays, then asks for tasks. The request is made only while
	 * isAdded, since the reply path calls getResources and uses mParent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		rl_title = (RelativeLayout) view
				.findViewById(R.id.rl_fragcommen_title);
		layout_seek_obiect = (RelativeLayout) view
				.findViewById(R.id.layout_seek_obiect);
		layout_seek_obiect.setOnClickListener(layoutOnClickListener);

		layout_seek_tutor = (RelativeLayout) view
				.findViewById(R.id.layout_seek_tutor);
		layout_seek_tutor.setOnClickListener(layoutOnClickListener);

		layout_seek_relationship = (RelativeLayout) view
				.findViewById(R.id.layout_seek_relationship);
		layout_seek_relationship.setOnClickListener(layoutOnClickListener);
		// Must run before initOverlay and initLocationOverlay, which pass mMapView into MyOverlay.
		initMapView(view);
		layout_frame = (FrameLayout) view.findViewById(R.id.layout_frame);
		layout_frame.setBackgroundColor(getResources().getColor(android.R.color.white));
		// Re-arms the one-time address bubble for this newly created view.
		isExtent=true;
		initOverlay();
		initLocationOverlay();
		if (isAdded())
			getAllTaskList();
		return view;
	}

	/**
	 * Sets up the map, the reverse geocoder and the location client, then inflates the marker
	 * bubble view; requestLocation sets isRequest, so the first fix also animates the map.
	 */
	private void initMapView(View view) {
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		// 设置启用内置的缩放控件
		mMapView.setBuiltInZoomControls(true);
		
		// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		mMapController = mMapView.getController();
		// 用给定的经纬度构造GeoPoint，单位是微度 (度 * 1E6)
		GeoPoint point = new GeoPoint(39915000, 116404000);

		// 设置地图中心点
		mMapController.setCenter(point);
		// Overrides the true set above, so the finished map has no built-in zoom controls.
		mMapView.setBuiltInZoomControls(false);
		// 设置地图zoom级别
		mMapController.setZoom(12);
		// Bound to the app-wide BMapManager; results go to searchListener, and onReceiveLocation
		// starts a search on every fix.
		mSearch = new MKSearch();
		mSearch.init(DDApplication.getInstance().mBMapManager, searchListener);
		initLocation();
		requestLocation();
		
		// tv_title, tv_jinge, tv_endtime and iv_userimg keep pointing into this one view for
		// MyOverlay.onTap to fill.
		viewCache = mParent.getLayoutInflater().inflate(
				R.layout.popu_seek_item, null);
		tv_title = (TextView) viewCache.findViewById(R.id.tv_title);
		tv_jinge = (TextView) viewCache.findViewById(R.id.tv_jinge);
		tv_endtime = (TextView) viewCache.findViewById(R.id.tv_endtime);
		iv_userimg = (ImageView)viewCache.findViewById(R.id.iv_userimg);
	}
	/**
	 * Receives reverse geocode results; only error 0 with a non-null result counts as success, and
	 * every other case shows just a debug toast.
	 */
	private BaseSearchListener searchListener=new BaseSearchListener(){

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			if (error == 100) {
				ToastUtil.debugShow(getActivity(), "搜索出错啦..");
			}
			// 地址编码
			else if (error == 0 && res != null) {
				// Only the first POI is used; a null or empty list leaves Constants.currAddress
				// unchanged and shows nothing.
				ArrayList<MKPoiInfo> infos=res.poiList;
				if(infos!=null&&infos.size()>0){
					MKPoiInfo poiInfo=infos.get(0);
					String name=poiInfo.name;
					String detailAddress=poiInfo.address;
					// Converts microdegrees back to degrees, e.g. 39915000 / 1e6 gives 39.915.
					Constants.currAddress=new AddressBean(name, detailAddress, poiInfo.pt.getLatitudeE6()/1e6, poiInfo.pt.getLongitudeE6()/1e6);
					// Taken on the first usable result per view; later fixes still refresh
					// currAddress but show no bubble. INIT_LAC is set so that a tap on the address
					// bubble opens nothing.
					if(isExtent){
						isExtent=false;
						INIT_LAC = true;
						LocationPopu();						
					}
				}
			} else {
				ToastUtil.debugShow(getActivity(), "搜索出错啦..");
			}
		}
		
	};
	/**
	 * Registers locationListenner and asks for bd09ll coordinates with GPS on and a scan span of 3
	 * * 1000 = 3000. It also adds a compass-enabled my-location layer bound to locData, the object
	 * that onReceiveLocation later mutates in place.
	 */
	private void initLocation() {
		// A view made again replaces the client started for the previous view.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(getActivity());
		locData = new LocationData();
		mLocClient.registerLocationListener(locationListenner);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(3 * 1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		myLocationOverlay = new MyLocationOverlay(mMapView);
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		// 修改定位数据后刷新图层生效
		myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
		mMapView.refresh();
	}

	/**
	 * Marks the request as manual, so the next fix recentres the map, then asks the client for a
	 * fix.
	 */
	private void requestLocation() {
		isRequest = true;
		mLocClient.requestLocation();
	}

	/**
	 * Builds the search panel once the activity exists. Constants.sm is dereferenced here without
	 * a null check, unlike in the title handlers, so it must already be set. Opening the sliding
	 * menu closes the panel.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initPopuptWindow();
		Constants.sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				closePopuWindow();
			}
		});
	}

	/**
	 * Builds the search panel at full width and content height, dismissed on an outside touch; all
	 * four kind buttons route to layoutOnClickListener.
	 */
	private void initPopuptWindow() {
		View popupWindow = LayoutInflater.from(mParent).inflate(
				R.layout.popu_search_item, null);
		mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.transparentFrameWindowStyle);
		btn_boyfriend = (Button) popupWindow.findViewById(R.id.btn_boyfriend);
		btn_boyfriend.setOnClickListener(layoutOnClickListener);

		btn_girlfriend = (Button) popupWindow.findViewById(R.id.btn_girlfriend);
		btn_girlfriend.setOnClickListener(layoutOnClickListener);

		btn_seek_tutor = (Button) popupWindow
				.findViewById(R.id.btn_seek_tutor);
		btn_seek_tutor.setOnClickListener(layoutOnClickListener);
		btn_seek_relationships = (Button) popupWindow
				.findViewById(R.id.btn_seek_relationships);
		btn_seek_relationships.setOnClickListener(layoutOnClickListener);
	}

	/**
	 * Creates the marker layer and the bubble click handling. The listener reads mCurItem, so it
	 * depends on MyOverlay.onTap having stored the marker whose bubble is showing.
	 */
	public void initOverlay() {
		mOverlay = new MyOverlay(getResources().getDrawable(
				R.drawable.seek_duixiang_icon), mMapView);
		mItems = new ArrayList<OverlayItem>();
		// 准备pop数据
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				// Closes the panel and the bubble before deciding, so the bubble goes away even
				// when nothing opens.
				closePopuWindow();
				pop.hidePop();
				try {
					// Stays true while the address bubble is the one showing, so a tap on it only
					// closes it.
					if (!INIT_LAC) {
						Intent intent = null;
						// A snippet missing from itemmaptype unboxes null and throws, and the
						// empty catch below turns that into no action.
						int type = itemmaptype.get(mCurItem.getSnippet());
						if (type == ITEMMAPTYPE_OBJECT) {
							ObjectEntity objectEntity = (ObjectEntity) itemmaps
									.get(mCurItem.getSnippet());
							intent = new Intent(mParent,
									CheckObjectActivity.class);
							intent.putExtra("objectEntity", objectEntity);
							// Each detail screen receives the entity plus
							// Constants.INIT_TYPE_JIESHOU as its type extra.
							intent.putExtra("type",
									Constants.INIT_TYPE_JIESHOU);
						} else if (type == ITEMMAPTYPE_JIAJIAO) {
							FamilyTeacherEntity familyTeacherEntity = (FamilyTeacherEntity) itemmaps
									.get(mCurItem.getSnippet());
							intent = new Intent(mParent,
									CheckSeekTutorActivity.class);
							intent.putExtra("teacherEntity",
									familyTeacherEntity);
							intent.putExtra("type",
									Constants.INIT_TYPE_JIESHOU);
						} else if (type == ITEMMAPTYPE_GUANXI) {
							RelationEntity relationEntity = (RelationEntity) itemmaps
									.get(mCurItem.getSnippet());
							intent = new Intent(mParent,
									CheckSeekRelationshipActivity.class);
							intent.putExtra("relationEntity", relationEntity);
							intent.putExtra("type",
									Constants.INIT_TYPE_JIESHOU);
						} else {
							pop.hidePop();
						}
						if (intent != null)
							startActivity(intent);
					}

				} catch (Exception e) {
				}
				return;
			}
		};

		pop = new PopupOverlay(mMapView, popListener);
	}

	public void initLocationOverlay() {
		lOverlay = new MyOverlay(getResources().getDrawable(
				R.drawable.seek_duixiang_icon), mMapView);
		lItems = new ArrayList<OverlayItem>();
	}

	/**
	 * Rebuilds mOverlay from allObject: it clears and detaches the layer, adds a marker for each
	 * entity of the kinds showtype allows, then reattaches it. Does nothing until a full list has
	 * arrived. The whole id map then goes to DownLoadUtils.saveUserPic.
	 */
	public void setItemData(int showtype) {
		if (allObject != null) {
			if (mMapView.getOverlays().contains(mOverlay)) {
				mOverlay.removeAll();
				mMapView.getOverlays().remove(mOverlay);
			}
			WsObjectList wsObjectList = allObject.getWsObjectList();
			WsRelationList wsRelationList = allObject.getWsRelationList();
			WsTeacherList wsTeacherList = allObject.getWsTeacherList();
			if (wsObjectList != null)
				Log.v("mapdata", "object length is " + wsObjectList.getCount());
			if (wsRelationList != null)
				Log.v("mapdata", "relation length is " + wsRelationList.getCount());
			if (wsTeacherList != null)
				Log.v("mapdata", "teacher length is " + wsTeacherList.getCount());
			// showtype 0 means all kinds; each kind also needs its list wrapper and its inner list
			// to be non-null.
			if (wsObjectList != null && wsObjectList.getObjectEntityList() != null&&(showtype==SHOW_TYPE_BOYFRIEND||showtype==0)) {

				for (ObjectEntity objectEntity : wsObjectList
						.getObjectEntityList()) {
					// Per-entity try: an entity that fails, such as one with an unparsable
					// coordinate, is logged and skipped while the rest still load.
					try {
						Log.v("mapdata",
								"objectEntity name is "
										+ objectEntity.getName());
						itemmaps.put(objectEntity.getObjectid(), objectEntity);
						itemmaptype.put(objectEntity.getObjectid(),
								ITEMMAPTYPE_OBJECT);
						GeoPoint p1=getPosition(objectEntity.getLatitude(),objectEntity.getLongitude());
						// Title and snippet are both the id string; the snippet is the lookup key
						// on tap.
						OverlayItem item1 = new OverlayItem(
								p1,
								objectEntity.getObjectid() + "",
								objectEntity.getObjectid() + "");
						item1.setMarker(getResources().getDrawable(
								R.drawable.seek_duixiang_icon));
						if (mOverlay.getAllItem().contains(item1)) {
							mOverlay.updateItem(item1);
						} else {
							mOverlay.addItem(item1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			if (wsTeacherList != null && wsTeacherList.getFamilyTeacherEntityList() != null&&(showtype==SHOW_TYPE_SEEK_TUTOR||showtype==0)) {

				for (FamilyTeacherEntity familyTeacherEntity : wsTeacherList
						.getFamilyTeacherEntityList()) {
					try {
						Log.v("mapdata",
								"familyTeacherEntity localname is "
										+ familyTeacherEntity.getLocalname());
						itemmaps.put(familyTeacherEntity.getTeacherid(),
								familyTeacherEntity);
						itemmaptype.put(familyTeacherEntity.getTeacherid(),
								ITEMMAPTYPE_JIAJIAO);

						GeoPoint p3=getPosition(familyTeacherEntity.getLatitude(),familyTeacherEntity.getLongitude());
						OverlayItem item3 = new OverlayItem(
								p3,
								familyTeacherEntity.getTeacherid() + "",
								familyTeacherEntity.getTeacherid() + "");
						item3.setMarker(getResources().getDrawable(
								R.drawable.seek_jiajiao_icon));
						if (mOverlay.getAllItem().contains(item3)) {
							mOverlay.updateItem(item3);
						} else {
							mOverlay.addItem(item3);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			if (wsRelationList != null
					&& wsRelationList.getRelationEntityList() != null&&(showtype==SHOW_TYPE__SEEK_RELATIONSHIPS||showtype==0)) {
				// Here the try wraps the whole loop, so one failing relation stops the remaining
				// relations.
				try {
					for (RelationEntity relationEntity : wsRelationList
							.getRelationEntityList()) {
						Log.v("mapdata",
								"relationEntity localname is "
										+ relationEntity.getTaskstatus());
						itemmaps.put(relationEntity.getRelationid(),
								relationEntity);
						itemmaptype.put(relationEntity.getRelationid(),
								ITEMMAPTYPE_GUANXI);

						GeoPoint p2= getPosition(relationEntity.getLatitude(),
								relationEntity.getLongitude());
						OverlayItem item2 = new OverlayItem(
								p2,
								relationEntity.getRelationid() + "",
								relationEntity.getRelationid() + "");
						item2.setMarker(getResources().getDrawable(
								R.drawable.seek_guanxi_icon));
						mOverlay.addItem(item2);
						if (mOverlay.getAllItem().contains(item2)) {
							mOverlay.updateItem(item2);
						} else {
							mOverlay.addItem(item2);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reattached even when no block matched, leaving an empty layer on the map.
			mMapView.getOverlays().add(mOverlay);
			DownLoadUtils.saveUserPic(itemmaps);
		}
	}
	
	// 坐标缺失时在固定范围内随机取点
	private GeoPoint getPosition(String latitude,String longitude){
		// Converts degree strings to microdegrees; for example, "40.5" and "116.25" give 40500000
		// and 116250000. A null or empty value on either side replaces both with random whole
		// degrees: latitude 40 to 49 and longitude 116 to 130. Such markers land on a different
		// spot on each load.
		GeoPoint p1;
		if (latitude == null || latitude.equals("")
			|| longitude == null || longitude.equals("")) {
			Random r = new Random();
			p1 = new GeoPoint((int) ((40 + r.nextInt(10)) * 1E6),
					(int) ((116 + r.nextInt(15)) * 1E6));
		} else {
			// The int cast truncates toward zero; a non-numeric string throws
			// NumberFormatException, which the callers' catch blocks absorb.
			p1 = new GeoPoint((int) (Double.valueOf(latitude) * 1E6),
					(int) (Double.valueOf(longitude) * 1E6));
		}
		Log.v("data","begin"+latitude+":"+longitude);
		Log.v("data","end"+p1.getLatitudeE6()+":"+p1.getLongitudeE6());
		return p1;
	}

	/**
	 * Replaces the markers with one kind parsed from a JSON array: 0 or 1 gives objects, 2 tutors
	 * and 3 relationships, and any other value leaves the layer empty. These codes differ from the
	 * SHOW_TYPE values used by setItemData. Any open bubble is hidden first, so none stays over a
	 * removed marker.
	 */
	public void setItemTypeData(int showtype, String taskList) {
		pop.hidePop();
		if (mMapView.getOverlays().contains(mOverlay)) {
			mOverlay.removeAll();
			mMapView.getOverlays().remove(mOverlay);
		}
		// A null list shows the "no tasks" toast and leaves the map with no task markers.
		if (taskList != null) {

			if (showtype == 1 || showtype == 0) {
				Type type = new TypeToken<List<ObjectEntity>>() {
				}.getType();
				List<ObjectEntity> list = (List<ObjectEntity>) JsonUtil
						.getInstance().fromJSON(type, taskList);

				for (ObjectEntity objectEntity : list) {
					try {
						itemmaps.put(objectEntity.getObjectid(), objectEntity);
						itemmaptype.put(objectEntity.getObjectid(),
								ITEMMAPTYPE_OBJECT);
						GeoPoint p1=getPosition(objectEntity.getLatitude(),objectEntity.getLongitude());
						OverlayItem item1 = new OverlayItem(
								p1,
								objectEntity.getObjectid() + "",
								objectEntity.getObjectid() + "");
						item1.setMarker(getResources().getDrawable(
								R.drawable.seek_duixiang_icon));
						if (mOverlay.getAllItem().contains(item1)) {
							mOverlay.updateItem(item1);
						} else {
							mOverlay.addItem(item1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else if (showtype == 2) {
				Type type = new TypeToken<List<FamilyTeacherEntity>>() {
				}.getType();
				List<FamilyTeacherEntity> list = (List<FamilyTeacherEntity>) JsonUtil
						.getInstance().fromJSON(type, taskList);

				for (FamilyTeacherEntity familyTeacherEntity : list) {
					try {
						itemmaps.put(familyTeacherEntity.getTeacherid(),
								familyTeacherEntity);
						itemmaptype.put(familyTeacherEntity.getTeacherid(),
								ITEMMAPTYPE_JIAJIAO);

						GeoPoint p3=getPosition(familyTeacherEntity.getLatitude(),familyTeacherEntity.getLongitude());
						OverlayItem item3 = new OverlayItem(
								p3,
								familyTeacherEntity.getTeacherid() + "",
								familyTeacherEntity.getTeacherid() + "");
						item3.setMarker(getResources().getDrawable(
								R.drawable.seek_jiajiao_icon));
						if (mOverlay.getAllItem().contains(item3)) {
							mOverlay.updateItem(item3);
						} else {
							mOverlay.addItem(item3);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else if (showtype == 3) {
				Type type = new TypeToken<List<RelationEntity>>() {
				}.getType();
				List<RelationEntity> list = (List<RelationEntity>) JsonUtil
						.getInstance().fromJSON(type, taskList);

				// As in setItemData, one failing relation here stops the rest of the loop.
				try {
					for (RelationEntity relationEntity : list) {
						itemmaps.put(relationEntity.getRelationid(),
								relationEntity);
						itemmaptype.put(relationEntity.getRelationid(),
								ITEMMAPTYPE_GUANXI);

						GeoPoint p2=getPosition(relationEntity.getLatitude(),relationEntity.getLongitude());
						OverlayItem item2 = new OverlayItem(
								p2,
								relationEntity.getRelationid() + "",
								relationEntity.getRelationid() + "");
						item2.setMarker(getResources().getDrawable(
								R.drawable.seek_guanxi_icon));
						mOverlay.addItem(item2);
						if (mOverlay.getAllItem().contains(item2)) {
							mOverlay.updateItem(item2);
						} else {
							mOverlay.addItem(item2);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			mMapView.getOverlays().add(mOverlay);
			// Hands the accumulated map, all kinds from earlier loads included, to DownLoadUtils.
			DownLoadUtils.saveUserPic(itemmaps);
		} else {
			// The markers were already cleared above, so the map
			// shows none.
			Toast.makeText(mParent, "没有任务啦", Toast.LENGTH_SHORT).show();

			if (mMapView.getOverlays().contains(mOverlay)) {
				mMapView.getOverlays().remove(mOverlay);
			}
		}
	}

	/**
	 * Toggles the search panel below the given anchor; does nothing until onActivityCreated has
	 * built the panel.
	 */
	public void PopuShow(View view) {
		if (mPopupWindow != null) {
			if (!mPopupWindow.isShowing()) {
				mPopupWindow.showAsDropDown(view);
			} else {
				mPopupWindow.dismiss();
			}
		}
	}

	/**
	 * Null-checked, so it may run before the panel exists or after it is already closed.
	 */
	public void closePopuWindow() {

		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}

	}

	/**
	 * Sets the menu and search icons and the centre title; the right button opens the search panel
	 * through layoutOnClickListener.
	 */
	@Override
	protected void updateTitle(ImageButton ib_left, TextView tv_center,
			ImageView iv_doudou, ImageButton ib_right,
			TextView tv_right_divider) {
		super.updateTitle(ib_left, tv_center, iv_doudou, ib_right,
				tv_right_divider);
		ib_left.setImageResource(R.drawable.ic_menu);
		ib_right.setImageResource(R.drawable.ic_search);
		tv_center.setVisibility(View.VISIBLE);
		iv_doudou.setVisibility(View.GONE);
		tv_center.setText("豆豆");
		ib_right.setOnClickListener(layoutOnClickListener);
		ib_left.setOnClickListener(layoutOnClickListener);
		// Replaces the listener set on the line above, so the left button toggles the menu only
		// when the user is logged in.
		ib_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPoolstartplay();
				UserInfo userInfo = new UserInfo(mParent);
				closePopuWindow();
				if (userInfo.IsLogin()) {
					if (Constants.sm != null) {
						Constants.sm.toggle();
					}
				}
			}
		});
	}

	/**
	 * Dispatches by view id. It handles the title buttons and the three publish layouts, which
	 * open only when IsLogin and IsUserStus both pass, plus the four panel buttons, which each
	 * reload one kind.
	 */
	MyOnClickListener layoutOnClickListener = new MyOnClickListener() {

		@Override
		public void onClick(View v) {
			SoundPoolstartplay();
			UserInfo userInfo = new UserInfo(mParent);
			switch (v.getId()) {
			case R.id.common_title_left_ib:
				closePopuWindow();
				if (Constants.sm != null) {
					Constants.sm.toggle();
				}
				break;
			case R.id.common_title_right_ib:
				PopuShow(rl_title);
				break;
			case R.id.layout_seek_obiect:
				if (userInfo.IsLogin() && userInfo.IsUserStus()) {
					closePopuWindow();
					Intent intent = new Intent(mParent,
							SeekObjectActivity.class);
					// The request code decides which kind onActivityResult reloads after
					// publishing.
					startActivityForResult(intent, GETALLTASK_MESSAGECODE);
				}
				break;
			case R.id.layout_seek_tutor:
				if (userInfo.IsLogin() && userInfo.IsUserStus()) {
					closePopuWindow();
					Intent intent = new Intent(mParent, SeekTutorActivity.class);
					startActivityForResult(intent, GETTYPETASK_MESSAGECODE);
				}
				break;
			case R.id.layout_seek_relationship:
				if (userInfo.IsLogin() && userInfo.IsUserStus()) {
					closePopuWindow();
					Intent intent = new Intent(mParent,
							SeekRelationshipActivity.class);
					startActivityForResult(intent, GETTYPETASK_MESSAGECODE + 1000);
				}
				break;
			case R.id.btn_boyfriend:
				Toast.makeText(mParent, getResources().getString(R.string.seek_girlfriend), Toast.LENGTH_SHORT).show();
				// Each panel button asks for one kind; the reply reaches handler tagged
				// GETTYPETASK_MESSAGECODE and is drawn by setItemTypeData.
				getTasTypeData(0);
				closePopuWindow();
				break;
			case R.id.btn_girlfriend:
				Toast.makeText(mParent, getResources().getString(R.string.seek_boyfriend), Toast.LENGTH_SHORT).show();
				getTasTypeData(1);
				closePopuWindow();
				break;
			case R.id.btn_seek_tutor:
				Toast.makeText(mParent, getResources().getString(R.string.seek_tutor), Toast.LENGTH_SHORT).show();
				closePopuWindow();
				getTasTypeData(2);
				break;
			case R.id.btn_seek_relationships:
				Toast.makeText(mParent, getResources().getString(R.string.seek_relationship), Toast.LENGTH_SHORT)
						.show();
				getTasTypeData(3);
				closePopuWindow();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Resumes the map view before the base class.
	 */
	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Stops location updates and destroys the map; nulling mMapView makes onReceiveLocation ignore
	 * any fix that still arrives.
	 */
	@Override
	public void onDestroy() {
		mLocClient.stop();
		mMapView.destroy();
		mMapView = null;
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
			mLocClient = null;
		}
		super.onDestroy();
	}

	/**
	 * Handles each fix: copies it into locData, refreshes the layer, recentres on the first fix or
	 * after requestLocation, then starts a reverse geocode answered in searchListener.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			// 更新定位数据
			myLocationOverlay.setData(locData);
			// 更新图层数据执行刷新后生效
			mMapView.refresh();
			// 是手动触发请求或首次定位时，移动到定位点
			GeoPoint geoPoint = new GeoPoint(
					(int) (locData.latitude * 1e6),
					(int) (locData.longitude * 1e6));
			// isFirstLoc is cleared after every fix below, so only the very first fix or a manual
			// request animates the map.
			if (isRequest || isFirstLoc) {
				Log.d("LocationOverlay", "receive location, animate to it");
				mMapController.animateTo(geoPoint);
				isRequest = false;
				myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
			}
			isFirstLoc = false;
			DDLog.d(locData.latitude + "," + locData.longitude);
			// Runs on every fix, so onGetAddrResult keeps Constants.currAddress current while the
			// client runs.
			mSearch.reverseGeocode(geoPoint);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public static BDLocation getCurrentLocation() {
		return currentLoc;
	}

	/**
	 * 得到格式化时间
	 * 
	 * @param time
	 * @return
	 */
	public String getDate(long time) {
		// Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone; for example,
		// 0 gives 1970-01-01 in UTC.
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Marker layer whose tap fills viewCache from the tapped entity and shows it on pop as a
	 * bitmap bubble.
	 */
	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@SuppressLint("NewApi")
		@Override
		public boolean onTap(int index) {
			// Switches the bubble click listener over to opening detail screens.
			INIT_LAC = false;
			OverlayItem item = getItem(index);
			mCurItem = item;
			// Unboxes the stored kind; a snippet with no entry throws here.
			int type = itemmaptype.get(mCurItem.getSnippet());
			User user = null;
			if (type == ITEMMAPTYPE_OBJECT) {
				ObjectEntity objectEntity = (ObjectEntity) itemmaps
						.get(mCurItem.getSnippet());
				viewCache.setBackgroundResource(R.drawable.seek_duixiang_itembg);
				user = objectEntity.getUser();
				tv_title.setText("找个" + objectEntity.getObjecttype() + "朋友");
				tv_jinge.setText("悬赏金额：" + objectEntity.getRewardmoney() + "元");
				tv_endtime.setText(getDate(objectEntity.getEndtime()));
				tv_jinge.setTextColor(getResources().getColor(
						R.color.duixiang_color));
			} else if (type == ITEMMAPTYPE_JIAJIAO) {
				FamilyTeacherEntity familyTeacherEntity = (FamilyTeacherEntity) itemmaps
						.get(mCurItem.getSnippet());
				viewCache
						.setBackgroundResource(R.drawable.seek_jiajiao_itembg);
				tv_title.setText(familyTeacherEntity.getFtcontent());
				tv_jinge.setText("悬赏金额：" + familyTeacherEntity.getRewardmoney()
						+ "元");
				tv_jinge.setTextColor(getResources().getColor(
						R.color.jiajiao_color));
				tv_endtime.setText(getDate(familyTeacherEntity.getEndtime()));
				user = familyTeacherEntity.getUser();
			} else if (type == ITEMMAPTYPE_GUANXI) {
				RelationEntity relationEntity = (RelationEntity) itemmaps
						.get(mCurItem.getSnippet());
				viewCache.setBackgroundResource(R.drawable.seek_guanxi_itembg);
				tv_title.setText(relationEntity.getContenttext());
				tv_jinge.setText("悬赏金额：" + relationEntity.getRewardmoney()
						+ "元");
				tv_jinge.setTextColor(getResources().getColor(
						R.color.guanxi_color));
				tv_endtime.setText(getDate(relationEntity.getEndtime()));
				user = relationEntity.getUser();
			}
			// The photo path comes from FileUtil for the user id; an empty path or a missing user
			// falls back to R.drawable.face.
			if (user != null) {
				String userImgPath = FileUtil.getUserPhotoSavePath(user
						.getUserId());
				if (!userImgPath.isEmpty()) {
					try {
						// A failed read or decode shows the default face.
						FileInputStream fis = new FileInputStream(userImgPath);
						Bitmap bitmap = BitmapFactory.decodeStream(fis);
						fis.close();
						bitmap = BitmapUtil.toRoundBitmap(bitmap);
						iv_userimg.setImageBitmap(bitmap);
					} catch (Exception e) {
						iv_userimg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.face));
					}
				} else {
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face);
					iv_userimg.setImageBitmap(bitmap);
				}
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.face);
				iv_userimg.setImageBitmap(bitmap);
			}
			// The bubble is a bitmap snapshot of viewCache, shown at the marker with an offset of
			// 55, where the address bubble uses 0.
			Bitmap[] bitMaps = { BMapUtil.getBitmapFromView(viewCache) };
			pop.showPopup(bitMaps, item.getPoint(), 55);
			return true;

		}

		/**
		 * A tap elsewhere on the map hides the bubble; returning false lets the map handle the tap
		 * as well.
		 */
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
			}
			return false;
		}
	}
	
	/**
	 * Returns null when the file is missing; decodeStream itself returns null for data it cannot
	 * decode.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); /*
													 * 把流转化为Bitmap图片
													 */

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void getZhangDan() {
		TaskUtils.getUserBalanceInfoList(Constants.user.getUserId(), handler, 50000);
	}
	/**
	 * Overrides dispatchMessage, so replies are handled here directly; msg.obj carries the JSON
	 * text.
	 */
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case GETALLTASK_MESSAGECODE:
				if (msg.obj != null) {
					allObject = jsonUtil.fromJSON(WsAllObject.class, msg.obj
							.toString());
					try {
						// An exception from setItemData is ignored, keeping whatever state it
						// reached.
						setItemData(0);
					} catch (Exception e) {
					}
				}
				break;
			case GETTYPETASK_MESSAGECODE:
				if (msg.obj != null) {
					// msg.arg1 is passed on as the kind code for setItemTypeData.
					setItemTypeData(msg.arg1, msg.obj.toString());
				}
				break;

			default:
				break;
			}
		};
	};
	
	/*
	 * 获得聚集在首页的不同类型的记录
	 */
	public void getTasTypeData(int type) {
		TaskUtils.getAllTaskListByType(handler, GETTYPETASK_MESSAGECODE, type);
	}

	/**
	 * Requests all kinds with Constants.TYPE_SELECT_ALL; the reply is plotted through
	 * setItemData(0).
	 */
	public void getAllTaskList() {
		TaskUtils.getAllTaskList(handler, GETALLTASK_MESSAGECODE, Constants.TYPE_SELECT_ALL);
	}

	/**
	 * Shows the current address bubble at the last fix. It needs Constants.currAddress, which
	 * searchListener sets just before calling this. A fresh view is used rather than viewCache,
	 * and rendering errors are ignored.
	 */
	public void LocationPopu(){
		if(locData!=null){
			GeoPoint p = new GeoPoint((int) (locData.latitude * 1E6),
					(int) (locData.longitude * 1E6));
			OverlayItem item = new OverlayItem(
					p,"location","location");
			View view  = mParent
					.getLayoutInflater().inflate(R.layout.popu_mylocation_item, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_jinge = (TextView) view.findViewById(R.id.tv_jinge);
			tv_title.setText(Constants.currAddress.getName());
			tv_jinge.setText(Constants.currAddress.getDetailAddress());
			try {
				Bitmap[] bitMaps = { BMapUtil.getBitmapFromView(view) };
				pop.showPopup(bitMaps, p, 0);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Handles results from the three publish screens: a STUS above 0 means published and reloads
	 * that kind, and a null data intent does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			int stus = data.getIntExtra("STUS", 0);
			switch (requestCode) {
			case GETALLTASK_MESSAGECODE:
				if (stus > 0) {
					Toast.makeText(mParent, "任务发布完成", Toast.LENGTH_SHORT).show();
					// An ObjType of "女" reloads with 0 and any other value with 1; a success
					// result therefore needs the ObjType extra present.
					if (data.getStringExtra("ObjType").equals("女"))
						getTasTypeData(0);
					else
						getTasTypeData(1);
				} else {
					Toast.makeText(mParent, "任务发布出错", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case GETTYPETASK_MESSAGECODE:
				if (stus > 0) {
					Toast.makeText(mParent, "任务发布完成", Toast.LENGTH_SHORT).show();
					getTasTypeData(2);
				} else {
					Toast.makeText(mParent, "任务发布出错", Toast.LENGTH_SHORT).show();
				}
				break;
			case GETTYPETASK_MESSAGECODE + 1000:
				if (stus > 0) {
					Toast.makeText(mParent, "任务发布完成", Toast.LENGTH_SHORT).show();
					getTasTypeData(3);
				} else {
					Toast.makeText(mParent, "任务发布出错", Toast.LENGTH_SHORT).show();
				}				
				break;

			default:
				break;
			}
		}

	}

}
