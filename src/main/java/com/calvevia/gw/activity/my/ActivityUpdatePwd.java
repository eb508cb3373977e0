/*
 * Changes the user's password. updatePwd checks the old, new and repeated new password in turn,
 * stopping at the first problem with a toast, then posts the company user id, the old password and
 * the new one as JSON. On a zero result code, the new password is also saved locally through
 * SharedPreferencesHelper under GWContants.APP_USER_PWD before the screen closes. initView must
 * run before setListener and updatePwd, because both use the binding and helper it creates.
 */
package com.calvevia.gw.activity.my;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pm.common.base.activity.BaseActivity;
import com.pm.common.base.bean.CommomBean;
import com.pm.common.base.presenter.CommonPresenter;
import com.pm.common.base.utils.ApiUtils;
import com.pm.common.base.utils.SharedPreferencesHelper;
import com.pm.common.base.utils.StringUtils;
import com.pm.common.base.utils.Utils;
import com.pm.common.base.view.LoadingView;
import com.calvevia.gw.R;
import com.calvevia.gw.databinding.ActivityUpdatePwdBinding;
import com.calvevia.gw.model.GWUserInfoModel;
import com.calvevia.gw.utils.GWContants;

import java.util.HashMap;
import java.util.Map;

public class ActivityUpdatePwd extends BaseActivity {

    ActivityUpdatePwdBinding activityUpdatePwdBinding;

    /**
     * Opened in initView with the name "key"; on success, the new password is written through it.
     */
    SharedPreferencesHelper sharedPreferencesHelper;

    private Dialog mShowLoading;

    @Override
    public int getResId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        activityUpdatePwdBinding = (ActivityUpdatePwdBinding) viewDataBinding;
        loadTitle();
        sharedPreferencesHelper = new SharedPreferencesHelper(this, "key");
    }

    @Override
    public void setListener() {
        activityUpdatePwdBinding.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePwd();
            }
        });
    }

    /**
     * Checks run in the order old, new, repeat, then equality. For example, old "a", new "b" and
     * repeat "c" pass the three emptiness checks, stop at the mismatch toast, and send no request.
     */
    private void updatePwd() {
        hideSoftKeyBoard();
        String oldpwd = activityUpdatePwdBinding.oldpwdview.getText().toString();
        if (StringUtils.isEmpty(oldpwd)) {
            ToastView("请输入原密码");
            return;
        }
        String newpwd = activityUpdatePwdBinding.newpwdview.getText().toString();
        if (StringUtils.isEmpty(newpwd)) {
            ToastView("请填写新密码");
            return;
        }
        String comfpwdStr = activityUpdatePwdBinding.newconfimpwdview.getText().toString();
        if (StringUtils.isEmpty(comfpwdStr)) {
            ToastView("请重复填写新密码");
            return;
        }
        // String.equals is exact and case-sensitive, so "abc" and "abc " count as different and
        // stop here.
        if (!newpwd.equals(comfpwdStr)) {
            ToastView("两次输入密码不一直");
            return;
        }
        // Kept in a field so both callbacks can close the same dialog.
        mShowLoading = LoadingView.showLoading(this, "修改中...");
        CommonPresenter presenter =
                new CommonPresenter();
        GWUserInfoModel gwUserInfoModel = GWUserInfoModel.getInstance();
        Map<String, Object> parms = new HashMap<>();
        parms.put("company_user_id", gwUserInfoModel.getCompany_user_id());
        parms.put("password", oldpwd);
        // comfpwdStr is sent as the new password; after the equality check it holds the same text
        // as newpwd.
        parms.put("new_password", comfpwdStr);
        presenter.postJsonHttp(this, "https://api.example/AppApi/updateUserPassword", ApiUtils.getRequestBody(parms), new CommonPresenter.ICommonView() {

            @Override
            public void onCommonSuccess(String data) {
                // Dismissed first so the dialog closes on every reply, whatever the result code.
                LoadingView.dismissLoading(mShowLoading);
                int codeInt = Utils.optString(getActivity(), ActivityUpdatePwd.this, data);
                CommomBean commomBean = new Gson().fromJson(data, CommomBean.class);
                if (codeInt == 0) {
                    // The saved password changes only after the server returns code 0, so a
                    // rejected change leaves the stored value as it was.
                    sharedPreferencesHelper.put(GWContants.APP_USER_PWD, comfpwdStr);
                    ToastView("修改成功");
                    finish();
                } else {
                    ToastView(commomBean.getErrmsg());
                }
            }

            @Override
            public void onCommonError() {
                LoadingView.dismissLoading(mShowLoading);
                ToastView("网络异常稍后再试");
            }
        });
    }

    /**
     * Sets the header title and colors and makes the back button close the screen without sending
     * anything.
     */
    public void loadTitle() {
        View tabHeader = activityUpdatePwdBinding.tabHeader;
        ImageView backButton = tabHeader.findViewById(R.id.back);
        TextView titleName = tabHeader.findViewById(R.id.title_name);
        titleName.setText("密码修改");
        tabHeader.findViewById(R.id.headerLine).setBackgroundColor(getResources().getColor(R.color.color_CB3433));
        activityUpdatePwdBinding.tabHeader.setBackgroundColor(getResources().getColor(R.color.color_CB3433));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
