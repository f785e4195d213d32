/*
 * Drives the wallet screens end to end under Robolectric. Each test registers a user through
 * AppTestBase, moves money on the server with TaskUtils calls, opens the wallet from the main
 * screen's menu, and then follows the activities the app starts, reading toasts and view texts.
 * The helpers fix the order of these steps: openWallet builds MainActivity and waits for the
 * expected balance, next turns the last started intent into a running activity, and openWithdraw
 * chains the two. Balances are compared as the exact strings the screens show, so a change in
 * number formatting breaks these tests.
 */
package com.teltenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alipay.android.app.sdk.AliPay;
import com.google.gson.JsonObject;
import com.teltenex.AppTestBase;
import com.teltenex.bean.DrawMoney;
import com.teltenex.bean.User;
import com.teltenex.fragment.MenuAdapter;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.WebServiceUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 28-31: the wallet, recharge, withdraw, the bill and bind accounts. */
public class WalletJobsTest extends AppTestBase {

	/**
	 * Set by openWallet or a test and kept so that a test can pause and resume the same main
	 * screen, which the wallet test relies on to make the balance load again.
	 */
	private ActivityController<MainActivity> main;

	@After
	public void unpaid() {
		// The paid flag is static in AliPay, so without this reset a test that sets it would leave
		// later recharges paid.
		AliPay.setPaidForTest(false);
	}

	/** Main screen, menu 我的钱包, and the balance the server gives. */
	private MainActivity openWallet(String balance) {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().menuFra.switchFragment(MenuAdapter.MyWallet);
		// The balance arrives after the fragment is shown, so this polls for the exact string,
		// e.g. "249.5元", rather than reading it once.
		waitFor(() -> balance.equals(text(main.get(), R.id.tv_mybalance)));
		return main.get();
	}

	private static String text(android.app.Activity a, int id) {
		View v = a.findViewById(id);
		// A missing view gives null instead of a NullPointerException, so polling can start before
		// the fragment's layout exists.
		return v == null ? null : ((TextView) v).getText().toString();
	}

	private static void fill(android.app.Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * getNextStartedActivity takes the intent off Robolectric's queue, so each call consumes the
	 * screen that the previous click started; the lifecycle is then run by hand up to resume, and
	 * the window is made visible.
	 */
	private <T extends android.app.Activity> T next(Class<T> clazz, android.app.Activity from) {
		ActivityController<T> screen = Robolectric.buildActivity(clazz, shadowOf(from).getNextStartedActivity())
				.create().start().postCreate(null).resume();
		waitFor(() -> true);
		return screen.visible().get();
	}

	@Test
	public void walletShowsAvailableAndFrozenFromServerAndOpensWithdrawFrom100() {
		User user = register(300);
		// The test expects register(300) to give 300 in all, so moving -50.5 leaves 249.5
		// available and 50.5 frozen.
		await(h -> TaskUtils.manageAccountBalance(0, user.getUserId(), "-50.5", "8888", h, 1));
		MainActivity a = openWallet("249.5元");
		assertEquals("冻结金额:50.5元", text(a, R.id.tv_myjdbalance));
		a.findViewById(R.id.layout_withdraw).performClick();
		// getNextStartedActivity also removes the intent, so the later assertNull sees only what
		// the third click started.
		assertEquals(WithdrawActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		await(h -> TaskUtils.manageAccountBalance(0, user.getUserId(), "-149.5", "8888", h, 1));
		// Pausing and resuming the main screen is what makes the wallet fetch the balance again
		// here.
		main.pause().resume();
		// 249.5 - 149.5 leaves exactly 100.0, and the withdraw screen still opens, so 100 itself
		// meets the minimum.
		waitFor(() -> "100.0元".equals(text(a, R.id.tv_mybalance)));
		a.findViewById(R.id.layout_withdraw).performClick();
		assertEquals(WithdrawActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		await(h -> TaskUtils.manageAccountBalance(0, user.getUserId(), "-50.5", "8888", h, 1));
		main.pause().resume();
		// Frozen is the sum of the three moves, 50.5 + 149.5 + 50.5 = 250.5, and 300 - 250.5 =
		// 49.5 stays available, which is below the minimum.
		waitFor(() -> "49.5元".equals(text(a, R.id.tv_mybalance)));
		assertEquals("冻结金额:250.5元", text(a, R.id.tv_myjdbalance));
		a.findViewById(R.id.layout_withdraw).performClick();
		assertEquals("提现最低金额为100元,你账户余额不足100元.", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void rechargeIsStoredOnlyWhenAlipayAnswersPaid() {
		User user = register(0);
		MainActivity a = openWallet("0.0元");
		a.findViewById(R.id.layout_chongzhi).performClick();
		CreditActicity credit = next(CreditActicity.class, a);
		// onOk is called directly with a null View; with the amount field empty the screen refuses
		// before any payment.
		credit.onOk(null);
		assertEquals("充值金额不能为空", toast());

		fill(credit, R.id.et_jinge, "50");
		credit.onOk(null);
		// AliPay is not marked paid, so the payment ends as cancelled: the balance stays 0 and the
		// screen stays open.
		waitFor(() -> "操作已经取消".equals(toast()));
		assertEquals(0f, server.balance(user.getUserId()), 0f);
		assertFalse(credit.isFinishing());

		AliPay.setPaidForTest(true);
		credit.onOk(null);
		// With the paid flag on, the same amount reaches the server; the balance of 50 and the
		// finishing screen are polled together because both come after the reply.
		waitFor(() -> server.balance(user.getUserId()) == 50f && credit.isFinishing());
	}

	@Test
	public void withdrawOverTheBalanceIsRefusedAndOneWithinItStored() {
		User user = register(150);
		WithdrawActivity w = openWithdraw("150.0");

		fill(w, R.id.ed_pwd, "8888");
		fill(w, R.id.ed_zhanghu, "pay@example.com");
		fill(w, R.id.ed_name, "张三");
		// Each later click changes one field and keeps the others valid, so each click expects
		// exactly one message: 200 above 150, then a wrong pay password, then an empty Alipay
		// account.
		fill(w, R.id.ed_jine, "200");
		w.findViewById(R.id.btn_commit).performClick();
		assertEquals("提现金额必须小于/等于账户余额", toast());
		fill(w, R.id.ed_jine, "100");
		fill(w, R.id.ed_pwd, "1111");
		w.findViewById(R.id.btn_commit).performClick();
		assertEquals("支付密码不正确", toast());
		fill(w, R.id.ed_zhanghu, "");
		fill(w, R.id.ed_pwd, "8888");
		w.findViewById(R.id.btn_commit).performClick();
		assertEquals("支付宝账户不能为空", toast());

		// to a bank card, the bank picked from the list
		w.findViewById(R.id.btn_tixianfangshi).performClick();
		// The method dialog's btn_pz switches the form to bank card, which has its own account,
		// name, amount and password fields.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pz).performClick();
		assertEquals(View.VISIBLE, w.findViewById(R.id.layout_tx_yhk).getVisibility());
		w.findViewById(R.id.layout_xzyhk).performClick();
		ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_common);
		// Position 1 of the bank list is expected to be the bank that the stored draw later
		// carries.
		shadowOf(banks).performItemClick(1);
		assertEquals("工商银行", text(w, R.id.tv_yhk));
		fill(w, R.id.ed_yhkzhanghu, "6222020000000000");
		fill(w, R.id.ed_yhkname, "张三");
		// A lone "." is refused as an amount before anything is sent.
		fill(w, R.id.ed_yhkjine, ".");
		fill(w, R.id.ed_yhpwd, "8888");
		w.findViewById(R.id.btn_commit).performClick();
		assertEquals("提现金额不正确", toast());
		fill(w, R.id.ed_yhkjine, "100");
		w.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> "提现申请已提交".equals(toast()));
		// 150 - 100 = 50 stays on the server once the bank-card request is accepted.
		assertEquals(50f, server.balance(user.getUserId()), 0f);
		assertTrue(w.isFinishing());
		// The server's recorded draws are read by reflection; the last one is this request, with
		// its bank under the key "hankname".
		List<JsonObject> draws = ReflectionHelpers.getField(server, "draws");
		assertEquals("工商银行", draws.get(draws.size() - 1).get("hankname").getAsString());
	}

	@Test
	public void withdrawWithAPayPasswordChangedElsewhereIsRefused() {
		User user = register(150);
		WithdrawActivity w = openWithdraw("150.0");
		// changed on another phone while this screen still holds 8888
		User changed = new User();
		changed.setUserId(user.getUserId());
		changed.setPaypsw("9999");
		// The pay password is changed on the server with a direct manageUser call of type 1, which
		// must answer "1"; the open screen is not told.
		assertEquals("1", WebServiceUtil.webServiceTools(Arrays.asList("type", "userJson"),
				Arrays.<Object>asList(1, JsonUtil.getInstance().toJSON(changed)), "manageUser"));
		fill(w, R.id.ed_pwd, "8888");
		fill(w, R.id.ed_zhanghu, "pay@example.com");
		fill(w, R.id.ed_name, "张三");
		fill(w, R.id.ed_jine, "100");
		w.findViewById(R.id.btn_commit).performClick();
		// The form passes the screen's own checks with 8888, so the refusal comes from the server,
		// and the balance stays at 150.
		waitFor(() -> "提现申请提交失败".equals(toast()));
		assertEquals(150f, server.balance(user.getUserId()), 0f);
	}

	/** 我的钱包 → 提现, once the screen has the balance. */
	private WithdrawActivity openWithdraw(String balance) {
		MainActivity a = openWallet(balance + "元");
		a.findViewById(R.id.layout_withdraw).performClick();
		WithdrawActivity w = next(WithdrawActivity.class, a);
		// WithdrawActivity loads the balance itself into its field moery as a string without the
		// unit, e.g. "150.0".
		waitFor(() -> balance.equals(ReflectionHelpers.getField(w, "moery")));
		return w;
	}

	private static String row(ListView lv, int i) {
		// The list has a header or footer, so its adapter is a HeaderViewListAdapter, and
		// positions here count bill rows only.
		ListAdapter bills = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// A null convertView makes the adapter build a fresh row; its operation, amount and status
		// labels are joined with spaces, e.g. "提现 -100.0元 进行中".
		View v = bills.getView(i, null, lv);
		return ((TextView) v.findViewById(R.id.mybill_tv_operation)).getText() + " "
				+ ((TextView) v.findViewById(R.id.mybill_tv_money)).getText() + " "
				+ ((TextView) v.findViewById(R.id.mybill_tv_status)).getText();
	}

	@Test
	public void billListsTheServerRowsWithSignsAndLabels() {
		User user = register(300);
		await(h -> TaskUtils.manageAccountBalance(0, user.getUserId(), "-50", "8888", h, 1));
		DrawMoney draw = new DrawMoney();
		draw.setUserid(user.getUserId());
		draw.setDrawbalance(100f);
		draw.setDrawtype("支付宝");
		await(h -> TaskUtils.drawMoney(draw, "8888", h, 1));
		// 300 - 50 - 100 = 150.0, because the -50 move and the 100 draw each lower the balance.
		MainActivity a = openWallet("150.0元");
		a.findViewById(R.id.layout_zhangdan).performClick();
		MyBillActivity bill = next(MyBillActivity.class, a);
		ListView lv = (ListView) bill.findViewById(R.id.mybill_listview);
		// Three rows are expected, newest first: the draw still in progress, the -50 move, and the
		// starting 300 shown as a recharge.
		waitFor(() -> rows(lv) == 3);
		assertEquals("提现 -100.0元 进行中", row(lv, 0));
		assertEquals("任务赏金 -50.0元 成功", row(lv, 1));
		assertEquals("充值 +300.0元 成功", row(lv, 2));

		((android.widget.RadioButton) bill.findViewById(R.id.rb_doing)).setChecked(true);
		// Checking rb_doing filters the list to rows still in progress, which leaves only the
		// draw.
		assertEquals(1, rows(lv));
		assertEquals("提现 -100.0元 进行中", row(lv, 0));
	}

	@Test
	public void bindAccountNotAuthorisedShowsItsMessage() {
		// ShareSDK's flags are static: Sina Weibo starts neither authorised nor granting access,
		// so the first bind fails.
		ShareSDK.setAuthorisedForTest(SinaWeibo.NAME, false);
		ShareSDK.setGrantsAccessForTest(SinaWeibo.NAME, false);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().menuFra.switchFragment(MenuAdapter.Setting);
		// Idling the main looper lets the switch to the settings fragment take effect before its
		// row is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.get().findViewById(R.id.layout_bindUserName).performClick();
		BindCountActivity bind = next(BindCountActivity.class, main.get());
		assertEquals("绑定", text(bind, R.id.bindcount_btn_sina));
		bind.findViewById(R.id.bindcount_btn_sina).performClick();
		waitFor(() -> "授权失败".equals(toast()));
		assertEquals("绑定", text(bind, R.id.bindcount_btn_sina));

		// With access granted the same button binds; a second click on the now bound button
		// unbinds it once the looper has run.
		ShareSDK.setGrantsAccessForTest(SinaWeibo.NAME, true);
		bind.findViewById(R.id.bindcount_btn_sina).performClick();
		waitFor(() -> "SinaWeibo绑定成功".equals(toast()));
		assertEquals("解除绑定", text(bind, R.id.bindcount_btn_sina));
		bind.findViewById(R.id.bindcount_btn_sina).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("绑定", text(bind, R.id.bindcount_btn_sina));
		// The grant flag is put back so that later tests see Sina Weibo refusing again.
		ShareSDK.setGrantsAccessForTest(SinaWeibo.NAME, false);
	}
}
