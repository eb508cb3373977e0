/*
 * Manages login state through the shared GWUserInfoModel singleton and the "key" preferences.
 * login is the only network call here: checkLogin and reloadUserInfo read the saved phone and
 * password and feed them back into login, so every renewal goes through the same success and error
 * handling. Callers get results through the local ICommonView, which carries only success or an
 * error text, unlike CommonPresenter's callback, which passes the raw body.
 */
package com.calvevia.gw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pm.common.base.presenter.CommonPresenter;
import com.pm.common.base.utils.ApiUtils;
import com.pm.common.base.utils.DateUtils;
import com.pm.common.base.utils.SharedPreferencesHelper;
import com.pm.common.base.utils.StringUtils;
import com.pm.common.base.utils.Utils;
import com.calvevia.gw.activity.login.ActivityLogin;
import com.calvevia.gw.model.GWUserInfoModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in, keeps the session in GWUserInfoModel and renews it from the saved credentials.
 */
public class LoginUtils {

    public interface ICommonView {
        void onCommonSuccess();

        void onCommonError(String errMsg);
    }

    /**
     * On success fills the session, saves the credentials, sends APP_LOGIN_SUCCESS and registers
     * the device. view may be null.
     */
    public void login(final String phone, final String pwd, final Context context, final Activity activity, final ICommonView view) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        // The body holds the two fields as JSON; the answer comes back to the anonymous
        // CommonPresenter callback below.
        new CommonPresenter().postJsonHttp(context, "https://api.example/AppApi/login", ApiUtils.getRequestBody(params), new CommonPresenter.ICommonView() {
            @Override
            public void onCommonSuccess(String body) {
                String errMsg;
                try {
                    JSONObject json = new JSONObject(body);
                    // The answer counts as accepted only when Utils.optString gives 0 for it. Any
                    // other value skips the session update and reports errmsg, which is empty if
                    // the answer has none.
                    if (Utils.optString(activity, context, body) == 0) {
                        // data is read before any setter runs, so an answer without data throws
                        // here and leaves the session untouched.
                        JSONObject data = json.getJSONObject("data");
                        GWUserInfoModel userModel = GWUserInfoModel.getInstance();
                        userModel.setCompany_user_id(data.optInt("company_user_id"));
                        userModel.setComp_id(data.optInt("comp_id"));
                        userModel.setDept_id(data.optInt("dept_id"));
                        userModel.setPro_userId(data.optInt("pro_userId"));
                        userModel.setUser_name(data.optString("user_name"));
                        userModel.setDept_name(data.optString("dept_name"));
                        userModel.setUser_phone(data.optString("user_phone"));
                        userModel.setUser_email(data.optString("user_email"));
                        userModel.setAuth_key(data.optString("auth_key"));
                        userModel.setAuth_url(data.optString("auth_url"));
                        userModel.setLoginTime(DateUtils.getCurrentMillisTime());
                        // The exact phone and pwd given to this call are saved, so a later renewal
                        // replays the same pair.
                        SharedPreferencesHelper sp = new SharedPreferencesHelper(context, "key");
                        sp.put(GWContants.APP_USER_PHOHE, phone);
                        sp.put(GWContants.APP_USER_PWD, pwd);
                        // Sent only after every session field is set, so receivers read the new
                        // user.
                        context.sendBroadcast(new Intent(GWContants.APP_LOGIN_SUCCESS));
                        userModel.updateDeviceToken(context);
                        if (view != null) {
                            view.onCommonSuccess();
                        }
                        // Returning here keeps the success path from falling through to the error
                        // report.
                        return;
                    }
                    errMsg = json.optString("errmsg");
                } catch (Exception e) {
                    // Any failure while reading the answer, including a body that is not JSON,
                    // ends as the generic network message.
                    errMsg = "网络异常稍后再试";
                }
                if (view != null) {
                    view.onCommonError(errMsg);
                }
            }

            // A transport failure gives the same generic message as an unreadable answer.
            @Override
            public void onCommonError() {
                if (view != null) {
                    view.onCommonError("网络异常稍后再试");
                }
            }
        });
    }

    /**
     * Goes on when the session is fresh, renews an expired one from the saved credentials, and
     * otherwise opens ActivityLogin.
     */
    public void checkLogin(final Context context, Activity activity, final ICommonView view) {
        int isLogin = GWUserInfoModel.getInstance().getIslogin();
        // Status 102 calls back at once, with no request and no stored data read.
        if (isLogin == 102) {
            view.onCommonSuccess();
            return;
        }
        SharedPreferencesHelper sp = new SharedPreferencesHelper(context, "key");
        String phone = sp.getString(GWContants.APP_USER_PHOHE);
        String pwd = sp.getString(GWContants.APP_USER_PWD);
        // Status 103 also needs both saved values. For example, status 103 with a saved phone but
        // an empty password skips the request and opens the login screen with the 请先登录 message.
        if (isLogin == 103 && !StringUtils.isEmpty(phone) && !StringUtils.isEmpty(pwd)) {
            // The wrapper forwards success and turns any login failure, including a server errmsg,
            // into the login screen carrying that message.
            login(phone, pwd, context, activity, new ICommonView() {
                @Override
                public void onCommonSuccess() {
                    view.onCommonSuccess();
                }

                @Override
                public void onCommonError(String errMsg) {
                    gotoLogin(context, view, errMsg);
                }
            });
        } else {
            gotoLogin(context, view, "请先登录");
        }
    }

    private void gotoLogin(Context context, ICommonView view, String errMsg) {
        context.startActivity(new Intent(context, ActivityLogin.class));
        view.onCommonError(errMsg);
    }

    /**
     * Renews the session silently from the saved credentials; does nothing without them.
     */
    public void reloadUserInfo(Context context, Activity activity, ICommonView view) {
        SharedPreferencesHelper sp = new SharedPreferencesHelper(context, "key");
        String phone = sp.getString(GWContants.APP_USER_PHOHE);
        String pwd = sp.getString(GWContants.APP_USER_PWD);
        // Unlike checkLogin, this checks no status and passes view on as given, so view may be
        // null; without both saved values, nothing is called back at all.
        if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(pwd)) {
            login(phone, pwd, context, activity, view);
        }
    }
}
