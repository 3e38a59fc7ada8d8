/*
 * Supplies the shared base for fragments that serve as the view side of a UserPresenter.
 * onCreateView inflates the subclass layout and binds it with ButterKnife. It then builds a
 * presenter tied to this fragment and its activity and an empty hashMap, and only then calls
 * initView. The UserMain callbacks get defaults: request values come back null, success handlers
 * do nothing, failed and error show a short toast, and failLogin wipes the login state and opens
 * LoginActivity. onDestroyView unbinds ButterKnife, so views bound in onCreateView must not be
 * touched after it.
 */
package com.taltetix.newway.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ToastUtils;
import com.kf5.sdk.system.utils.SPUtils;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.newway.data.presenter.UserPresenter;
import com.taltetix.newway.data.view.UserMain;
import com.taltetix.newway.login.LoginActivity;
import com.taltetix.newway.push.ExampleUtil;
import com.taltetix.newway.push.TagAliasOperatorHelper;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.Preference;
import com.taltetix.newway.util.SharedUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class BaseFragment <T,Y> extends Fragment  implements UserMain<T ,Y>{
         /**
          * Created anew in every onCreateView; null until the first view is built.
          */
         public UserPresenter userPresenter;
         public HashMap<String,String>hashMap;
         public String url;
    /**
     * Holds the last value passed to state(), 0 until then.
     */
    public  int stateNum=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout_width and layout_height
        // are not applied at inflation time.
        View view = inflater.inflate(getLayoutId(),null);
        ButterKnife.bind(this, view);
        // The presenter and map are created before initView so subclasses can already use them
        // inside it.
        userPresenter= new UserPresenter(this,getActivity());
        hashMap = new HashMap<>();
        initView(view,savedInstanceState,container);

        return view;
    }

    //初始化view
    protected abstract void initView(View view, Bundle savedInstanceState, ViewGroup container);
    //解析布局文件
    protected abstract int getLayoutId();
    //添加fragment

    protected void addFragment(BaseFragment fragment, int getFragmentContentId){
        // A null fragment is ignored. Otherwise the child fragment manager replaces whatever sits
        // in the given container, using the class simple name as both the tag and the back-stack
        // name, so Back restores the previous child. commitAllowingStateLoss lets the change run
        // even after state was saved, at the cost of losing it if that state is restored.
        if (fragment != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(getFragmentContentId,fragment,fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }



        @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Stores num in stateNum and echoes it back, e.g. state(3) returns 3 and leaves stateNum at 3.
     */
    public int state(int num){
            stateNum=num;
           return num;
    };
    /**
     * getUrl, getHashMap, getKey and getFile all return null unless a subclass overrides them.
     */
    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public HashMap<String,String> getHashMap() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getFile() {
        return null;
    }
    @Override
    public void success(T data) {

    }
    @Override
    public void arraySuccess(Y data) {


    }
    @Override
    public void failed(String msg) {
        ToastUtils.showShortToast(msg);

    }

    /**
     * 密码验证登录后错误处理
     *
     * @param msg
     */
    @Override
    public void failLogin(String msg, String respCode) {

        // Shows the message, then calls ActivityManager.AppExit, clears the SP store and marks the
        // user logged out. It then sets token to null, userInfo and first to 0 and error to 1, and
        // finally opens LoginActivity.
        ToastUtils.showShortToast(msg);
        ActivityManager.getInstance().AppExit(getActivity());
        SharedUtil.personal(getActivity());
        //退出登录
        SPUtils.clearSP();
        Preference.saveBoolLogin(getActivity(),false);
        SharedUtil.personal(getActivity());
        SharedUtil.saveString("token",null);
        SharedUtil.saveInt("userInfo",0);
        SharedUtil.saveInt("first",0);
        SharedUtil.saveInt("error",1);
        Help.getHelp().Jump(getActivity(), LoginActivity.class, null);



    }

    @Override
    public boolean Loading() {
        return false;
    }

    @Override
    public void error(String msg) {

        ToastUtils.showShortToast(msg);

    }

    @Override
    public void getNull(String msg) {
    }



    @Override
    public boolean finishActivity() {
        // Returns true when no activity is attached or the activity is finishing or destroyed, and
        // false otherwise.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return true;
        } else {
            return false;
        }

    }


    public  void setTag(String tag) {
        // 检查 tag 的有效性
        String[] sArray = tag.split(",");
        // The tag string is split on commas; items that fail isValidTagAndAlias raise a toast and
        // are skipped. LinkedHashSet keeps first-seen order and drops repeats, e.g. "a,b,a" yields
        // {a, b}; if every item is invalid, an empty set is still sent.
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                Toast.makeText(getContext().getApplicationContext(), "tag格式不对", Toast.LENGTH_SHORT).show();
                continue;
            }
            tagSet.add(sTagItme);
        }

        //调用JPush api设置Tag
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        // The shared sequence is incremented before use, so each handleAction call gets a new
        // number.
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.tags = tagSet;
        tagAliasBean.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getContext().getApplicationContext(),TagAliasOperatorHelper.sequence,tagAliasBean);

    }

}
