package com.calvevia.gw.utils;

public class GWContants {
    /** The company whose departments, apps and users the app shows. */
    public static final int APP_COMP_ID = 1;
    /** Broadcast action sent after a login and after a logout. */
    public static final String APP_LOGIN_SUCCESS = "com.calvevia.gw.APP_LOGIN_SUCCESS";
    /** Keys of the saved credentials in the "key" preferences. */
    public static final String APP_USER_PHOHE = "app_user_phone";
    public static final String APP_USER_PWD = "app_user_pwd";
    /** Seconds after a login before the session is renewed. */
    public static final long UPDATE_TOKEN_TIME = 7200;
}
