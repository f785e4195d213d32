/*
 * Robolectric tests take object, tutor and relation tasks through publishing, accepting,
 * finishing, confirming, rating, abandoning, stopping, deleting, topping up the reward, sharing,
 * complaining and playing voice notes. Most tests register two users one after the other. publish
 * calls TaskUtils directly. Task screens are then opened either as Home's bubble opens them,
 * through toAccept, or by tapping rows in the menu's task lists. The list helpers share mainCtl
 * and main: menu switches the side menu, reload pauses and resumes the activity, and reloadUntil
 * repeats reload until a condition holds.
 */
package com.teltenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltenex.AppTestBase;
import com.teltenex.bean.AccessoryEntity;
import com.teltenex.bean.FamilyTeacherEntity;
import com.teltenex.bean.ObjectEntity;
import com.teltenex.bean.RelationEntity;
import com.teltenex.bean.User;
import com.teltenex.bean.UserReceptionTask;
import com.teltenex.fragment.MenuAdapter;
import com.teltenex.fragment.MenuFragment;
import com.teltenex.util.Constants;
import com.teltenex.util.FileUtil;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.TaskUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 15-27: managing the three task kinds between a publisher and an accepter. */
public class TaskJobsTest extends AppTestBase {

	/**
	 * Created together with main on first use; pausing and resuming it reloads the current menu
	 * list.
	 */
	private ActivityController<MainActivity> mainCtl;
	private MainActivity main;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Publishes a task as the Seek screens do: the reward paid from the balance, then the task and its media. */
	private static void publish(Object task, float reward, ArrayList<AccessoryEntity> media) {
		// The reward is first taken from the balance as a negative amount string. For example,
		// after register(50) a reward of 10 leaves a server balance of 40.
		await(h -> TaskUtils.manageAccountBalance(0, Constants.user.getUserId(), "-" + reward, "8888", h, 0));
		Object r;
		// The reward is set on the entity before it is sent. Anything that is not an object or
		// tutor task is cast to RelationEntity, so any other type throws ClassCastException.
		if (task instanceof ObjectEntity) {
			((ObjectEntity) task).setRewardmoney(reward);
			r = await(h -> TaskUtils.addSeekObjectInfo((ObjectEntity) task, media, h, 0));
		} else if (task instanceof FamilyTeacherEntity) {
			((FamilyTeacherEntity) task).setRewardmoney(reward);
			r = await(h -> TaskUtils.addSeekFamilyTeacherInfo((FamilyTeacherEntity) task, media, h, 0));
		} else {
			((RelationEntity) task).setRewardmoney(reward);
			r = await(h -> TaskUtils.addSeekRelationShipInfo((RelationEntity) task, media, h, 0));
		}
		// Every add call must answer "1"; any other reply fails the test inside publish.
		assertEquals("1", r);
	}

	private static long inDays(int days) {
		// The L suffix makes the product a long, so 25 days or more, which is over 2147483647 ms,
		// does not overflow int.
		return System.currentTimeMillis() + days * 86400000L;
	}

	/**
	 * Each factory gives its task a random UUID id, so repeated publishes do not share ids, and an
	 * end time three days ahead.
	 */
	private static FamilyTeacherEntity tutor() {
		FamilyTeacherEntity t = new FamilyTeacherEntity();
		t.setTeacherid(UUID.randomUUID().toString());
		t.setFtcontent("数学");
		t.setFtother("初二数学");
		t.setEndtime(inDays(3));
		return t;
	}

	private static ObjectEntity object() {
		ObjectEntity o = new ObjectEntity();
		o.setObjectid(UUID.randomUUID().toString());
		// Only the object task stores the publisher id, read from Constants.user when the task is
		// built, so it must be built after register.
		o.setUserid(Constants.user.getUserId());
		o.setObjecttype("女");
		o.setName("小红");
		o.setEndtime(inDays(3));
		return o;
	}

	private static RelationEntity relation() {
		RelationEntity r = new RelationEntity();
		r.setRelationid(UUID.randomUUID().toString());
		r.setContenttext("办护照");
		r.setEndtime(inDays(3));
		return r;
	}

	/** A task screen started as Home's bubble starts it (type 2, to accept). */
	private static <T extends Activity> T toAccept(Class<T> c, String key, Serializable task) {
		// INIT_TYPE_JIESHOU opens the screen for accepting; the task goes in as a Serializable
		// extra under the caller's key.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		i.putExtra(key, task);
		i.putExtra("type", Constants.INIT_TYPE_JIESHOU);
		return start(c, i);
	}

	private MainActivity main() {
		// Built once per test and reused, because reload pauses and resumes this same controller.
		if (main == null) {
			mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
			main = mainCtl.get();
		}
		return main;
	}

	private ExpandableListView list() {
		return (ExpandableListView) main.findViewById(R.id.fragment_taskaccepted_expandablelistview);
	}

	/** Opens a menu list (我发布的任务 / 我接受的任务) and waits for the server's answer. */
	private void menu(int pos) {
		// The list asks the server when it is switched in; the wait ends once the latest dialog is
		// no longer showing.
		main().menuFra.switchFragment(pos);
		waitFor(() -> !dialog().isShowing());
	}

	/** The number of tasks the shown list counts. */
	private String count() {
		// Returns null instead of failing when no count view is on screen, so reloadUntil
		// conditions can be polled before the list appears.
		TextView n = (TextView) main.findViewById(R.id.tv_taskNums);
		return n == null ? null : n.getText().toString();
	}

	/** Shows the menu list again (it loads on resume) until cond holds: the app awaits no reply to a delete. */
	private void reloadUntil(BooleanSupplier cond) {
		// Every poll reloads first, so a change the app sent without waiting for a reply shows up
		// on a later pass.
		waitFor(() -> {
			reload();
			return cond.getAsBoolean();
		});
	}

	/** Shows the menu list again: it loads on resume (and a pending switch of the menu happens then). */
	private void reload() {
		// Pausing then resuming the same controller triggers the list's load on resume without
		// rebuilding the activity.
		mainCtl.pause().resume();
		waitFor(() -> !dialog().isShowing());
	}

	/** The state shown on the only row of a group. */
	private String state(int group) {
		// Builds the child view straight from the adapter, so the group need not be expanded. In
		// these tests group 0 holds object tasks, group 1 tutor tasks and group 2 relation tasks.
		View row = list().getExpandableListAdapter().getChildView(group, 0, true, null, list());
		return ((TextView) row.findViewById(R.id.etlistitem_child_tv_state)).getText().toString();
	}

	/** Taps the only row of a group and starts the screen it asks for. */
	private <T extends Activity> T tapRow(int group, Class<T> c) {
		// The group is expanded first because flat list positions count only the children of
		// expanded groups. The click runs the list's child handler, whose started intent is then
		// launched.
		list().expandGroup(group);
		list().performItemClick(null, list().getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
		return start(c, shadowOf(main).getNextStartedActivity());
	}

	/** Fills the latest dialog's text field and taps one of its buttons. */
	private static void answer(int field, String text, int button) {
		((TextView) dialog().findViewById(field)).setText(text);
		dialog().findViewById(button).performClick();
	}

	@Test
	public void tutorTaskAcceptedFinishedConfirmedAndRatedBothWays() {
		// The publisher starts with 100 and pays 30. The accepter b, registered with 0, ends with
		// exactly the 30 reward once the task is confirmed.
		User a = register(100);
		FamilyTeacherEntity t = tutor();
		publish(t, 30, new ArrayList<AccessoryEntity>());
		CheckSeekTutorActivity own = toAccept(CheckSeekTutorActivity.class, "teacherEntity", t);
		// Tried while still logged in as the publisher, accepting is refused with a toast.
		own.findViewById(R.id.btn_object_jieshou).performClick();
		assertEquals("不能接受自己发布的任务", toast());

		// the other user accepts; the menu then opens 我接受的任务
		User b = register(0);
		// main is built while b is the current user, so the later reloads show b's lists.
		main();
		CheckSeekTutorActivity take = toAccept(CheckSeekTutorActivity.class, "teacherEntity", t);
		take.findViewById(R.id.btn_object_jieshou).performClick();
		assertTrue(take.isFinishing());
		// Accepting leaves menu position 2 pending; reloadUntil's resume shows that page.
		assertEquals(2, MenuFragment.switchFragmentPos);
		reloadUntil(() -> "1".equals(count()));
		assertEquals("已接受待完成", state(1));

		// call or text the publisher
		CheckSeekTutorActivity mine = tapRow(1, CheckSeekTutorActivity.class);
		// A row from the accepted list passes stus as the string "0".
		assertEquals("0", mine.getIntent().getStringExtra("stus"));
		// The publisher's phone number arrives after the screen opens, so the call and text
		// buttons are tapped only once that private field is set.
		waitFor(() -> ReflectionHelpers.getField(mine, "publisherPhoneNum") != null);
		mine.findViewById(R.id.ll_tel).performClick();
		Intent call = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + a.getPhone(), call.getDataString());
		mine.findViewById(R.id.ll_sms).performClick();
		Intent sms = shadowOf(mine).getNextStartedActivity();
		assertEquals("smsto:" + a.getPhone(), sms.getDataString());
		// The text message body mentions the task kind 找家教.
		assertTrue(sms.getStringExtra("sms_body").contains("找家教"));

		// report it done: an explanation is required
		mine.findViewById(R.id.btn_object_wancheng).performClick();
		// An explanation of only a space counts as empty and is refused.
		answer(R.id.et_msginfo, " ", R.id.btn_ok);
		assertEquals("完成说明不能为空", toast());
		mine.findViewById(R.id.btn_object_wancheng).performClick();
		answer(R.id.et_msginfo, "讲完了", R.id.btn_ok);
		waitFor(mine::isFinishing);
		assertEquals("任务已完成", toast());

		// the publisher opens the task from 我发布的任务, handles the accepter and confirms with a rating
		login(a.getPhone());
		menu(MenuAdapter.TaskPublished);
		assertEquals("1", count());
		assertEquals("已完成待确认", state(1));
		CheckSeekTutorActivity pub = tapRow(1, CheckSeekTutorActivity.class);
		// Once someone has accepted, the handle button is shown and stopping the task is refused.
		assertTrue(pub.findViewById(R.id.btn_object_chuli).isShown());
		pub.findViewById(R.id.btn_object_zhongzhi).performClick();
		assertEquals("已经有人接受了此任务,不能终止此任务", toast());
		pub.findViewById(R.id.btn_object_chuli).performClick();
		// The handle screen is started after a server answer, so the test waits for a queued
		// intent. peek leaves the intent in the queue for the get below.
		waitFor(() -> shadowOf(pub).peekNextStartedActivity() != null);
		HandleTaskActivity handle = start(HandleTaskActivity.class, shadowOf(pub).getNextStartedActivity());
		ListView accepters = (ListView) handle.findViewById(R.id.handletask_listview);
		// Accepter rows come after the header views, so the first accepter sits at the header
		// count.
		int row = accepters.getHeaderViewsCount();
		View item = accepters.getAdapter().getView(row, null, accepters);
		assertEquals("已完成待确认评价", ((TextView) item.findViewById(R.id.handletask_tv_status)).getText().toString());
		accepters.performItemClick(item, row, row);
		ConfirmAndAssessmentActivity confirm = start(ConfirmAndAssessmentActivity.class,
				shadowOf(handle).getNextStartedActivity());
		assertEquals("讲完了", ((TextView) confirm.findViewById(R.id.confirm_tv_taskexplain)).getText().toString());
		// Confirming without a rating and comment is refused. A 4-star rating and a comment pay
		// the reward and finish both the confirm and handle screens.
		confirm.findViewById(R.id.confirm_complete).performClick();
		assertEquals("对接受者的评价不能为空", toast());
		((RatingBar) confirm.findViewById(R.id.confirm_ratingbar)).setRating(4);
		((TextView) confirm.findViewById(R.id.confirm_et_comment)).setText("很好");
		confirm.findViewById(R.id.confirm_complete).performClick();
		waitFor(() -> confirm.isFinishing() && handle.isFinishing());
		assertEquals(30f, server.balance(b.getUserId()), 0f);
		reload();
		// After reload, the reopened handle screen shows the given rating of 4 on the same
		// accepter row.
		CheckSeekTutorActivity again = tapRow(1, CheckSeekTutorActivity.class);
		again.findViewById(R.id.btn_object_chuli).performClick();
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		ListView given = (ListView) start(HandleTaskActivity.class, shadowOf(again).getNextStartedActivity())
				.findViewById(R.id.handletask_listview);
		View stars = given.getAdapter().getView(row, null, given);
		assertEquals(4f, ((RatingBar) stars.findViewById(R.id.handletask_ratingbar)).getRating(), 0f);
		// the next task screen, before its accepters arrive, never lists this task's accepter
		ListView none = (ListView) Robolectric.buildActivity(CheckSeekTutorActivity.class, new Intent(main,
				CheckSeekTutorActivity.class).putExtra("teacherEntity", tutor())).create().get()
				.findViewById(R.id.handletask_listview);
		// Only create runs, so the count of 0 is what the new screen shows before any server
		// reply.
		assertEquals(0, none.getAdapter().getCount());

		// the accepter rates the publisher back
		login(b.getPhone());
		// In b's accepted list the task now reads 任务完成 and offers a rate-back button, which opens
		// AssessmentPublisherActivity for a result.
		menu(MenuAdapter.TaskAccepted);
		assertEquals("1", count());
		assertEquals("任务完成", state(1));
		CheckSeekTutorActivity done = tapRow(1, CheckSeekTutorActivity.class);
		assertEquals(View.VISIBLE, done.findViewById(R.id.btn_object_huiping).getVisibility());
		done.findViewById(R.id.btn_object_huiping).performClick();
		AssessmentPublisherActivity rate = start(AssessmentPublisherActivity.class,
				shadowOf(done).getNextStartedActivityForResult().intent);
		// The rate-back screen first shows the publisher's rating and comment of the accepter.
		assertEquals(4f, ((RatingBar) rate.findViewById(R.id.confirm_ratingbar)).getRating(), 0f);
		assertEquals("很好", ((TextView) rate.findViewById(R.id.confirm_tv_taskexplain)).getText().toString());
		rate.findViewById(R.id.confirm_complete).performClick();
		assertEquals("回评说明和评分不能为空", toast());
		((RatingBar) rate.findViewById(R.id.confirm_ratingbar)).setRating(5);
		((TextView) rate.findViewById(R.id.confirm_et_comment)).setText("老板大方");
		rate.findViewById(R.id.confirm_complete).performClick();
		waitFor(rate::isFinishing);
		assertEquals("评价成功", toast());
		login(a.getPhone());
		menu(MenuAdapter.TaskPublished);
		assertEquals("1", count());
		assertEquals("任务完成", state(1));
		// The entity behind the row carries every stored field: b's rate-back text and score 5.0,
		// plus a's award 4 and comment.
		FamilyTeacherEntity rated = (FamilyTeacherEntity) list().getExpandableListAdapter().getChild(1, 0);
		UserReceptionTask r = rated.getUserReceptionTaskList().get(0);
		assertEquals("老板大方", r.getTaskevaluate());
		assertEquals("5.0", r.getTaskscore());
		assertEquals("4", r.getAward());
		assertEquals("很好", r.getMsgshow());
	}

	@Test
	public void objectTaskAbandonedThenDeletedFromAcceptedList() {
		// The accepter is registered right after publishing, and main is built as that user.
		register(100);
		ObjectEntity o = object();
		publish(o, 20, new ArrayList<AccessoryEntity>());
		register(0);
		main();
		// The accept is not awaited; the accepted list is polled until it counts the task.
		toAccept(CheckObjectActivity.class, "objectEntity", o).findViewById(R.id.btn_object_jieshou).performClick();
		reloadUntil(() -> "1".equals(count()));
		CheckObjectActivity mine = tapRow(0, CheckObjectActivity.class);
		assertEquals("小红", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
		mine.findViewById(R.id.btn_object_fangqi).performClick();
		answer(R.id.et_msginfo, "没空", R.id.btn_ok);
		waitFor(mine::isFinishing);
		assertEquals("任务已放弃", toast());

		// The abandoned task stays listed. Its screen's accept button turns into a delete button
		// once the state has loaded, which is why the text is polled.
		reloadUntil(() -> "任务已放弃".equals(state(0)));
		CheckObjectActivity gone = tapRow(0, CheckObjectActivity.class);
		Button delete = (Button) gone.findViewById(R.id.btn_object_jieshou);
		waitFor(() -> "删除任务".equals(delete.getText().toString()));
		delete.performClick();
		// The screen finishes as soon as delete is tapped, before any server answer, so the toast
		// and the count are polled.
		assertTrue(gone.isFinishing());
		waitFor(() -> "任务已删除".equals(toast()));
		reloadUntil(() -> "0".equals(count()));

		// the list's reply comes after the user has left it for 我的钱包
		Fragment accepted = main.getFragmentManager().findFragmentById(R.id.main_rl);
		// Switching to the wallet detaches the fragment. The reply below is delivered to its
		// handler as message 1000 with a real list from the server, and the test passes if
		// dispatching it does not throw.
		menu(MenuAdapter.MyWallet);
		assertFalse(accepted.isAdded());
		Object reply = await(h -> TaskUtils.getMyJieShouTaskList(h, 0));
		ReflectionHelpers.<Handler>getField(accepted, "handler").dispatchMessage(Message.obtain(null, 1000, reply));
	}

	@Test
	public void relationTaskStoppedThenDeleted() {
		User a = register(50);
		publish(relation(), 10, new ArrayList<AccessoryEntity>());
		// Publishing from 50 with a reward of 10 leaves 40.
		assertEquals(40f, server.balance(a.getUserId()), 0f);
		menu(MenuAdapter.TaskPublished);
		assertEquals("1", count());
		assertEquals("已发布待接受", state(2));
		tapRow(2, CheckSeekRelationshipActivity.class).findViewById(R.id.btn_object_chuli).performClick();
		// With no accepter, handling is refused with a toast, so the row is tapped again to get a
		// screen for stopping.
		assertEquals("亲，还没有人接受任务哦，试试追加赏金吧。", toast());
		CheckSeekRelationshipActivity mine = tapRow(2, CheckSeekRelationshipActivity.class);
		mine.findViewById(R.id.btn_object_zhongzhi).performClick();
		answer(R.id.et_msginfo, "", R.id.btn_ok);
		assertEquals("终止说明不能为空", toast());
		mine.findViewById(R.id.btn_object_zhongzhi).performClick();
		answer(R.id.et_msginfo, "不需要了", R.id.btn_ok);
		waitFor(mine::isFinishing);
		assertEquals("任务已终止", toast());
		// Stopping an unaccepted task refunds the reward, bringing the balance back to 50.
		assertEquals(50f, server.balance(a.getUserId()), 0f);

		reloadUntil(() -> "任务终止".equals(state(2)));
		CheckSeekRelationshipActivity stopped = tapRow(2, CheckSeekRelationshipActivity.class);
		Button delete = (Button) stopped.findViewById(R.id.btn_object_jieshou);
		assertEquals("删除任务", delete.getText().toString());
		delete.performClick();
		assertTrue(stopped.isFinishing());
		waitFor(() -> "任务已删除".equals(toast()));
		// After deletion the row is still listed, now with the deleted state.
		reloadUntil(() -> "任务已删除".equals(state(2)));
		// a stop the server refuses (it has no such task) is told as failed and the screen stays
		RelationEntity unknown = relation();
		// Built locally and never published, so the server does not know this task.
		unknown.setTaskstatus("0");
		CheckSeekRelationshipActivity refused = start(CheckSeekRelationshipActivity.class, new Intent(main,
				CheckSeekRelationshipActivity.class).putExtra("relationEntity", unknown).putExtra("type", Constants.INIT_TYPE_ZHUIJIA));
		refused.findViewById(R.id.btn_object_zhongzhi).performClick();
		answer(R.id.et_msginfo, "不需要了", R.id.btn_ok);
		waitFor(() -> "任务终止失败".equals(toast()));
		assertTrue(!refused.isFinishing());
	}

	@Test
	public void rewardAddedToObjectTaskFromBalance() {
		// 100 less the 10 paid at publish leaves 90. Topping up 20 leaves 70 and raises the listed
		// reward to 30.0.
		User a = register(100);
		publish(object(), 10, new ArrayList<AccessoryEntity>());
		menu(MenuAdapter.TaskPublished);
		assertEquals("1", count());
		CheckObjectActivity mine = tapRow(0, CheckObjectActivity.class);
		View add = mine.findViewById(R.id.btn_object_zhuijia);
		add.performClick();
		// A non-numeric amount never reaches the next dialog, so btn_xc is absent.
		answer(R.id.et_money, "abc", R.id.btn_ok);
		assertNull(dialog().findViewById(R.id.btn_xc));
		add.performClick();
		answer(R.id.et_money, "20", R.id.btn_ok);
		// After a valid amount, btn_xc leads to the pay-password prompt. An empty password is
		// refused, and the flow restarts from the top-up button.
		waitFor(() -> dialog().findViewById(R.id.btn_xc) != null);
		dialog().findViewById(R.id.btn_xc).performClick();
		answer(R.id.tv_zhifupwd, "", R.id.btn_ok);
		assertEquals("支付密码不能为空", toast());
		add.performClick();
		answer(R.id.et_money, "20", R.id.btn_ok);
		waitFor(() -> dialog().findViewById(R.id.btn_xc) != null);
		dialog().findViewById(R.id.btn_xc).performClick();
		answer(R.id.tv_zhifupwd, "8888", R.id.btn_ok);
		// Success appears as a dialog title that shows the amount as a float, 20.0.
		waitFor(() -> dialog().findViewById(R.id.tv_title) != null && "您已经成功追加20.0元赏金"
				.equals(((TextView) dialog().findViewById(R.id.tv_title)).getText().toString()));
		assertEquals(70f, server.balance(a.getUserId()), 0f);
		dialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(mine.isFinishing());
		// Once reloaded, the list's reward column shows 10 + 20 as 30.0.
		reloadUntil(() -> "30.0".equals(((TextView) list().getExpandableListAdapter().getChildView(0, 0, true, null, list())
				.findViewById(R.id.etlistitem_child_tv_reward)).getText().toString()));
	}

	@Test
	public void sharedAndComplainedAboutObjectTaskWithoutMessage() {
		// a publishes and b, the current user, opens the task to accept it, so the complaint names
		// b as the complainer and a as the user complained about.
		User a = register(50);
		ObjectEntity o = object();
		publish(o, 10, new ArrayList<AccessoryEntity>());
		User b = register(0);
		CheckObjectActivity task = toAccept(CheckObjectActivity.class, "objectEntity", o);
		TextView title = (TextView) task.findViewById(R.id.common_title_right_tv);
		assertEquals("分享与投诉", title.getText().toString());
		// ShareSDK's test hooks here make Sina Weibo authorised and record shares; each recorded
		// entry starts with the platform name and a colon.
		ShareSDK.setAuthorisedForTest(SinaWeibo.NAME, true);
		title.performClick();
		// In the title's dialog, left_button leads to sharing and right_button to complaining.
		dialog().findViewById(R.id.left_button).performClick();
		ListView platforms = ((AlertDialog) dialog()).getListView();
		assertEquals(SinaWeibo.NAME, platforms.getItemAtPosition(0));
		platforms.performItemClick(null, 0, 0);
		assertEquals("分享成功", toast());
		List<String> shared = ShareSDK.getSharedForTest();
		assertTrue(shared.get(shared.size() - 1).startsWith(SinaWeibo.NAME + ":"));
		title.performClick();
		dialog().findViewById(R.id.right_button).performClick();
		answer(R.id.et_msginfo, "", R.id.btn_ok);
		assertEquals("投诉内容不能为空", toast());
		title.performClick();
		dialog().findViewById(R.id.right_button).performClick();
		answer(R.id.et_msginfo, "虚假任务", R.id.btn_ok);
		waitFor(() -> "投诉成功，我们将尽快处理".equals(toast()));
		List<JsonObject> all = server.complaints();
		JsonObject c = all.get(all.size() - 1);
		assertEquals("虚假任务", c.get("content").getAsString());
		assertEquals(o.getObjectid(), c.get("complainttaskid").getAsString());
		assertEquals(b.getUserId(), c.get("userid").getAsString());
		assertEquals(a.getUserId(), c.get("complaintuserid").getAsString());
	}

	@Test
	public void tutorTaskVoiceNoteDownloadedAndPlayed() throws IOException {
		register(50);
		FamilyTeacherEntity t = tutor();
		// The 5-byte voice file is written to the audio save path for the tutor id before
		// publishing, so getTutorAccessoryEntities can send it as the task's media.
		FileOutputStream out = new FileOutputStream(FileUtil.getSavePath(FileUtil.SaveType_Audio, t.getTeacherid()));
		out.write("voice".getBytes());
		out.close();
		publish(t, 10, FileUtil.getTutorAccessoryEntities(t.getTeacherid()));
		register(0);
		// the task as Home's map gets it from the server
		List<FamilyTeacherEntity> map = (List<FamilyTeacherEntity>) JsonUtil.getInstance().fromJSON(new TypeToken<List<FamilyTeacherEntity>>() {
		}.getType(), (String) await(h -> TaskUtils.getAllTaskListByType(h, 0, 2)));
		// The task list is fetched with type 2 as Home's map fetches it, so the accepting screen
		// gets the server's copy of the entity.
		FamilyTeacherEntity shown = null;
		// Keeps the last entry whose id matches the published tutor; the result stays null if the
		// list lacks it.
		for (FamilyTeacherEntity e : map) {
			shown = t.getTeacherid().equals(e.getTeacherid()) ? e : shown;
		}
		File heard = new File(FileUtil.getSavePath(FileUtil.SaveType_Audio, t.getTeacherid()));
		// ShadowMediaPlayer needs media info for the path before it can play; here it is 1000 ms
		// long with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(heard.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		toAccept(CheckSeekTutorActivity.class, "teacherEntity", shown).findViewById(R.id.iv_voice).performClick();
		waitFor(() -> dialog().findViewById(R.id.iv_play) != null);
		// The local file still holds the 5 bytes written before publishing.
		assertEquals(5, heard.length());
		// a voice note the server no longer has
		heard.delete();
		// Appending 0 to the audio reference names a file the server lacks. With the local copy
		// deleted, the screen can only report that there is no voice.
		shown.setOtherauddio(shown.getOtherauddio() + "0");
		toAccept(CheckSeekTutorActivity.class, "teacherEntity", shown).findViewById(R.id.iv_voice).performClick();
		waitFor(() -> "还没有语音".equals(toast()));
	}
}
