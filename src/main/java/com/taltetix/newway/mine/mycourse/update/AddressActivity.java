/*
 * Screen for entering a delivery address. The user picks a province, then a city, then a town,
 * each from a list the server returns and shows in a picker, and then types street, recipient and
 * phone. The counter addressNum is set by each list request and is read later by both the list
 * response and the picker selection. That is how a result is matched to its level, so the request
 * methods must set it before calling the presenter. Saving validates every field, sends an edit
 * request, and on success stores the address locally, posts a sticky Address event and closes.
 */
package com.taltetix.newway.mine.mycourse.update;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.first.util.ToastUtil;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.Address;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
添加收货地址
* */
public class AddressActivity extends AppActivity<DataSource<UserData>, DataSource<List<UserData>>> {
    /**
     * The tv_save id holds the province name, and the ry_save row is what opens the province list.
     */
    @Bind(R.id.tv_save)
    TextView tvProvince;
    @Bind(R.id.iv_index_save)
    ImageView ivIndexProvince;
    @Bind(R.id.tv_county)
    TextView tvCounty;
    @Bind(R.id.iv_index_county)
    ImageView ivIndexCounty;
    @Bind(R.id.tv_town)
    TextView tvTown;
    @Bind(R.id.iv_index_town)
    ImageView ivIndexTown;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.et_addressee)
    EditText etAddressee;
    @Bind(R.id.et_phone)
    EditText etPhone;
    /**
     * Each list pairs with the String list of the same level below it, index for index. A picker
     * shows the names, and its selected index is used to read the matching UserData with its id.
     */
    ArrayList<UserData> countyList;
    ArrayList<UserData> provinceList;
    ArrayList<UserData> townList;
    ArrayList<String> provinceStr;
    ArrayList<String> countyStr;
    ArrayList<String> townStr;
    /**
     * 0 means province, 1 city, 2 town. It is overwritten by each list request, so a response is
     * handled at the level of the most recent request.
     */
    int addressNum = 0;//地址选择项
    /**
     * These stay null until a picker selection or the restore in initView fills them, and
     * updateAddress sends them as they are.
     */
    String provinceId = null;
    String cityId = null;
    String townId = null;
    Address address;
    OptionsPickerView provincePicker, cityPicker, townPicker;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView() {
        init(getString(R.string.title_address));
        provinceList = new ArrayList<>();
        countyList = new ArrayList<>();
        townList = new ArrayList<>();
        provinceStr = new ArrayList<>();
        countyStr = new ArrayList<>();
        townStr = new ArrayList<>();
        // Values are restored only when a saved province id is present and not blank. They come
        // from the same keys that success writes, so a second visit opens prefilled.
        if (!StringUtils.isSpace(SharedUtil.getString("district_province_id", null))) {
            tvProvince.setText(SharedUtil.getString("district_province_name", null));
            tvCounty.setText(SharedUtil.getString("district_city_name", null));
            tvTown.setText(SharedUtil.getString("district_county_name", null));
            provinceId = SharedUtil.getString("district_province_id", null);
            cityId = SharedUtil.getString("district_city_id", null);
            townId = SharedUtil.getString("district_county_id", null);
            etAddress.setText(SharedUtil.getString("street", null));
            etAddressee.setText(SharedUtil.getString("reciever", null));
            etPhone.setText(SharedUtil.getString("contact", null));
        }
    }

    @Override
    public String getUrl() {
        // Returns whichever endpoint the last call to province, county, town or updateAddress
        // wrote into the inherited url field.
        return url;
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public void success(DataSource<UserData> user) {
        // Only updateAddress calls getUser, so this runs after an address was saved. The names are
        // taken from the text views and the ids from the fields that the pickers set.
        super.success(user);
        SharedUtil.personal(this);
        SharedUtil.saveString("district_province_id", provinceId);
        SharedUtil.saveString("district_city_id", cityId);
        SharedUtil.saveString("district_county_id", townId);
        SharedUtil.saveString("district_province_name", tvProvince.getText().toString());
        SharedUtil.saveString("district_city_name", tvCounty.getText().toString());
        SharedUtil.saveString("district_county_name", tvTown.getText().toString());
        SharedUtil.saveString("street", etAddress.getText().toString());
        SharedUtil.saveString("reciever", etAddressee.getText().toString());
        SharedUtil.saveString("contact", etPhone.getText().toString());
        address = new Address();
        address.setDistrict_city_name(tvCounty.getText().toString());
        address.setDistrict_province_name(tvProvince.getText().toString());
        address.setDistrict_county_name(tvTown.getText().toString());
        address.setContact(etPhone.getText().toString());
        address.setReciever(etAddressee.getText().toString());
        address.setStreet(etAddress.getText().toString());
        // The event is posted as sticky, so a subscriber that registers after this screen finishes
        // still receives the new address.
        EventBus.getDefault().postSticky(address);
        ToastUtils.showShortToast("添加成功");
        finish();
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        // With null data nothing is shown, and the lists keep whatever the previous response of
        // that level put in them.
        if (user.getData() != null) {
            Log.e("TAG", "arraySuccess: 》》》我的num是" + addressNum);
            // Example: tapping the city row runs county(), which sets addressNum to 1. If the
            // response holds 3 cities, countyList and countyStr each get 3 entries in the same
            // order, and the city picker opens with those 3 names.
            switch (addressNum) {
                case 0:
                    provinceList.clear();
                    provinceStr.clear();
                    provinceList.addAll(user.getData());
                    for (int i = 0; i < provinceList.size(); i++) {
                        provinceStr.add(provinceList.get(i).getName());
                    }
                    // A new picker is built from the names on every response, so it always
                    // reflects the latest list. The activity is passed in as the callback that
                    // receives the choice in onOptionsSelect.
                    provincePicker = Help.getHelp().initCityPicker(this, provinceStr, this);
                    provincePicker.show();
                    break;
                case 1:
                    countyList.clear();
                    countyStr.clear();
                    countyList.addAll(user.getData());
                    for (int i = 0; i < countyList.size(); i++) {
                        countyStr.add(countyList.get(i).getName());
                    }
                    cityPicker = Help.getHelp().initCityPicker(this, countyStr, this);
                    cityPicker.show();
                    break;
                case 2:
                    townList.clear();
                    townStr.clear();
                    townList.addAll(user.getData());
                    for (int i = 0; i < townList.size(); i++) {
                        townStr.add(townList.get(i).getName());
                    }
                    townPicker = Help.getHelp().initCityPicker(this, townStr, this);
                    townPicker.show();
                    break;
            }

        }
    }

    public void province() {
        // This must be set before the request, because arraySuccess reads it to decide which list
        // the response fills.
        addressNum = 0;
        url = "My/districtList";
        // Clearing drops the keys of the previous request, so for example provinceId is not sent
        // along with a city list request.
        hashMap.clear();
        hashMap.put("type", "2");
        userPresenter.getUserList();
    }

    public void county() {
        addressNum = 1;
        url = "My/cityList";
        hashMap.clear();
        // The province is not checked here; if none has been picked, provinceId is still null and
        // goes into the map as null.
        hashMap.put("provinceId", provinceId);
        userPresenter.getUserList();
    }

    public void town() {
        addressNum = 2;
        url = "My/areaList";
        hashMap.clear();
        hashMap.put("cityId", cityId);
        userPresenter.getUserList();
    }

    /**
     * Sends the three chosen ids and the three typed fields. The request goes through getUser, so
     * its result arrives in success rather than arraySuccess.
     */
    public void updateAddress() {
        url = "My/addressEdit";
        hashMap.clear();
        hashMap.put("district_province_id", provinceId);
        hashMap.put("district_city_id", cityId);
        hashMap.put("district_county_id", townId);
        hashMap.put("street", etAddress.getText().toString());//详细
        hashMap.put("reciever", etAddressee.getText().toString());
        hashMap.put("contact", etPhone.getText().toString());
        userPresenter.getUser();
    }

    @Override
    public boolean Loading() {
        return true;
    }

    @OnClick({R.id.ry_save, R.id.ry_county, R.id.ry_town, R.id.tv_keep})
    public void onViewClicked(View view) {
        // Each row triggers the list request for its level, and tv_keep saves.
        switch (view.getId()) {
            case R.id.ry_save://省
                province();
                break;
            case R.id.ry_county://市
                county();
                break;
            case R.id.ry_town://镇
                town();
                break;
            case R.id.tv_keep:
                // The checks run in order and stop at the first failure, with a toast for it. The
                // request is sent only when all three levels are named, all three inputs are
                // non-empty and the phone passes the exact mobile-number pattern.
                if (StringUtils.isEmpty(tvProvince.getText())) {
                    ToastUtils.showShortToast("请选择省/市");
                } else if (StringUtils.isEmpty(tvCounty.getText())) {
                    ToastUtils.showShortToast("请选择区/县");
                } else if (StringUtils.isEmpty(tvTown.getText())) {
                    ToastUtils.showShortToast("请选择乡/镇");
                } else if (StringUtils.isEmpty(etAddress.getText())) {
                    ToastUtils.showShortToast(getString(R.string.p_address));
                } else if (StringUtils.isEmpty(etAddressee.getText())) {
                    ToastUtils.showShortToast(getString(R.string.p_addressee));
                } else if (StringUtils.isEmpty(etPhone.getText())) {
                    ToastUtils.showShortToast(getString(R.string.p_phone));
                } else if (!RegexUtils.isMobileExact(etPhone.getText())) {
                    ToastUtil.showShort(this, "手机号码格式错误!");
                } else {
                    updateAddress();
                }

                break;
        }
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // Each picker has a single column of names, so only options1 is used. It indexes the list
        // of the level that addressNum names.
        super.onOptionsSelect(options1, options2, options3, v);
        switch (addressNum) {
            case 0:
                tvProvince.setText(provinceList.get(options1).getName());
                provinceId = provinceList.get(options1).getId();
                // Choosing a new province empties the city and town names. The save checks then
                // demand new city and town picks, and those picks replace cityId and townId.
                tvCounty.setText("");
                tvTown.setText("");
                break;
            case 1:
                tvCounty.setText(countyList.get(options1).getName());
                cityId = countyList.get(options1).getId();
                // A new city invalidates only the town, so the province is left as it is.
                tvTown.setText("");
                break;
            case 2:
                tvTown.setText(townList.get(options1).getName());
                townId = townList.get(options1).getId();
                break;
        }
    }
}
