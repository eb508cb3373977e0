/*
 * Holds the signed-in user's session data in one eagerly created shared instance, with accessors
 * for each field. updateDeviceToken posts the device token with phone and app details to a
 * registration endpoint once a user id and token are set. getIslogin derives a status code from
 * auth_url and loginTime. cleanUserInfo resets the session fields and broadcasts. getAuthAllUrl
 * builds a URL by prefixing an encoded target with auth_url.
 */
package com.calvevia.gw.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pm.common.base.presenter.CommonPresenter;
import com.pm.common.base.utils.APKVersionCodeUtils;
import com.pm.common.base.utils.ApiUtils;
import com.pm.common.base.utils.DateUtils;
import com.pm.common.base.utils.StringUtils;
import com.calvevia.gw.utils.GWContants;

import java.net.URLEncoder;
import java.util.HashMap;

public class GWUserInfoModel {
    private String auth_key;
    private String auth_url;
    private String dept_name;//部门名称
    private String user_name;//用户名
    private String user_phone;//用户电话
    private String user_email;//用户email
    private int comp_id;
    private int pro_userId;
    private int company_user_id;
    private int dept_id;//部门id
    /**
     * Compared against the current time in getIslogin; cleanUserInfo sets it to 0.
     */
    private long loginTime;
    private String deviceToken;
    private boolean ismsg;
    private int choseDeptId;
    private static GWUserInfoModel userInstance = new GWUserInfoModel();

    public static GWUserInfoModel getInstance() {
        return userInstance;
    }

    public int getChoseDeptId() {
        return choseDeptId;
    }

    public void setChoseDeptId(int choseDeptId) {
        this.choseDeptId = choseDeptId;
    }

    public boolean isIsmsg() {
        return ismsg;
    }

    public void setIsmsg(boolean ismsg) {
        this.ismsg = ismsg;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void updateDeviceToken(Context context) {
        // Reads the shared instance instead of this, so the result does not depend on which
        // instance receives the call.
        GWUserInfoModel userModel = GWUserInfoModel.getInstance();
        // Sends nothing unless company_user_id is positive and the device token is non-empty.
        if (userModel.getCompany_user_id() > 0 && !StringUtils.isEmpty(userModel.getDeviceToken())) {
            String phone_system = "android " + Build.VERSION.RELEASE;
            String phone_model = Build.MODEL;
            String app_version = APKVersionCodeUtils.getVerName(context);
            HashMap<String, Object> params = new HashMap<>();
            params.put("company_user_id",userModel.getCompany_user_id());
            params.put("equipment_num",userModel.getDeviceToken());
            params.put("phone_system",phone_system);
            params.put("phone_model",phone_model);
            params.put("app_version",app_version);
            // Both callbacks are empty, so success or failure of the request leaves this model
            // unchanged.
            CommonPresenter presenter = new CommonPresenter();
            presenter.postJsonHttp(context, "https://gw-service.example/AppApi/addAppuser", ApiUtils.getRequestBody(params), new CommonPresenter.ICommonView() {
                @Override
                public void onCommonSuccess(String response) {

                }

                @Override
                public void onCommonError() {

                }
            });
        }


    }
    /**
     * Returns 101 when auth_url is null or empty. Otherwise it returns 103 if the elapsed time
     * divided by 1000 exceeds GWContants.UPDATE_TOKEN_TIME, else 102. Integer division drops the
     * remainder: an elapsed value of 4999 gives 4. A non-empty auth_url with loginTime 0 gives a
     * very large difference and so 103.
     */
    public int getIslogin() {
        int flag = 101;
        if (auth_url != null && auth_url.length() > 0) {
            long currentTime = DateUtils.getCurrentMillisTime();
            long diff = (currentTime -loginTime)/1000;
            if (diff > GWContants.UPDATE_TOKEN_TIME) {
                flag = 103;
            } else {
                flag = 102;
            }
        }
        return flag;
    }

    /**
     * Clears the session fields, leaving comp_id, user_email, deviceToken, ismsg and choseDeptId
     * unchanged. The empty auth_url then makes getIslogin return 101. The broadcast is skipped
     * when mContext is null.
     */
    public void cleanUserInfo(Activity mContext) {
        GWUserInfoModel userModel = GWUserInfoModel.getInstance();
        userModel.setAuth_url("");
        userModel.setLoginTime(0l);
        userModel.setAuth_key("");
        userModel.setDept_name("");
        userModel.setPro_userId(0);
        userModel.setCompany_user_id(0);
        userModel.setDept_id(0);
        userModel.setUser_name("");
        userModel.setUser_phone("");
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setAction(GWContants.APP_LOGIN_SUCCESS);
            mContext.sendBroadcast(intent);
        }
    }
    public String getAuthAllUrl(String url) {
        String authallUrl = GWUserInfoModel.getInstance().getAuth_url();
        // The one-argument URLEncoder.encode uses the platform default charset. A null auth_url is
        // joined as the text "null".
        return authallUrl + URLEncoder.encode(url);
    }

    public int getCompany_user_id() {
        return company_user_id;
    }

    public void setCompany_user_id(int company_user_id) {
        this.company_user_id = company_user_id;
    }

    public int getComp_id() {
        return comp_id;
    }

    public void setComp_id(int comp_id) {
        this.comp_id = comp_id;
    }

    public int getDept_id() {
        return dept_id;
    }

    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public int getPro_userId() {
        return pro_userId;
    }

    public void setPro_userId(int pro_userId) {
        this.pro_userId = pro_userId;
    }

    public String getAuth_key() {
        return auth_key;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public String getAuth_url() {
        return auth_url;
    }

    public void setAuth_url(String auth_url) {
        this.auth_url = auth_url;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
