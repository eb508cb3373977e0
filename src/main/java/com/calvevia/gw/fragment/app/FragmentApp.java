/*
 * Shows a three-column grid of app buttons loaded from the server, and opens each one either as a
 * web page or as an installed Android app. initView binds the adapter to btnList, and initData
 * calls loadAppData, which posts the company id and the user's company_user_id and then refills
 * btnList when the status is 0. setListener handles button taps: app_type 1 builds a URL from user
 * fields and opens ActivityWeb, checking login first when need_login is 1; any other type treats
 * url as a package name. A login-success broadcast reruns loadAppData, so the grid follows the
 * current user.
 */
package com.calvevia.gw.fragment.app;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.pm.common.base.fragment.BaseFragment;
import com.pm.common.base.presenter.CommonPresenter;
import com.pm.common.base.utils.ApiUtils;
import com.pm.common.base.utils.ToastUtils;
import com.pm.common.base.utils.Utils;
import com.calvevia.gw.R;
import com.calvevia.gw.activity.app.ActivityScannerQrCode;
import com.calvevia.gw.activity.web.ActivityWeb;
import com.calvevia.gw.bean.GWAppBtnBean;
import com.calvevia.gw.databinding.FragmentAppBinding;
import com.calvevia.gw.fragment.app.adapter.AppBtnListAdapter;
import com.calvevia.gw.model.GWUserInfoModel;
import com.calvevia.gw.utils.GWContants;
import com.calvevia.gw.utils.LoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentApp extends BaseFragment {

    FragmentAppBinding fragmentAppBinding;
    RecyclerView mbuttomListView;
    AppBtnListAdapter appBtnListAdapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled and never reassigned, or
     * the adapter would keep showing the old list.
     */
    private List<GWAppBtnBean.DataBean> btnList = new ArrayList<>();
    private Dialog mShowLoading;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_app;
    }

    @Override
    public void initView(View view) {
        fragmentAppBinding = (FragmentAppBinding) viewDataBinding;
        mbuttomListView = fragmentAppBinding.mbuttonList;
        appBtnListAdapter = new AppBtnListAdapter(getContext(), btnList);
        mbuttomListView.setAdapter(appBtnListAdapter);
        // Three buttons per row; for example, seven buttons fill rows of 3, 3 and 1.
        mbuttomListView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    @Override
    public void initData() {
        loadAppData();
    }

    /**
     * Also run by loginReceiver, so company_user_id is read from the user model on every call
     * rather than cached.
     */
    public void loadAppData(){
        GWUserInfoModel userInfo = GWUserInfoModel.getInstance();
        HashMap<String,Object> map = new HashMap<>();
        map.put("comp_id", GWContants.APP_COMP_ID);
        map.put("company_user_id",userInfo.getCompany_user_id());

        new CommonPresenter().postJsonHttp(getContext(), "https://gw-api.example/AppApi/getApplyList", ApiUtils.getRequestBody(map), new CommonPresenter.ICommonView() {
            @Override
            public void onCommonSuccess(String body) {
                // Only a result of 0 goes on to parse; any other value leaves the grid as it was.
                int i = Utils.optString(getActivity(), getContext(), body);
                if (i == 0) {
                    GWAppBtnBean bean = new Gson().fromJson(body, GWAppBtnBean.class);
                    btnList.clear();
                    btnList.addAll(bean.getData());
                    appBtnListAdapter.notifyDataSetChanged();
                }
            }

            // A failed request leaves the previous buttons on screen.
            @Override
            public void onCommonError() {

            }
        });
    }

    @Override
    public void setListener() {

        appBtnListAdapter.setOnItemClickListener(new AppBtnListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GWAppBtnBean.DataBean dataBean) {
                // Type 1 opens a web page; every other type launches a package named by url.
                if (dataBean.getApp_type() == 1) {
                    if (dataBean.getNeed_login() == 1) {
                        new LoginUtils().checkLogin(getContext(), getActivity(), new LoginUtils.ICommonView() {
                            @Override
                            public void onCommonSuccess() {
                                GWUserInfoModel userInfo = GWUserInfoModel.getInstance();
                                // The parameters are joined with '&', so they extend a query
                                // string that url already carries, e.g. "...?id=5" becomes
                                // "...?id=5&company_user_id=...".
                                String tempUrl = dataBean.getUrl() + "&company_user_id=" + userInfo.getCompany_user_id()
                                        + "&comp_id=" + userInfo.getComp_id() + "&dept_id=" + userInfo.getChoseDeptId()
                                        + "&pro_userId=" + userInfo.getPro_userId() + "&app=android";

                                // Only this path passes the URL through getAuthAllUrl; the
                                // no-login branch below opens tempUrl as built.
                                gotoDetails(userInfo.getAuthAllUrl(tempUrl), dataBean.getApply_name(), dataBean.isShow_header());
                            }

                            @Override
                            public void onCommonError(String msg) {
                                ToastView(msg);
                            }
                        });
                    } else {
                        GWUserInfoModel userInfo = GWUserInfoModel.getInstance();
                        String tempUrl = dataBean.getUrl() + "&company_user_id=" + userInfo.getCompany_user_id()
                                + "&comp_id=" + userInfo.getComp_id() + "&dept_id=" + userInfo.getChoseDeptId()
                                + "&pro_userId=" + userInfo.getPro_userId() + "&app=android";
                        gotoDetails(tempUrl, dataBean.getApply_name(), dataBean.isShow_header());
                    }

                } else {
                    PackageManager packageManager = getActivity().getPackageManager();
                    String url = dataBean.getUrl();
                    // In this branch url holds a package name, not a web address.
                    boolean b = checkPackInfo(url);
                    if (b) { //如果手机存在相应的APP

                        Intent resolveIntent = packageManager.getLaunchIntentForPackage(url);
                        startActivity(resolveIntent);
                    } else {

                        // Tells the user that the named app is not installed.
                        ToastUtils.showShortToast("没有安装【" + dataBean.getApply_name() + "】应用");
                    }
                }
            }
        });


        // The scanner screen opens only after checkLogin reports success; otherwise its message is
        // shown as a toast.
        fragmentAppBinding.scanQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用相机直接扫码
                new LoginUtils().checkLogin(getContext(), getActivity(), new LoginUtils.ICommonView() {
                    @Override
                    public void onCommonSuccess() {
                        Intent intent = new Intent(getActivity(), ActivityScannerQrCode.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCommonError(String msg) {
                        ToastView(msg);
                    }
                });

            }
        });

        IntentFilter intentFilter = new IntentFilter(GWContants.APP_LOGIN_SUCCESS);
        // Registered on the activity, so a login anywhere in the app reloads this list.
        // Unregistered in onDestroyView.
        getActivity().registerReceiver(loginReceiver, intentFilter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver in setListener, which runs each time the view is created.
        getActivity().unregisterReceiver(loginReceiver);
    }


    /**
     * Created once with the fragment, so the same instance is passed to registerReceiver and
     * unregisterReceiver.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAppData();
        }
    };


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the catch
     * leaves packageInfo null, so the method returns false.
     */
    private boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }


    /**
     * Puts the URL, title and header flag under the same bundle keys that FragmentHome.gotoDetails
     * uses.
     */
    private void gotoDetails(String url, String titleName, Boolean showHeader) {
        Bundle bundle = new Bundle();
        bundle.putString("weburl", url);
        bundle.putString("titleName", titleName);
        bundle.putBoolean("showHeader", showHeader);
        Intent intentWeb = new Intent(getActivity(),ActivityWeb.class);
        intentWeb.putExtras(bundle);
        startActivity(intentWeb);
    }
}
