/*
 * Collects a phone number and password, checks that each is non-empty, and hands them to
 * LoginUtils while a loading dialog is shown. initView takes the binding from the base class and
 * builds the header, and setListener wires the button to login, so the binding must be assigned
 * before setListener runs. Either callback dismisses the dialog; success closes the screen and an
 * error toasts the returned message.
 */
package com.calvevia.gw.activity.login;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pm.common.base.activity.BaseActivity;
import com.pm.common.base.utils.StringUtils;
import com.pm.common.base.view.LoadingView;
import com.calvevia.gw.R;
import com.calvevia.gw.databinding.ActivityLoginBinding;
import com.calvevia.gw.utils.LoginUtils;

/**
 * 登录界面
 */
public class ActivityLogin extends BaseActivity {

    /**
     * Cast from the base class's viewDataBinding in initView and null until then.
     */
    ActivityLoginBinding activityLoginBinding;

    private Dialog mShowLoading;

    @Override
    public int getResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        activityLoginBinding = (ActivityLoginBinding) viewDataBinding;
        loadTitle();
    }

    @Override
    public void setListener() {
        activityLoginBinding.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Validates the phone first, then the password, returning at the first empty one with a toast,
     * so each tap shows at most one message and sends no request.
     */
    private void login() {
        hideSoftKeyBoard();
        String phone = activityLoginBinding.phoneView.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastView("请填写手机号码");
            return;
        }
        String pwd = activityLoginBinding.pwdView.getText().toString();
        if (StringUtils.isEmpty(pwd)) {
            ToastView("请填写密码");
            return;
        }
        // Kept in a field so whichever callback fires can dismiss the same dialog.
        mShowLoading = LoadingView.showLoading(this, "登录中...");
        LoginUtils loginUtils = new LoginUtils();
        // The callback receives either a success or an error message, and each path closes the
        // loading dialog before acting.
        loginUtils.login(phone, pwd, this, this, new LoginUtils.ICommonView() {
            @Override
            public void onCommonSuccess() {
                LoadingView.dismissLoading(mShowLoading);
                finish();
            }

            @Override
            public void onCommonError(String errMsg) {
                LoadingView.dismissLoading(mShowLoading);
                ToastView(errMsg);
            }
        });
    }

    /**
     * Sets the shared header's title and colors and makes its back button close the screen.
     */
    public void loadTitle() {
        View tabHeader = activityLoginBinding.tabHeader;
        ImageView backButton = tabHeader.findViewById(R.id.back);
        TextView titleName = tabHeader.findViewById(R.id.title_name);
        titleName.setText("登录");
        tabHeader.findViewById(R.id.headerLine).setBackgroundColor(getResources().getColor(R.color.color_CB3433));
        activityLoginBinding.tabHeader.setBackgroundColor(getResources().getColor(R.color.color_CB3433));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
