/*
 * Drives the profile tab from the shared GWUserInfoModel singleton. The header shows the name,
 * department and logout button, or the login prompt, and a tap on the prompt opens login only
 * while logged out. Options one to three pass through LoginUtils.checkLogin before opening their
 * screen, while options four and five open the web page activity directly. A broadcast receiver
 * registered on the host activity for the login-success action re-runs loadUserInfo, and onResume
 * asks LoginUtils to reload user info. initView must run before initData and setListener, because
 * both read fragmentMyBinding, which initView assigns.
 */
package com.calvevia.gw.fragment.app;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pm.common.base.fragment.BaseFragment;
import com.pm.common.base.utils.SharedPreferencesHelper;
import com.calvevia.gw.R;
import com.calvevia.gw.activity.login.ActivityLogin;
import com.calvevia.gw.activity.my.ActivityFeedBack;
import com.calvevia.gw.activity.my.ActivityUpdatePwd;
import com.calvevia.gw.activity.web.ActivityWeb;
import com.calvevia.gw.databinding.FragmentMyBinding;
import com.calvevia.gw.fragment.app.event.UserOptionClickCallBack;
import com.calvevia.gw.model.GWUserInfoModel;
import com.calvevia.gw.utils.GWContants;
import com.calvevia.gw.utils.LoginUtils;

/**
 * 我的
 */
public class FragmentMy extends BaseFragment {

    /**
     * Generated binding for fragment_my; it stays null until initView casts the inherited
     * viewDataBinding, so every use below depends on initView having run first.
     */
    FragmentMyBinding fragmentMyBinding;
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View view) {
        fragmentMyBinding = (FragmentMyBinding)   viewDataBinding;
    }

    @Override
    public void initData() {
        // Fills the header from the model as it is at this moment; later login changes arrive
        // through loginReceiver.
        loadUserInfo();
    }

    @Override
    public void setListener() {

        // Reads the login state again at tap time rather than caching it, so a tap made after
        // logging in does nothing.
        fragmentMyBinding.tiploginContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GWUserInfoModel userInfoModel = GWUserInfoModel.getInstance();
                int isLogin = userInfoModel.getIslogin();
                // 101 表示未登录
                if(isLogin == 101 ) {
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    startActivity(intent);
                }
            }
        });

        // Only the login-success action is delivered to loginReceiver.
        IntentFilter intentFilter = new IntentFilter(GWContants.APP_LOGIN_SUCCESS);
        // The receiver is registered on the host activity, so getActivity() must be non-null when
        // setListener runs. Unregistered in onDestroyView.
        getActivity().registerReceiver(loginReceiver,intentFilter);

        fragmentMyBinding.exitLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap and stored in the field so the inner button
                // listeners can dismiss it; the field only refers to the most recently built
                // dialog.
                dialog = new Dialog(getContext(), R.style.DialogStyle);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // 获取自定义确认对话框布局的视图
                View dialog_view = inflater.inflate(R.layout.dialog_confrim_layout, null);

                TextView titleView = dialog_view.findViewById(R.id.titleview);
                titleView.setText("退出登录");
                TextView msgcontent = dialog_view.findViewById(R.id.contentView);
                msgcontent.setText("确认退出登录？");
                TextView noButton = dialog_view.findViewById(R.id.btn_no);
                noButton.setText("取消");
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView yesButton = dialog_view.findViewById(R.id.btn_ok);
                yesButton.setText("确定");
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastView("退出成功");
                        // Opens the preferences store named "key" and writes empty strings over
                        // the saved phone and password, so the stored entries remain but hold
                        // blank values.
                        SharedPreferencesHelper sp = new SharedPreferencesHelper(getContext(), "key");
                        sp.put(GWContants.APP_USER_PHOHE,"");
                        sp.put(GWContants.APP_USER_PWD,"");

                        GWUserInfoModel userInfoModel = GWUserInfoModel.getInstance();
                        // Clears the shared model, passing the host activity, after the stored
                        // credentials have been blanked.
                        userInfoModel.cleanUserInfo(getActivity());
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(dialog_view);
                Window dialogWindow = dialog.getWindow();
                // With no window the method returns early, so the dialog is built but never shown.
                if (dialogWindow == null) {
                    return;
                }

                dialogWindow.setGravity(Gravity.CENTER);
                dialog.show();
            }
        });

        // The five option methods are reached through the data-binding variable set here, not
        // through listeners on individual views.
        fragmentMyBinding.setOptionCallBack(new UserOptionClickCallBack() {
            @Override
            public void optionClick1() {
                // checkLogin decides the outcome: onCommonSuccess opens the target, and
                // onCommonError only shows the returned message as a toast.
                LoginUtils loginUtils = new LoginUtils();
                //校验登录
                loginUtils.checkLogin(getContext(),getActivity(), new LoginUtils.ICommonView() {
                    @Override
                    public void onCommonSuccess() {
                        GWUserInfoModel userInfoModel = GWUserInfoModel.getInstance();
                        // Appends the model's company user id as a query parameter, then replaces
                        // the URL with what getAuthAllUrl returns, and that result is what the web
                        // page receives.
                        String userInfoUrl = "https://app-portal.example/App/AppUser?app=android&company_user_id="+userInfoModel.getCompany_user_id();
                        userInfoUrl = userInfoModel.getAuthAllUrl(userInfoUrl);
                        gotoDetails(userInfoUrl,"修改资料");
                    }

                    @Override
                    public void onCommonError(String error_info) {
                        ToastView(error_info);
                    }
                });

            }

            @Override
            public void optionClick2() {
                // Same gate as option one, but on success it opens the password screen instead of
                // a web page.
                LoginUtils loginUtils = new LoginUtils();
                //校验登录
                loginUtils.checkLogin(getContext(),getActivity(), new LoginUtils.ICommonView() {
                    @Override
                    public void onCommonSuccess() {
                        Intent intent = new Intent(getActivity(), ActivityUpdatePwd.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCommonError(String error_info) {
                        ToastView(error_info);
                    }
                });

            }

            @Override
            public void optionClick3() {
                //意见反馈
                LoginUtils loginUtils = new LoginUtils();
                //校验登录
                loginUtils.checkLogin(getContext(),getActivity(), new LoginUtils.ICommonView() {
                    @Override
                    public void onCommonSuccess() {
                        Intent intent = new Intent(getActivity(), ActivityFeedBack.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCommonError(String error_info) {
                        ToastView(error_info);
                    }
                });

            }

            @Override
            public void optionClick4() {
                // The about and contact pages skip the login check, so they open in either login
                // state.
                String aboutUrl = "https://app-portal.example/App/AppAbout?app=android";
                gotoDetails(aboutUrl,"关于我们");
            }

            @Override
            public void optionClick5() {
                String phoneServerUrl = "https://app-portal.example/App/AppContact?app=android";
                gotoDetails(phoneServerUrl,"联系我们");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver in setListener, which runs each time the view is created.
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes a null callback, so nothing here is told when the reload finishes; the header
        // only changes if a login-success broadcast follows.
        LoginUtils utils = new LoginUtils();
        utils.reloadUserInfo(getContext(),getActivity(),null);
    }

    /**
     * Created once with the fragment, so registerReceiver and unregisterReceiver always receive
     * the same instance.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadUserInfo();
        }
    };
    /**
     * Holds the logout confirmation dialog so the button listeners created inside the click
     * handler can dismiss it.
     */
    Dialog dialog;
    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        GWUserInfoModel userInfoModel = GWUserInfoModel.getInstance();
        int isLogin = userInfoModel.getIslogin();
        // Every value other than 101 counts as logged in; for example 100 shows the name, the
        // department and the logout button, while 101 hides both and shows the login prompt.
        if(userInfoModel.getIslogin() != 101) {
            fragmentMyBinding.tiploginContent.setText(userInfoModel.getUser_name());
            fragmentMyBinding.tipdeptname.setText(userInfoModel.getDept_name());
            fragmentMyBinding.tipdeptname.setVisibility(View.VISIBLE);
            fragmentMyBinding.exitLoginBtn.setVisibility(View.VISIBLE);
            // Both branches set all four views, so switching state in either direction leaves
            // nothing stale.
            fragmentMyBinding.headerImage.setImageResource(R.mipmap.user_headr_login);
        } else {
            fragmentMyBinding.exitLoginBtn.setVisibility(View.GONE);
            fragmentMyBinding.tiploginContent.setText("点击登录");
            fragmentMyBinding.tipdeptname.setVisibility(View.GONE);
            fragmentMyBinding.headerImage.setImageResource(R.mipmap.user_header_un_login);
        }
    }

    /**
     * 跳转webview
     */
    private void gotoDetails(String webUrl,String actiontitle) {
        // The URL and the title travel as extras under the keys weburl and titleName.
        Bundle bundle = new Bundle();
        bundle.putString("weburl", webUrl);
        bundle.putString("titleName", actiontitle);
        Intent webIntent = new Intent(getActivity(), ActivityWeb.class);
        webIntent.putExtras(bundle);
        startActivity(webIntent);
    }
}
