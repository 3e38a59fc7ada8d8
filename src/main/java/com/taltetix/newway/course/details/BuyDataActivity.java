/*
 * Runs a purchase screen for one course: it loads the course's price, lets the user apply a redeem
 * code and pick one of two payment ways, then places the order. Three requests share the inherited
 * url, hashMap and stated fields: classData, actual and pay each set them and call
 * userPresenter.getUser, and success branches on stated (0, 1, other) to read the matching
 * response. The payment way flows from selectLife through selected into life, which pay sends as
 * way and success reads again to hand off to the WeChat SDK or payZFB, or to finish directly. A
 * sticky EventBus Address event, received between onStart and onStop, fills the delivery fields.
 */
package com.taltetix.newway.course.details;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.first.util.Helper;
import com.taltetix.first.util.ToastUtil;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.Address;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.custom.BackEditText;
import com.taltetix.newway.mine.mycourse.update.AddressActivity;
import com.taltetix.newway.util.ApiData;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;
import com.taltetix.newway.wxapi.PayZFB;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyDataActivity extends AppActivity<DataSource<UserData>, Nullable> implements TextView.OnEditorActionListener, BackEditText.BackListener, TextWatcher {
    PayZFB payZFB;
    IWXAPI api;
    @Bind(R.id.iv_book)
    ImageView ivBook;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_range)
    TextView tvRange;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_addressee)
    TextView tvAddressee;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.ly_address)
    LinearLayout lyAddress;
    @Bind(R.id.tv_buy_address)
    TextView tvBuyAddress;
    @Bind(R.id.et_redeem)
    BackEditText etRedeem;
    @Bind(R.id.tv_redeem)
    TextView tvRedeem;
    @Bind(R.id.tv_old_price)
    TextView tvOldPrice;
    @Bind(R.id.tv_freight)
    TextView tvFreight;
    @Bind(R.id.tv_discount)
    TextView tvDiscount;
    @Bind(R.id.tv_actual)
    TextView tvActual;
    @Bind(R.id.iv_wx)
    ImageView ivWx;
    @Bind(R.id.iv_zfb)
    ImageView ivZfb;

    @Bind(R.id.tv_data_query)
    TextView tv_data_query;
    @Bind(R.id.ry_pay)
    RelativeLayout ry_pay;

    /**
     * select is the choice the next selectLife call applies, true meaning the first way;
     * selectLife flips it after use, so it holds the opposite of the current choice.
     */
    boolean select = true;
    /**
     * Stays null until a redeem code is accepted; pay uses its blankness to decide whether to send
     * the code and discount.
     */
    String actualPrice = null;
    String price;
    String discountsPrice;
    /**
     * 0 and 1 are the user's two choices, 2 means a code covered the whole price, 4 means the
     * listed price is 0.00; pay turns these into the way string.
     */
    int selected = 0;
    /**
     * Set only by a tv_sure_buy click that passes the address checks, and read again in success
     * when the order reply comes back; null before that.
     */
    String life;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_buy_data;
    }

    @Override
    protected void initView() {
        init(getString(R.string.class_buy_data));
        SharedUtil.personal(this);
        payZFB = new PayZFB(this);
        ActivityManager.getInstance().addActivity(this);
        // This instance is the one later passed to weiXin from success.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        classData();
        // A saved province name counts as a stored address, so the fields are filled from it and
        // the link shows the update text; otherwise only the add-address text is set.
        if (!StringUtils.isSpace(SharedUtil.getString("district_province_name", null))) {
            tvBuyAddress.setText(Html.fromHtml(getString(R.string.buy_update)));
            tvRange.setText(SharedUtil.getString("district_province_name", null) + "\t" + SharedUtil.getString("district_city_name", null) + "\t" +
                    SharedUtil.getString("district_county_name", null));
            tvAddress.setText(SharedUtil.getString("street", null));
            tvAddressee.setText(SharedUtil.getString("reciever", null));
            tvPhone.setText(SharedUtil.getString("contact", null));
        } else {
            tvBuyAddress.setText(Html.fromHtml(getString(R.string.buy_address)));
        }
        // The activity listens to the code field itself: the done key hides the keyboard and
        // clearing the text undoes a redeem result.
        etRedeem.setOnEditorActionListener(this);
        etRedeem.setBackListener(this);
        etRedeem.addTextChangedListener(this);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        // stated 0 is the course page requested by classData.
        if (stated == 0) {
            Helper.getHelper().imageGlide(this, ApiData.imageUrl + user.getData().getThumb(), ivBook);
            tvName.setText(user.getData().getTitle());
            price = user.getData().getPrice();
            // Only the exact string 0.00 marks the course free: selected becomes 4, which pay
            // sends as way 4, and the payment choices are hidden.
            if (price.equals("0.00")) {
                selected = 4;
                ry_pay.setVisibility(View.GONE);
            } else {
                ry_pay.setVisibility(View.VISIBLE);
            }
            // Until a code is applied, the listed, original and actual prices all show the same
            // value.
            tvMoney.setText("¥" + user.getData().getPrice());
            tvOldPrice.setText("¥" + user.getData().getPrice());
            tvActual.setText("¥" + user.getData().getPrice());
            tvFreight.setText("¥" + user.getData().getCarriage());
        } else if (stated == 1) {
            if (user.getData().getState().equals("1")) {
                ToastUtils.showShortToast("该兑换码已经使用");
            } else {
                tv_data_query.setVisibility(View.GONE);
                // type picks the label shown before num: 0, 1, or any other value.
                if (user.getData().getType().equals("0")) {
                    tvRedeem.setText("全额抵扣：" + "¥" + user.getData().getNum());
                } else if (user.getData().getType().equals("1")) {
                    tvRedeem.setText("固定金额：" + "¥" + user.getData().getNum());
                } else {
                    tvRedeem.setText("百分比折扣：" + "¥" + user.getData().getNum());
                }
                discountsPrice = user.getData().getDiscountsPrice();
                tvActual.setText("¥" + user.getData().getActualPrice());
                // An actual price of exactly 0 means the code covers everything: selected becomes
                // 2, which pay sends as way 3, and success then finishes without a payment SDK.
                if (user.getData().getActualPrice().equals("0")) {
                    selected = 2;
                    ry_pay.setVisibility(View.GONE);
                } else {
                    ry_pay.setVisibility(View.VISIBLE);
                }
                tvDiscount.setText("¥" + user.getData().getDiscountsPrice());
                actualPrice = user.getData().getActualPrice();
            }
        } else {
            // Any other stated is the order reply from pay, and life picks how to finish: 2 hands
            // the reply's fields to the WeChat SDK, 1 passes its sign to payZFB, and any other
            // value (3 or 4) is treated as paid, so a sticky MyEvent with pay state 0 is posted
            // for later subscribers and the screen closes.
            if (life.equals("2")) {
                if (isWXAppInstalledAndSupported()) {
                    weiXin(user.getData(), api);
                } else {
                    ToastUtil.showShort(this, "请先安装微信客户端");
                }
            } else if (life.equals("1")) {
                payZFB.payZfb(user.getData().getSign());
            } else {
                ToastUtils.showShortToast("购买成功");
                MyEvent myEvent = new MyEvent();
                myEvent.setPayState(0);
                EventBus.getDefault().postSticky(myEvent);
                finish();
            }
        }
    }

    @Override
    public void back(TextView textView) {

    }

    /**
     * The five ids here match the listeners set in the binder, all of which call this method.
     */
    @OnClick({R.id.tv_buy_address, R.id.tv_data_query, R.id.ly_wx, R.id.ly_zfb, R.id.tv_sure_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_buy_address:
                Help.getHelp().Jump(BuyDataActivity.this, AddressActivity.class, null);
                break;
            case R.id.ly_wx:
                select = true;
                selectLife();
                break;
            case R.id.ly_zfb:
                select = false;
                selectLife();
                break;
            case R.id.tv_data_query:
                if (!StringUtils.isSpace(etRedeem.getText().toString())) {
                    actual();
                } else {
                    ToastUtils.showShortToast("请输入邀请码!");
                }
                break;
            // The four delivery fields are checked in order, and only the first empty one is
            // reported.
            case R.id.tv_sure_buy:
                if (StringUtils.isEmpty(tvRange.getText())) {
                    ToastUtils.showShortToast("地址范围不能为空!");
                } else if (StringUtils.isEmpty(tvAddress.getText())) {
                    ToastUtils.showShortToast("详情地址不能为空!");
                } else if (StringUtils.isEmpty(tvAddressee.getText())) {
                    ToastUtils.showShortToast("收货人不能为空!");
                } else if (StringUtils.isEmpty(tvPhone.getText())) {
                    ToastUtils.showShortToast("收货人电话不能为空!");
                } else {
                    // Maps selected to the way string: 0 to 2, 1 to 1, 4 to 4, anything else (in
                    // practice 2) to 3.
                    if (selected == 0) {
                        life = "2";
                    } else if (selected == 1) {
                        life = "1";
                    } else if (selected == 4) {
                        life = "4";
                    } else {
                        life = "3";
                    }
                    pay();
                }
                break;
        }
    }

    /**
     * Example: tapping ly_zfb sets select to false, so selected becomes 1 and the second icon is
     * marked, then select flips to true.
     */
    public void selectLife() {
        if (select) {
            selected = 0;
            ivWx.setImageResource(R.drawable.buy_select);
            ivZfb.setImageResource(R.drawable.buy_select_no);
        } else {
            selected = 1;
            ivWx.setImageResource(R.drawable.buy_select_no);
            ivZfb.setImageResource(R.drawable.buy_select);
        }
        select = !select;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes every editor action, not only done.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            //获取InputMethodManager系统服务
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            //收起虚拟键盘
            im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return true;
    }

    /**
     * stated must be set before getUser so success knows which reply it receives, and hashMap is
     * cleared because all three requests share it; the intent extras must carry classId.
     */
    public void classData() {
        stated = 0;
        url = "Course/buyCoursePage";
        hashMap.clear();
        hashMap.put("courseID", getIntent().getExtras().getString("classId"));
        userPresenter.getUser();
    }

    /**
     * Sends the typed code with the course id; the reply lands in the stated 1 branch of success.
     */
    public void actual() {
        stated = 1;
        url = "Course/actualPayment";
        hashMap.clear();
        hashMap.put("code", etRedeem.getText().toString());
        hashMap.put("courseID", getIntent().getExtras().getString("classId"));
        userPresenter.getUser();
    }

    public void pay() {
        url = "Pay/orderPay";
        stated = 2;
        hashMap.clear();
        // With a code accepted, the code, discountsPrice and the reply's actualPrice are sent;
        // with none, actualPrice is sent equal to price, e.g. both 99.00.
        if (!StringUtils.isSpace(actualPrice)) {
            hashMap.put("code", etRedeem.getText().toString());
            hashMap.put("discountsPrice", discountsPrice);
            hashMap.put("actualPrice", actualPrice);
        } else {
            hashMap.put("actualPrice", price);
        }
        hashMap.put("price", price);
        hashMap.put("way", life);
        hashMap.put("courseID", getIntent().getExtras().getString("classId"));
        userPresenter.getUser();
    }

    public boolean isWXAppInstalledAndSupported() {
        // A separate instance is used only to ask whether the app is installed and supports the
        // API; the api field is not touched.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();

        return sIsWXAppInstalledAndSupported;
    }

    /*调用微信支付*/
    public void weiXin(final UserData userWx, IWXAPI api) {
        // Copies the order reply's fields into a PayReq; any exception while building or sending
        // it is shown as a toast instead of propagating.
        try {
            PayReq req = new PayReq();
            req.appId = userWx.getAppid();
            req.partnerId = userWx.getPartnerid();
            req.prepayId = userWx.getPrepayid();
            req.nonceStr = userWx.getNoncestr();
            req.timeStamp = String.valueOf(userWx.getTimestamp());
            req.packageValue = userWx.getPackageX();
            req.sign = userWx.getSign();
            api.sendReq(req);//唤起微信支付
        } catch (Exception e) {
            Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Because it is sticky, registering in onStart delivers the last posted Address at once, so an
     * address posted while this screen was stopped still appears; an address with a blank province
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMoonEvent(Address address) {
        if (!StringUtils.isSpace(address.getDistrict_province_name())) {
            tvRange.setText(address.getDistrict_province_name() + "\t" + address.getDistrict_city_name() + "\t" +
                    address.getDistrict_county_name());
            tvAddress.setText(address.getStreet());
            tvAddressee.setText(address.getReciever());
            tvPhone.setText(address.getContact());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started; events posted between onStop and the next onStart reach
        // this screen only if they are sticky.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit but acts only when the field becomes blank.
        if (StringUtils.isSpace(s.toString())) {
            tv_data_query.setVisibility(View.VISIBLE);
            tvRedeem.setText("");
            // Back on the list price, with a payment choice again after a full deduction.
            actualPrice = null;
            tvDiscount.setText("");
            tvActual.setText("¥" + price);
            // After a full deduction (selected 2), the choices come back with the first way
            // picked, because select true makes selectLife set selected to 0; a free course
            // (selected 4) is left as it is.
            if (selected == 2) {
                select = true;
                selectLife();
                ry_pay.setVisibility(View.VISIBLE);
            }
        }
    }
}
