/*
 * Acts as a pass-through entry screen: as soon as its data step runs, it starts ActivityMain and
 * finishes itself. The layout id is its only view setup, and the view and listener hooks are
 * empty. Two private helpers sit beside that flow. One opens a system settings screen chosen by
 * SDK level. The other asks AppOpsManager, through reflection, whether the app may post
 * notifications.
 */
package com.calvevia.gw.activity.launch;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import com.pm.common.base.activity.BaseActivity;
import com.pm.common.base.utils.SPUtil;
import com.calvevia.gw.R;
import com.calvevia.gw.activity.app.ActivityMain;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LaunchActivity extends BaseActivity {

    @Override
    public int getResId() {
        return R.layout.activity_launch;
    }

    @Override
    public void initData() {
        getIntent().getAction();
        // ActivityMain is started before finish() so the task has a screen to show once this one
        // closes.
        startActivity(new Intent(LaunchActivity.this, ActivityMain.class));
        boolean isFirstLogin = SPUtil.getBoolean("isFirstLogin", false);
        // Finishing here removes the launch screen from the back stack, so pressing back in
        // ActivityMain does not come back to it.
        finish();
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    private void goToSet() {
        // Picks the settings intent by the running SDK level; if neither check passes, no screen
        // is opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Returns true only when the OP_POST_NOTIFICATION app-op for this app's uid and package is
     * MODE_ALLOWED. Any reflection failure is printed and yields false.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(context.APP_OPS_SERVICE);

        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();

        int uid = appInfo.uid;

        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by name, so if either is
            // absent it surfaces at run time as NoSuchMethodException or NoSuchFieldException.
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());

            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so Field.get ignores the object passed in; the int read here is
            // the op code handed to checkOpNoThrow.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return false;

    }
}
