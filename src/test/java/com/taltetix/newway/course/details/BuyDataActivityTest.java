/*
 * Drives the purchase page BuyDataActivity and the address editor AddressActivity against the
 * local API server, covering prices, redeem codes, the address and both payment routes. setUp logs
 * in and clears the sticky EventBus events, so a payment result posted in one test cannot reach
 * the next. tearDown resets the PayTask and WXAPIFactory test hooks to their defaults, which are
 * no WeChat app and an unpaid result. open() waits until the course name is filled, so each check
 * reads the server's reply. The orders and addresses the app creates are read back from the server
 * object returned by StandIn.start().
 */
package com.taltetix.newway.course.details;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.mine.mycourse.update.AddressActivity;
import com.taltetix.newway.util.SharedUtil;
import com.taltetix.newway.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.taltetix.newway.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a course: the purchase page, redeem codes, the delivery address and paying. */
@RunWith(RobolectricTestRunner.class)
public class BuyDataActivityTest {
    /**
     * Replaced on every open(); text(), redeem() and buy() act on whichever page was opened last.
     */
    private BuyDataActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.login("13800138000", "12345678");
        // Sticky events outlive activities and tests, so one left over here would be delivered to
        // the next page opened.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        // A null result restores the default outcome, in which a payment reports as not completed.
        PayTask.setTestResult(null);
        WXAPIFactory.reset();
    }

    /**
     * Writes an address into the shared preferences under the same keys the address editor fills;
     * without these keys, buying is refused with a toast.
     */
    private void saveAddress() {
        SharedUtil.saveString("district_province_name", "江苏");
        SharedUtil.saveString("district_city_name", "南京市");
        SharedUtil.saveString("district_county_name", "玄武区");
        SharedUtil.saveString("street", "中山路88号");
        SharedUtil.saveString("reciever", "张三");
        SharedUtil.saveString("contact", "13800138000");
    }

    private ActivityController<BuyDataActivity> open(String classId) throws Exception {
        ActivityController<BuyDataActivity> controller = Robolectric.buildActivity(BuyDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BuyDataActivity.class).putExtra("classId", classId)).setup();
        activity = controller.get();
        // The page is usable only once the course reply has filled the name, which happens after
        // setup() returns.
        StandIn.await(() -> text(R.id.tv_name).length() > 0);
        return controller;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void redeem(String code) throws Exception {
        ((EditText) activity.findViewById(R.id.et_redeem)).setText(code);
        // The toast history is cleared so that a toast checked afterwards can only come from this
        // tap.
        ShadowToast.reset();
        click(activity.findViewById(R.id.tv_data_query));
    }

    private void buy() {
        ShadowToast.reset();
        click(activity.findViewById(R.id.tv_sure_buy));
    }

    /** Opens a picker row, waits for its list from the stand-in and picks a choice. */
    private static void choose(AddressActivity address, int row, String choice) throws Exception {
        // The previous dialog is kept so the wait below accepts only a newly shown dialog;
        // AlertDialog instances are ignored, so only the picker dialog counts.
        Dialog before = ShadowDialog.getLatestDialog();
        click(address.findViewById(row));
        StandIn.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog));
        StandIn.pick(choice);
    }

    @Test
    public void thePageShowsTheCourseAndAFreeOneNeedsNoPayment() throws Exception {
        open("3001");
        // Course 3001 costs 199.00 with a freight of 10.00 and shows the payment options.
        assertEquals("¥199.00", text(R.id.tv_money));
        assertEquals("¥10.00", text(R.id.tv_freight));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ry_pay).getVisibility());
        open("3003");
        // Course 3003 is free, so the payment options are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ry_pay).getVisibility());
    }

    @Test
    public void redeemCodesAreCheckedAndPriced() throws Exception {
        open("3001");
        redeem("");
        // An empty code is rejected with a toast and no request, so the check runs at once; a used
        // code is reported only after the server's reply.
        assertEquals("请输入邀请码!", ShadowToast.getTextOfLatestToast());
        redeem("USED30");
        StandIn.await(() -> "该兑换码已经使用".equals(ShadowToast.getTextOfLatestToast()));

        redeem("MINUS50");
        StandIn.await(() -> text(R.id.tv_redeem).length() > 0);
        assertEquals("固定金额：¥50.00", text(R.id.tv_redeem));
        assertEquals("¥50.00", text(R.id.tv_discount));
        // A fixed discount of 50 gives 199.00 - 50.00 = 149.00 as the actual price.
        assertEquals("¥149.00", text(R.id.tv_actual));
        // Once a code is applied, the query button hides; clearing the field shows it again and
        // empties the redeem label.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_data_query).getVisibility());

        ((EditText) activity.findViewById(R.id.et_redeem)).setText("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_data_query).getVisibility());
        assertEquals("", text(R.id.tv_redeem));

        redeem("OFF20");
        StandIn.await(() -> text(R.id.tv_redeem).length() > 0);
        // A percentage code gives 199.00 × 0.8 = 159.20.
        assertEquals("¥159.20", text(R.id.tv_actual));
        ((EditText) activity.findViewById(R.id.et_redeem)).setText("");
        redeem("FULL2026");
        StandIn.await(() -> text(R.id.tv_redeem).startsWith("全额抵扣"));
        assertEquals("¥0", text(R.id.tv_actual));
        // A full redemption brings the price to ¥0 and hides the payment options; clearing the
        // code restores both the price and the options.
        assertEquals(View.GONE, activity.findViewById(R.id.ry_pay).getVisibility());
        ((EditText) activity.findViewById(R.id.et_redeem)).setText("");
        assertEquals("¥199.00", text(R.id.tv_actual));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ry_pay).getVisibility());
    }

    @Test
    public void theAddressIsEditedAndShownOnThePurchasePage() throws Exception {
        ActivityController<BuyDataActivity> page = open("3002");
        // Account 1001 starts with no address range.
        assertEquals("", text(R.id.tv_range));
        click(activity.findViewById(R.id.tv_buy_address));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
        // The purchase page is paused and stopped so that restart().resume() later runs its resume
        // path with the new address.
        page.pause().stop();

        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, next).setup().get();
        click(address.findViewById(R.id.tv_keep));
        assertEquals("请选择省/市", ShadowToast.getTextOfLatestToast());
        // The pickers are filled in order (province, then city, then district), and saving between
        // the steps shows which choice is still missing.
        choose(address, R.id.ry_save, "广东");
        choose(address, R.id.ry_county, "深圳市");
        click(address.findViewById(R.id.tv_keep));
        assertEquals("请选择乡/镇", ShadowToast.getTextOfLatestToast());
        choose(address, R.id.ry_town, "南山区");
        click(address.findViewById(R.id.tv_keep));
        // With all three choices made but the street empty, the toast is the app's own p_address
        // string.
        assertEquals(address.getString(R.string.p_address), ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.et_address)).setText("科技园1号");
        ((EditText) address.findViewById(R.id.et_addressee)).setText("李四");
        ((EditText) address.findViewById(R.id.et_phone)).setText("12345");
        click(address.findViewById(R.id.tv_keep));
        // A five-digit phone number fails the format check, while an eleven-digit one passes.
        assertEquals("手机号码格式错误!", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.et_phone)).setText("13912345678");
        click(address.findViewById(R.id.tv_keep));
        // A successful save finishes the editor, updates the shared preferences and stores the
        // street on the server for user 1001.
        StandIn.await(address::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("南山区", SharedUtil.getString("district_county_name", null));
        assertEquals("科技园1号", StandIn.start().address("1001").get("street").getAsString());

        page.restart().resume();
        // After resuming, the page shows province, city and district joined by tabs, and the new
        // recipient.
        assertEquals("广东\t深圳市\t南山区", text(R.id.tv_range));
        assertEquals("李四", text(R.id.tv_addressee));
    }

    @Test
    public void buyingNeedsAnAddressAndAFreeCourseIsBoughtAtOnce() throws Exception {
        open("3003");
        buy();
        // Without a saved address, buying stops at a toast and no order is made.
        assertEquals("地址范围不能为空!", ShadowToast.getTextOfLatestToast());
        saveAddress();
        // The page is opened again so that a fresh instance reads the address just saved.
        open("3003");
        buy();
        StandIn.await(activity::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // A free course is bought without payment, and its order appears on the server.
        assertTrue(StandIn.start().orders().toString().contains("3003"));
    }

    /** Buys, then hands WeChat's answer to the screen the WeChat SDK starts with it. */
    private void payByWeChat() throws Exception {
        // Buys through WeChat, whose test SDK starts WXPayEntryActivity with the payment answer.
        // Building that activity delivers the answer, after which it finishes itself.
        buy();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
    }

    private JsonObject order(String courseID) {
        for (JsonObject order : StandIn.start().orders()) {
            // Orders are matched on both the course and the uid 1001, the account that setUp logs
            // in.
            if (order.get("courseID").getAsString().equals(courseID) && order.get("uid").getAsString().equals("1001")) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void paymentsAnswerUnpaidUnlessTheStandInIsSetToPay() throws Exception {
        saveAddress();
        open("3004");
        click(activity.findViewById(R.id.ly_wx));
        buy();
        // By default the WeChat app counts as not installed, so paying that way stops at this
        // toast.
        StandIn.await(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        WXAPIFactory.setTestWXAppInstalled(true);
        payByWeChat();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // The cancelled payment still leaves an order with state "0" and keeps the page open.
        assertEquals("0", order("3004").get("state").getAsString());
        assertTrue(!activity.isFinishing());

        redeem("OFF20");
        StandIn.await(() -> text(R.id.tv_redeem).length() > 0);
        ((EditText) activity.findViewById(R.id.et_redeem)).setText("");
        // Once the redeem code is cleared, the price returns to 299.00, and the Alipay order below
        // must carry that price rather than the discounted one.
        assertEquals("¥299.00", text(R.id.tv_actual));
        click(activity.findViewById(R.id.ly_zfb));
        assertEquals(R.drawable.buy_select, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.iv_zfb)).getDrawable()).getCreatedFromResId());
        buy();
        StandIn.await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("299.00", order("3004").get("actualPrice").getAsString());

        // Result "9000" makes the Alipay test hook report a completed payment, so the page
        // finishes.
        PayTask.setTestResult("9000");
        buy();
        StandIn.await(activity::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

        // The success above posted a sticky event; clearing it makes the event checked below come
        // only from the WeChat payment.
        EventBus.getDefault().removeAllStickyEvents();
        open("3004");
        WXAPIFactory.setTestPaid(true);
        payByWeChat();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // A completed WeChat payment leaves a sticky MyEvent with payState 0.
        assertEquals(0, EventBus.getDefault().getStickyEvent(MyEvent.class).getPayState());
    }
}
