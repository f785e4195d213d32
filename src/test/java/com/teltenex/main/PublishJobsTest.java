/*
 * Drives the app through Robolectric as a user would: each test calls register first, opens
 * screens from Home, fills the Seek forms through their dialogs, pays or saves a draft, and then
 * checks the server's balance and accessories, the my-published list and the map markers. The
 * helpers share the lazily built MainActivity in main and mainCtl, plus user for server queries.
 * fromHome, common and back keep the start-for-result order the screens expect: each started
 * intent is taken and launched, and the finished screen's result is later returned to its caller.
 * Waits poll until worker threads have updated views or static Constants.
 */
package com.teltenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.google.gson.JsonObject;
import com.teltenex.AppTestBase;
import com.teltenex.bean.AccessoryEntity;
import com.teltenex.bean.FamilyTeacherEntity;
import com.teltenex.bean.ObjectEntity;
import com.teltenex.bean.RelationEntity;
import com.teltenex.bean.User;
import com.teltenex.bean.WsAllObject;
import com.teltenex.fragment.HomeFragment;
import com.teltenex.fragment.MenuAdapter;
import com.teltenex.util.Constants;
import com.teltenex.util.FileUtil;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.WebServiceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 7-14: the Home map (browse, filter, open) and publishing the three task kinds, with media and drafts. */
public class PublishJobsTest extends AppTestBase {

	/**
	 * The current test's user, set from register and read by mine(); it stays null in tests that
	 * ignore register's result, so mine() must only run after it is set.
	 */
	private User user;
	/**
	 * Kept so a test can drive main's lifecycle, as the draft test does with pause().resume().
	 */
	private ActivityController<MainActivity> mainCtl;
	private MainActivity main;

	@Before
	public void setUp() {
		// Set before main() builds MainActivity, which then waits for Constants.currAddress;
		// external storage reports mounted because the media test writes pictures, voice and video
		// under it.
		System.setProperty("location.latitude", "39.9");
		System.setProperty("location.longitude", "116.4");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** MainActivity with Home on the map, once the location fix has been named. */
	private MainActivity main() {
		// Built once per test instance; JUnit 4 makes a new instance for every test, so each test
		// gets its own MainActivity.
		if (main == null) {
			// currAddress is static and may still hold the previous test's address; clearing it
			// makes the wait below end only once this activity has named its own location.
			Constants.currAddress = null;
			mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
			main = mainCtl.get();
			waitFor(() -> Constants.currAddress != null);
		}
		return main;
	}

	/** Taps a Home button and starts the screen it asks for. */
	private <T extends Activity> T fromHome(int layoutId, Class<T> c) {
		// The Home buttons live in the content fragment's view; the click starts a screen for a
		// result, and its intent is consumed here and launched as c so back() can later return the
		// result to main.
		main().contentFra.getView().findViewById(layoutId).performClick();
		return start(c, shadowOf(main).getNextStartedActivityForResult().intent);
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private static void back(Activity from, Activity to) {
		// A screen that has not finished has no result to hand back, so the helper fails here
		// rather than delivering a stale result code.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/**
	 * Clicks row index of the list in the current dialog, passing the index as both position and
	 * id.
	 */
	private static void pick(int index) {
		((ListView) dialog().findViewById(R.id.lv_common)).performItemClick(null, index, index);
	}

	private static void click(int id) {
		dialog().findViewById(id).performClick();
	}

	private static void type(int id, String text) {
		((TextView) dialog().findViewById(id)).setText(text);
	}

	/**
	 * Moves today's date by daysAhead days, with Calendar rolling months and years over; for
	 * example -365 * 25 is 9125 days back. The date picker is then confirmed with its positive
	 * button.
	 */
	private static void pickDate(int daysAhead) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysAhead);
		DatePickerDialog d = (DatePickerDialog) dialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialog();
	}

	/**
	 * Opens the reward dialog from layoutId, types the amount and confirms; money is a string, so
	 * a test can also pass input such as ".".
	 */
	private static void setMoney(Activity a, int layoutId, String money) {
		a.findViewById(layoutId).performClick();
		type(R.id.et_money, money);
		click(R.id.btn_ok);
	}

	/** Waits for the pay-mode dialog (balance / Alipay / draft). */
	private static Dialog payMode() {
		// The pay-mode dialog is the one holding btn_null; earlier dialogs lack it, so this wait
		// skips them until the publish step has shown it.
		waitFor(() -> dialog().findViewById(R.id.btn_null) != null);
		return dialog();
	}

	/** Pays the reward from the balance with a pay password. */
	private static void payFromBalance(String password) {
		// btn_xc chooses balance payment, which then asks for the pay password in tv_zhifupwd; in
		// these tests 8888 is accepted and 1234 refused.
		payMode().findViewById(R.id.btn_xc).performClick();
		type(R.id.tv_zhifupwd, password);
		click(R.id.btn_ok);
	}

	/** Fills a SeekObiectCommonActivity page opened from the form and hands its result back. */
	private static void common(Activity a, int layoutId, Consumer<Activity> fill) {
		// The form opens this page for a result; fill runs on it, then btn_wancheng must finish it
		// because back() asserts isFinishing, so fill has to leave valid values.
		a.findViewById(layoutId).performClick();
		Activity c = start(SeekObiectCommonActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
		fill.accept(c);
		c.findViewById(R.id.btn_wancheng).performClick();
		back(c, a);
	}

	private static void text(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Fills the 找对象 form: a boyfriend, reward 20. */
	private static void fillObject(SeekObjectActivity a) {
		// The kind chosen here is read back as 男 in the publish tests.
		a.findViewById(R.id.layout_seekny).performClick();
		setMoney(a, R.id.layout_seek_money, "20");
		a.findViewById(R.id.layout_click_time).performClick();
		pickDate(3);
		common(a, R.id.layout_click_name, c -> text(c, R.id.et_name, "小红"));
		a.findViewById(R.id.layout_click_birthday).performClick();
		// About 25 years ago, as the birthday.
		pickDate(-365 * 25);
		a.findViewById(R.id.layout_click_academic).performClick();
		pick(2);
		a.findViewById(R.id.layout_click_mymaritalstatus).performClick();
		pick(0);
		common(a, R.id.layout_click_age, c -> {
			text(c, R.id.et_height, "175");
			text(c, R.id.et_age, "28");
		});
		// btn_academic on the place page opens its own list dialog, answered by pick(2) before the
		// place text is typed.
		common(a, R.id.layout_click_place, c -> {
			c.findViewById(R.id.btn_academic).performClick();
			pick(2);
			text(c, R.id.et_place, "北京");
		});
		a.findViewById(R.id.layout_click_maritalstatus).performClick();
		pick(0);
		a.findViewById(R.id.layout_click_children).performClick();
		pick(0);
	}

	/**
	 * Fills the 找关系 form with the given reward and a deadline one day ahead; the reward varies per
	 * test, e.g. 40 against a balance of 100, or 500 to exceed it.
	 */
	private static void fillRelation(SeekRelationshipActivity a, String money) {
		text(a, R.id.othervalue, "找个律师朋友");
		setMoney(a, R.id.seek_relationship_rl_money, money);
		a.findViewById(R.id.seek_relationship_rl_endtime).performClick();
		pickDate(1);
	}

	/** The task ids of the markers on Home's map (copied: the app places them from its worker threads). */
	private List<String> markers() {
		// Every ItemizedOverlay is counted, not only the task layer, and each item's snippet is
		// the task id the tests compare against.
		List<String> ids = new ArrayList<String>();
		for (Overlay o : new ArrayList<Overlay>(((MapView) main.findViewById(R.id.bmapView)).getOverlays())) {
			if (o instanceof ItemizedOverlay) {
				for (OverlayItem item : new ArrayList<OverlayItem>(((ItemizedOverlay) o).getAllItem())) {
					ids.add(item.getSnippet());
				}
			}
		}
		return ids;
	}

	private HomeFragment.MyOverlay taskLayer() {
		// The first MyOverlay on the map, or null when Home has not placed one.
		for (Overlay o : ((MapView) main.findViewById(R.id.bmapView)).getOverlays()) {
			if (o instanceof HomeFragment.MyOverlay) {
				return (HomeFragment.MyOverlay) o;
			}
		}
		return null;
	}

	private PopupOverlay bubble() {
		// The bubble used for the user's location and for a tapped marker, or null when absent.
		for (Overlay o : ((MapView) main.findViewById(R.id.bmapView)).getOverlays()) {
			if (o instanceof PopupOverlay) {
				return (PopupOverlay) o;
			}
		}
		return null;
	}

	private ExpandableListView published() {
		// Null until the my-published fragment's view is attached, which myPublished waits for.
		return (ExpandableListView) main.findViewById(R.id.fragment_taskaccepted_expandablelistview);
	}

	/** Opens Menu 我发布的任务 and returns the user's only task of a group (0 找对象, 1 找家教, 2 找关系). */
	private Object myPublished(int group) {
		main.menuFra.switchFragment(MenuAdapter.TaskPublished);
		// The wait passes only once the list exists and tv_taskNums reads 1, so callers must have
		// exactly one task; getChild(group, 0) is then the first child of that group.
		waitFor(() -> published() != null
				&& "1".equals(((TextView) main.findViewById(R.id.tv_taskNums)).getText().toString()));
		return published().getExpandableListAdapter().getChild(group, 0);
	}

	/** Back to a new Home, which loads every open task onto the map. */
	private void showsOnMap(String taskId) {
		// Switching back builds a new Home; the wait needs both the map view and the task's
		// marker.
		main.menuFra.switchFragment(MenuAdapter.Home);
		waitFor(() -> main.findViewById(R.id.bmapView) != null && markers().contains(taskId));
	}

	/** getAllTaskList of the user, as "my published" asks the server. */
	private String mine() {
		// Returns the server's raw JSON; tests either search it with contains or parse it as
		// WsAllObject.
		return WebServiceUtil.webServiceTools(Arrays.asList("userid"), Arrays.<Object>asList(user.getUserId()), "getAllTaskList");
	}

	/** The title's search icon, then a task type in its popup. */
	private void filter(int buttonId) {
		// The popup opened by the search icon is its own window, outside main's view tree, so
		// every view the window manager holds is scanned and buttonId is clicked wherever it is
		// found.
		main.findViewById(R.id.common_title_right_ib).performClick();
		for (View v : ((ShadowWindowManagerImpl) shadowOf(main.getWindowManager())).getViews()) {
			if (v.findViewById(buttonId) != null) {
				v.findViewById(buttonId).performClick();
			}
		}
	}

	/** Publishes a task through TaskUtils, as the Seek screens do. */
	private static void seed(Object task) {
		// No attachments; each TaskUtils call reports through the handler given by await, and "1"
		// is asserted as its result before the test goes on.
		ArrayList<AccessoryEntity> none = new ArrayList<AccessoryEntity>();
		if (task instanceof ObjectEntity) {
			assertEquals("1", await(h -> TaskUtils.addSeekObjectInfo((ObjectEntity) task, none, h, 0)));
		} else if (task instanceof FamilyTeacherEntity) {
			assertEquals("1", await(h -> TaskUtils.addSeekFamilyTeacherInfo((FamilyTeacherEntity) task, none, h, 0)));
		} else {
			// Anything that is neither an ObjectEntity nor a FamilyTeacherEntity is cast to
			// RelationEntity.
			assertEquals("1", await(h -> TaskUtils.addSeekRelationShipInfo((RelationEntity) task, none, h, 0)));
		}
	}

	@Test
	public void browseFilterAndOpenTasksOnTheMap() {
		register(0);
		// The three open tasks are seeded before main() is first called, so the first Home load
		// can show them; each ends 3 * 86400000 ms = 259200000 ms, three days, ahead, sharing t's
		// end time.
		FamilyTeacherEntity t = new FamilyTeacherEntity();
		t.setTeacherid(UUID.randomUUID().toString());
		t.setFtcontent("数学");
		t.setRewardmoney(10f);
		t.setEndtime(System.currentTimeMillis() + 3 * 86400000L);
		t.setTaskStatus("0");
		seed(t);
		RelationEntity r = new RelationEntity();
		r.setRelationid(UUID.randomUUID().toString());
		r.setContenttext("办护照");
		r.setRewardmoney(5f);
		r.setEndtime(t.getEndtime());
		r.setTaskstatus("0");
		seed(r);
		ObjectEntity o = new ObjectEntity();
		o.setObjectid(UUID.randomUUID().toString());
		o.setObjecttype("女");
		o.setRewardmoney(8f);
		o.setEndtime(t.getEndtime());
		o.setTaskstatus("0");
		seed(o);
		// browse: the open tasks near me, and my location named in the bubble
		main();
		// main() has built the activity and waited for the location, but the markers may arrive
		// later, so the test polls for all three ids.
		waitFor(() -> markers().containsAll(Arrays.asList(t.getTeacherid(), r.getRelationid(), o.getObjectid())));
		assertTrue(bubble().getShownAt() != null);
		// filter: the title's search icon, then 找家教 in the popup
		filter(R.id.btn_seek_tutor);
		// The chosen type is echoed as a toast with the seek_tutor string; the wait then needs the
		// tutor marker present and the relation marker gone, so the map's items have been
		// replaced.
		assertEquals(main.getString(R.string.seek_tutor), ShadowToast.getTextOfLatestToast());
		waitFor(() -> markers().contains(t.getTeacherid()) && !markers().contains(r.getRelationid()));
		// open: the marker shows its bubble, the bubble opens the task to accept
		HomeFragment.MyOverlay layer = taskLayer();
		// onTap takes the marker's index as listed by markers(); the bubble's click(0) then starts
		// the task screen.
		layer.onTap(markers().indexOf(t.getTeacherid()));
		bubble().click(0);
		Intent open = shadowOf(main).getNextStartedActivity();
		// INIT_TYPE_JIESHOU is the type the screen is opened with to accept the task; 0 would be
		// read if the extra were missing.
		assertEquals(Constants.INIT_TYPE_JIESHOU, open.getIntExtra("type", 0));
		assertEquals(t.getTeacherid(), ((FamilyTeacherEntity) open.getSerializableExtra("teacherEntity")).getTeacherid());
		// Starting CheckSeekTutorActivity with this intent checks it can be built from the passed
		// teacherEntity.
		start(CheckSeekTutorActivity.class, open);
		// a relation task opens CheckSeekRelationshipActivity
		filter(R.id.btn_seek_relationships);
		// Each filter is followed by a wait for its own marker, since markers() could still list
		// the previous type's items.
		waitFor(() -> markers().contains(r.getRelationid()));
		layer.onTap(markers().indexOf(r.getRelationid()));
		bubble().click(0);
		open = shadowOf(main).getNextStartedActivity();
		assertEquals(CheckSeekRelationshipActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(r.getRelationid(), ((RelationEntity) open.getSerializableExtra("relationEntity")).getRelationid());
		// and a 找对象 task CheckObjectActivity
		filter(R.id.btn_boyfriend);
		waitFor(() -> markers().contains(o.getObjectid()));
		layer.onTap(markers().indexOf(o.getObjectid()));
		bubble().click(0);
		open = shadowOf(main).getNextStartedActivity();
		assertEquals(CheckObjectActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(o.getObjectid(), ((ObjectEntity) open.getSerializableExtra("objectEntity")).getObjectid());
	}

	@Test
	public void publishObjectTaskPaidFromBalance() {
		// The balance starts at 100 and fillObject sets a reward of 20, so 100 - 20 = 80 remains
		// after payment.
		user = register(100);
		SeekObjectActivity a = fromHome(R.id.layout_seek_obiect, SeekObjectActivity.class);
		fillObject(a);
		a.findViewById(R.id.btn_object_publish).performClick();
		payFromBalance("8888");
		// Payment finishes the form; back() returns its result to main, which then shows the done
		// toast.
		waitFor(a::isFinishing);
		assertEquals(80f, server.balance(user.getUserId()), 0.001);
		back(a, main);
		assertEquals("任务发布完成", ShadowToast.getTextOfLatestToast());
		// Constants.ObjectId holds the new task's id: the marker, the my-published entry and the
		// media save paths all use it.
		waitFor(() -> markers().contains(Constants.ObjectId));
		ObjectEntity o = (ObjectEntity) myPublished(0);
		assertEquals(Constants.ObjectId, o.getObjectid());
		assertEquals("男", o.getObjecttype());
		// The 28 typed on the age page comes back as an Integer.
		assertEquals(Integer.valueOf(28), o.getAge());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded as on a device
	public void attachPictureVoiceAndVideoToObjectTask() throws Exception {
		user = register(100);
		// Two pictures of different shapes, so the sizes kept on the server can be told apart:
		// 120x90 and 90x160.
		File[] pics = { new File(Environment.getExternalStorageDirectory(), "a.jpg"),
				new File(Environment.getExternalStorageDirectory(), "b.jpg") };
		write(pics[0], png(120, 90)); // the gallery lists pictures of 20 KB and more
		write(pics[1], png(90, 160));
		// MediaStore queries go to the gallery provider below, which lists these two files.
		ShadowContentResolver.registerProviderInternal("media", gallery(pics));
		SeekObjectActivity a = fromHome(R.id.layout_seek_obiect, SeekObjectActivity.class);
		// a picture: the gallery (cell 0 is the camera), then the chosen ones are shown
		a.findViewById(R.id.seekobj_rl_pic).performClick();
		MultiPicSelectActivity sel = start(MultiPicSelectActivity.class, shadowOf(a).getNextStartedActivity());
		GridView grid = (GridView) sel.findViewById(R.id.activity_multipicselect_gv);
		// The camera cell plus one cell per picture: 2 + 1 = 3.
		assertEquals(pics.length + 1, grid.getCount());
		// Cells 1 and 2 are the two pictures, shifted by one for the camera cell.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		sel.findViewById(R.id.activity_multipicselect_btn_upload).performClick();
		// With pictures chosen the icon changes, and clicking the row again opens the chosen ones
		// instead of the gallery.
		assertEquals(R.drawable.zhaonvy_pic_selected, shadowOf(((ImageView) a.findViewById(R.id.seekobj_iv_pic)).getDrawable()).getCreatedFromResId());
		a.findViewById(R.id.seekobj_rl_pic).performClick();
		ShowPicsActivity show = start(ShowPicsActivity.class, shadowOf(a).getNextStartedActivity());
		GridView shown = (GridView) show.findViewById(R.id.activity_showpic_gv);
		// Both chosen pictures are listed, a.jpg first.
		assertEquals(2, shown.getAdapter().getCount());
		assertEquals(pics[0].getPath(), ((ShowPicsActivity.ShowPicEntry) shown.getAdapter().getItem(0)).getImagePath());
		// a photo cropped after the screen lost its caller (the process was recreated meanwhile) just closes it
		MultiPicSelectActivity again = start(MultiPicSelectActivity.class, new Intent(a, MultiPicSelectActivity.class));
		GridView cells = (GridView) again.findViewById(R.id.activity_multipicselect_gv);
		cells.performItemClick(cells.getChildAt(0), 0, 0);
		// The two results answer the screens the selector starts in turn, the first with no data
		// and the second with an empty intent; after the second it finishes.
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, null);
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		assertTrue(again.isFinishing());
		// a voice note: the record dialog, the recorder's file, OK
		a.findViewById(R.id.seekobj_rl_voice).performClick();
		// btn_quxiao shows the record dialog is open.
		assertTrue(dialog().findViewById(R.id.btn_quxiao) != null);
		// The file is written where FileUtil puts this task's audio before OK is pressed, so OK
		// finds a recording.
		write(new File(FileUtil.getSavePath(FileUtil.SaveType_Audio, Constants.ObjectId)), "voice".getBytes());
		click(R.id.btn_ok);
		assertEquals(R.drawable.zhaonvy_voice_recorded, shadowOf(((ImageView) a.findViewById(R.id.iv_voice)).getDrawable()).getCreatedFromResId());
		// a text note
		a.findViewById(R.id.seekobj_rl_wenb).performClick();
		type(R.id.et_msginfo, "有意者请联系");
		click(R.id.btn_ok);
		// a video: the camera records, then the recorded video plays
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		a.findViewById(R.id.seekobj_rl_video).performClick();
		VideoRecordActivity rec = start(VideoRecordActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
		rec.findViewById(R.id.record).performClick();
		// The video file is written between record and stop, at the path FileUtil gives for this
		// task's video.
		write(new File(FileUtil.getSavePath(FileUtil.SaveType_Video, Constants.ObjectId)), "video".getBytes());
		rec.findViewById(R.id.stop).performClick();
		back(rec, a);
		// With a video recorded, the same row now plays it.
		a.findViewById(R.id.seekobj_rl_video).performClick();
		start(PlayVideoActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
		// leaving while recording: the record time stops counting
		ActivityController<VideoRecordActivity> left = Robolectric.buildActivity(VideoRecordActivity.class).setup();
		TextView time = (TextView) left.get().findViewById(R.id.record);
		time.performClick();
		left.pause().stop().destroy();
		dialog();
		String shownTime = time.getText().toString();
		// 1100 ms is past one second, so a counter still running would have changed the shown
		// time.
		Thread.sleep(1100);
		dialog();
		assertEquals(shownTime, time.getText().toString());
		// published, the task's media reach the server
		fillObject(a);
		a.findViewById(R.id.btn_object_publish).performClick();
		payFromBalance("8888");
		waitFor(a::isFinishing);
		List<Integer> types = new ArrayList<Integer>();
		List<String> sizes = new ArrayList<String>();
		// Each accessory carries a numeric type and its file as MIME Base64; every file must be
		// non-empty and each picture must decode.
		for (JsonObject m : server.accessories(Constants.ObjectId)) {
			int type = m.get("type").getAsInt();
			types.add(type);
			byte[] file = Base64.getMimeDecoder().decode(m.get("file").getAsString());
			assertTrue(file.length > 0);
			if (type == Constants.FILE_TYPE_POTO) {
				Bitmap kept = BitmapFactory.decodeByteArray(file, 0, file.length);
				// A picture that fails to decode is recorded as "no picture", so the list
				// comparison below fails with a readable value.
				sizes.add(kept == null ? "no picture" : kept.getWidth() + "x" + kept.getHeight());
			}
		}
		sizes.sort(null); // the pictures are listed in the folder's order
		assertEquals(Arrays.asList("120x90", "90x160"), sizes);
		// The accessories come back as video, two photos, then voice, not in the order they were
		// added.
		assertEquals(Arrays.asList(Constants.FILE_TYPE_VIDEO, Constants.FILE_TYPE_POTO, Constants.FILE_TYPE_POTO,
				Constants.FILE_TYPE_VODIC), types);
		// The text note travels with the task record rather than as an accessory.
		assertTrue(mine().contains("有意者请联系"));
		// another user opens the task: 图片 shows its pictures and a tap one big, 视频 plays its video
		ObjectEntity o = JsonUtil.getInstance().fromJSON(WsAllObject.class, mine()).getWsObjectList().getObjectEntityList().get(0);
		register(0);
		CheckObjectActivity task = start(CheckObjectActivity.class, new Intent(main, CheckObjectActivity.class)
				.putExtra("objectEntity", o).putExtra("type", Constants.INIT_TYPE_JIESHOU));
		task.findViewById(R.id.btn_zhaonvy_pic).performClick();
		ShowPicsActivity look = start(ShowPicsActivity.class, shadowOf(task).getNextStartedActivity());
		GridView pictures = (GridView) look.findViewById(R.id.activity_showpic_gv);
		// Both uploaded pictures are shown to the second user.
		assertEquals(2, pictures.getCount());
		pictures.performItemClick(null, 1, 1);
		ImageView big = (ImageView) start(ShowBigPicActivity.class, shadowOf(look).getNextStartedActivity())
				.findViewById(R.id.imageView1);
		// The big picture is set after the screen starts, so the test polls until a drawable other
		// than a plain ColorDrawable is shown.
		waitFor(() -> big.getDrawable() != null && !(big.getDrawable() instanceof ColorDrawable));
		task.findViewById(R.id.btn_zhaonvy_video).performClick();
		VideoView video = (VideoView) start(PlayVideoActivity.class, shadowOf(task).getNextStartedActivityForResult().intent)
				.findViewById(R.id.videoView);
		// The player's URI is the task's videoshow value unchanged.
		assertEquals(o.getVideoshow(), shadowOf(video).getVideoURIString());
	}

	private static void write(File f, byte[] bytes) throws IOException {
		// Parent folders are created first, since the save paths can point into folders that do
		// not exist yet.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(bytes);
		out.close();
	}

	/** The device's MediaStore: the given pictures, each with a thumbnail row. */
	private static ContentProvider gallery(final File[] pics) {
		return new QueryOnlyProvider() {
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
				// Only query is answered; a thumbnails URI gets image_id as its id column, any
				// other URI gets _id.
				MatrixCursor c = new MatrixCursor(uri.getPath().contains("thumbnails")
						? new String[] { "image_id", "_data" } : new String[] { "_id", "_data" });
				for (int i = 0; i < pics.length; i++) {
					// Row i has id i in both tables, so thumbnail i's image_id matches picture i's
					// _id.
					c.addRow(new Object[] { i, pics[i].getPath() });
				}
				return c;
			}
		};
	}

	@Test
	public void publishTutorTaskPaidFromBalance() {
		// 100 - 30 = 70 after paying the reward of 30 set below.
		user = register(100);
		SeekTutorActivity a = fromHome(R.id.layout_seek_tutor, SeekTutorActivity.class);
		a.findViewById(R.id.layout_seektuyor_coachcontent).performClick();
		pick(0);
		// In the work-time dialog checkBox1 is ticked and the default hours kept; they come back
		// as 周1, 8: and 18:.
		a.findViewById(R.id.layout_seek_tutor_rl_worktime).performClick();
		((CheckBox) dialog().findViewById(R.id.checkBox1)).setChecked(true);
		click(R.id.btn_ok);
		setMoney(a, R.id.layout_seek_money, "30");
		a.findViewById(R.id.layout_taskovertime).performClick();
		pickDate(1);
		a.findViewById(R.id.layout_academic).performClick();
		pick(0);
		a.findViewById(R.id.layout_coachtype).performClick();
		pick(0);
		a.findViewById(R.id.layout_sex).performClick();
		click(R.id.btn_xc);
		a.findViewById(R.id.layout_coachmode).performClick();
		pick(0);
		a.findViewById(R.id.btn_publish).performClick();
		payFromBalance("8888");
		waitFor(a::isFinishing);
		assertEquals(70f, server.balance(user.getUserId()), 0.001);
		back(a, main);
		assertEquals("任务发布完成", ShadowToast.getTextOfLatestToast());
		waitFor(() -> markers().contains(Constants.TutorId));
		FamilyTeacherEntity t = (FamilyTeacherEntity) myPublished(1);
		// Only the hour is compared, since minutes are stored unpadded, as 17:0 in the draft
		// below.
		assertTrue(t.getWorkstarttime().startsWith("8:") && t.getWorkendtime().startsWith("18:"));
		assertEquals("周1", t.getWorkweeknum());
	}

	@Test
	public void publishRelationTaskPaidFromBalance() {
		// 100 - 40 = 60 after the reward of 40 from fillRelation.
		user = register(100);
		SeekRelationshipActivity a = fromHome(R.id.layout_seek_relationship, SeekRelationshipActivity.class);
		fillRelation(a, "40");
		a.findViewById(R.id.seek_relationship_btn_publish).performClick();
		payFromBalance("8888");
		waitFor(a::isFinishing);
		assertEquals(60f, server.balance(user.getUserId()), 0.001);
		back(a, main);
		assertEquals("任务发布完成", ShadowToast.getTextOfLatestToast());
		// Relation tasks have no id in Constants, so the new id is read from the server's list.
		String id = JsonUtil.getInstance().fromJSON(WsAllObject.class, mine()).getWsRelationList().getRelationEntityList()
				.get(0).getRelationid();
		waitFor(() -> markers().contains(id));
		RelationEntity r = (RelationEntity) myPublished(2);
		assertEquals(id, r.getRelationid());
		assertEquals("找个律师朋友", r.getContenttext());
	}

	@Test
	public void resumeDraftFromMyPublishedTasks() throws IOException {
		user = register(100);
		SeekObjectActivity a = fromHome(R.id.layout_seek_obiect, SeekObjectActivity.class);
		fillObject(a);
		a.findViewById(R.id.btn_object_publish).performClick();
		// btn_null saves a draft: nothing is paid, so the balance stays 100 and the status is
		// TASK_STUS_ZHANCUN.
		payMode().findViewById(R.id.btn_null).performClick();
		waitFor(a::isFinishing);
		assertEquals("任务暂存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(100f, server.balance(user.getUserId()), 0.001);
		assertEquals(Constants.TASK_STUS_ZHANCUN, ((ObjectEntity) myPublished(0)).getTaskstatus());
		// The child row must be expanded to be clicked; its flat list position is computed from
		// the packed position of child 0 in group 0.
		published().expandGroup(0);
		published().performItemClick(null, published().getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Intent i = shadowOf(main).getNextStartedActivity();
		// The draft is reopened in SeekObjectActivity with stus 7.
		assertEquals("7", i.getStringExtra("stus"));
		SeekObjectActivity d = start(SeekObjectActivity.class, i);
		// a voice note added to the draft goes with it
		d.findViewById(R.id.seekobj_rl_voice).performClick();
		// The voice note is written for the same ObjectId the reopened draft keeps.
		write(new File(FileUtil.getSavePath(FileUtil.SaveType_Audio, Constants.ObjectId)), "voice".getBytes());
		click(R.id.btn_ok);
		d.findViewById(R.id.btn_object_publish).performClick();
		payFromBalance("8888");
		waitFor(d::isFinishing);
		// Publishing the draft takes the same 20 as a new task, and the voice note is its only
		// accessory.
		assertEquals(80f, server.balance(user.getUserId()), 0.001);
		assertEquals(1, server.accessories(((ObjectEntity) i.getSerializableExtra("objectEntity")).getObjectid()).size());
		// Main is paused and resumed, then the list is polled until the task reads status 0.
		mainCtl.pause().resume();
		waitFor(() -> "0".equals(((ObjectEntity) published().getExpandableListAdapter().getChild(0, 0)).getTaskstatus()));
		ObjectEntity o = (ObjectEntity) published().getExpandableListAdapter().getChild(0, 0);
		assertEquals("男", o.getObjecttype());
		showsOnMap(o.getObjectid());
	}

	@Test
	public void unpaidAlipayOrWrongPayPasswordPublishesNothing() {
		user = register(100);
		SeekRelationshipActivity a = fromHome(R.id.layout_seek_relationship, SeekRelationshipActivity.class);
		fillRelation(a, "40");
		a.findViewById(R.id.seek_relationship_btn_publish).performClick();
		// Alipay answers unpaid: nothing is published
		payMode().findViewById(R.id.btn_pz).performClick();
		// The unpaid answer comes later as a toast, hence the wait; the form stays open for
		// another try.
		waitFor(() -> "操作已经取消".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.seek_relationship_btn_publish).performClick();
		// 1234 is not the pay password 8888, so the screen refuses it with a toast and keeps the
		// form.
		payFromBalance("1234");
		assertEquals("支付密码不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// the server checks the pay password too: a call that skips the screen's check pays nothing
		await(h -> TaskUtils.manageAccountBalance(0, user.getUserId(), "-40", "1234", h, 0));
		// The direct charge of -40 with the wrong password leaves 100, and no relation task is
		// listed.
		assertEquals(100f, server.balance(user.getUserId()), 0.001);
		assertTrue(mine().contains("\"relationEntityList\":[]"));
		// a reward over the balance cannot be paid from it
		SeekRelationshipActivity b = fromHome(R.id.layout_seek_relationship, SeekRelationshipActivity.class);
		fillRelation(b, "500");
		b.findViewById(R.id.seek_relationship_btn_publish).performClick();
		// A reward of 500 exceeds the balance of 100, so the balance option is hidden.
		assertEquals(View.GONE, payMode().findViewById(R.id.btn_xc).getVisibility());
		// a draft the server does not take is not reported saved, and the form stays
		Constants.service_ip = "127.0.0.1:" + server.getPort() + "/gone";
		payMode().findViewById(R.id.btn_null).performClick();
		waitFor(() -> "任务发布失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(b.isFinishing());
	}

	@Test
	public void emptyOrWrongFieldsAreRefusedWithTheirMessage() {
		register(0);
		// The form starts empty, so the reward check is the first to refuse.
		SeekObjectActivity o = start(SeekObjectActivity.class, new Intent(main(), SeekObjectActivity.class));
		o.findViewById(R.id.btn_object_publish).performClick();
		assertEquals("悬赏金额不能为空", ShadowToast.getTextOfLatestToast());
		// Both 0 and 99999999999, which exceeds int's 2147483647, give the age message; the final
		// 30 lets common's btn_wancheng finish the page.
		common(o, R.id.layout_click_age, c -> {
			text(c, R.id.et_height, "175");
			text(c, R.id.et_age, "0");
			c.findViewById(R.id.btn_wancheng).performClick();
			assertEquals("请正确输入年龄", ShadowToast.getTextOfLatestToast());
			text(c, R.id.et_age, "99999999999");
			c.findViewById(R.id.btn_wancheng).performClick();
			assertEquals("请正确输入年龄", ShadowToast.getTextOfLatestToast());
			text(c, R.id.et_age, "30");
		});
		SeekTutorActivity t = start(SeekTutorActivity.class, new Intent(main, SeekTutorActivity.class));
		t.findViewById(R.id.btn_publish).performClick();
		assertEquals("辅导内容不能为空", ShadowToast.getTextOfLatestToast());
		t.findViewById(R.id.layout_seek_tutor_rl_worktime).performClick();
		// OK with no weekday ticked is refused.
		click(R.id.btn_ok);
		assertEquals("请选择星期", ShadowToast.getTextOfLatestToast());
		((CheckBox) dialog().findViewById(R.id.checkBox3)).setChecked(true);
		((TimePicker) dialog().findViewById(R.id.timepicker_timeclose)).setHour(7);
		// A close hour of 7 falls before the default opening hour, 8 in the tutor test above, so
		// the times are refused.
		click(R.id.btn_ok);
		assertEquals("工作结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
		// a deadline an hour away is too soon
		RelationEntity soon = new RelationEntity();
		soon.setContenttext("问路");
		soon.setRewardmoney(0f);
		// 3600000 ms is one hour, well under the 86400000 ms of a day the deadline must be ahead.
		soon.setEndtime(System.currentTimeMillis() + 3600000L);
		Intent i = new Intent(main, SeekRelationshipActivity.class).putExtra("relationEntity", soon);
		SeekRelationshipActivity r = start(SeekRelationshipActivity.class, i);
		// A reward of "." is still passed on; the deadline check is what answers.
		setMoney(r, R.id.seek_relationship_rl_money, ".");
		r.findViewById(R.id.seek_relationship_btn_publish).performClick();
		assertEquals("截至时间距发布时间不能小于一天", ShadowToast.getTextOfLatestToast());
		// Once the description is emptied the message changes, so the description is checked
		// before the deadline.
		text(r, R.id.othervalue, "");
		r.findViewById(R.id.seek_relationship_btn_publish).performClick();
		assertEquals("需求说明不能为空", ShadowToast.getTextOfLatestToast());
		// A tutor draft with the same one-hour deadline and stored work hours; 17:0 is kept as
		// typed.
		FamilyTeacherEntity soonTutor = new FamilyTeacherEntity();
		soonTutor.setFtcontent("英语");
		soonTutor.setRewardmoney(0f);
		soonTutor.setEndtime(soon.getEndtime());
		soonTutor.setWorkstarttime("9:30");
		soonTutor.setWorkendtime("17:0");
		soonTutor.setWorkweeknum("周3");
		t = start(SeekTutorActivity.class, new Intent(main, SeekTutorActivity.class).putExtra("teacherEntity", soonTutor));
		// the draft's work hours are those the work-time dialog starts from
		t.findViewById(R.id.layout_seek_tutor_rl_worktime).performClick();
		// The opening hour 9 comes from the draft's 9:30.
		assertEquals(9, ((TimePicker) dialog().findViewById(R.id.timepicker_timeopen)).getHour());
		t.findViewById(R.id.btn_publish).performClick();
		// The tutor draft's deadline is refused just as the relation draft's was.
		assertEquals("截至时间距发布时间不能小于一天", ShadowToast.getTextOfLatestToast());
	}
}
