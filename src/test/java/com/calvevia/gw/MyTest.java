/*
 * Robolectric tests of the fourth, personal tab of the main screen. They check that the header's
 * name, department, avatar and logout button follow the login state, and that saved credentials
 * log the user in when the screen starts. They also check that logout asks through a dialog before
 * clearing the saved credentials, and which option rows demand a login and which screens or web
 * pages the others start.
 */
package com.calvevia.gw;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.calvevia.gw.activity.app.ActivityMain;
import com.calvevia.gw.activity.login.ActivityLogin;
import com.calvevia.gw.activity.my.ActivityFeedBack;
import com.calvevia.gw.activity.my.ActivityUpdatePwd;
import com.calvevia.gw.activity.web.ActivityWeb;
import com.calvevia.gw.fragment.app.FragmentMy;
import com.calvevia.gw.model.GWUserInfoModel;
import com.calvevia.gw.utils.GWContants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.calvevia.gw.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MyTest extends AppTestBase {

    /**
     * Base address shared by the web pages that the options open.
     */
    private static final String PORTAL = "https://app-portal.example";

    private static ActivityMain my() throws InterruptedException {
        ActivityMain main = startMain();
        showTab(main, 3, FragmentMy.class);
        return main;
    }

    /**
     * Reads, through its Robolectric shadow, the resource id that the header image's drawable was
     * created from, so the test can compare it with the logged-in and logged-out mipmaps.
     */
    private static int avatar(ActivityMain main) {
        return shadowOf(((ImageView) main.findViewById(R.id.headerImage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void headerFollowsTheSession() throws Exception {
        ActivityMain main = my();
        assertEquals("点击登录", text(main.findViewById(R.id.mainContent), R.id.tiploginContent));
        assertEquals(View.GONE, main.findViewById(R.id.exitLoginBtn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tipdeptname).getVisibility());
        assertEquals(R.mipmap.user_header_un_login, avatar(main));
        click(main.findViewById(R.id.tiploginContent));
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());

        // Logging in while the tab stays open is enough for the header to show the account's name
        // and department.
        login("13800000001", "123456");
        assertEquals("张三", text(main.findViewById(R.id.mainContent), R.id.tiploginContent));
        assertEquals("办公室", text(main.findViewById(R.id.mainContent), R.id.tipdeptname));
        assertEquals(View.VISIBLE, main.findViewById(R.id.exitLoginBtn).getVisibility());
        assertEquals(R.mipmap.user_headr_login, avatar(main));
    }

    @Test
    public void resumeRenewsTheSessionFromSavedCredentials() throws Exception {
        // With a phone and password in the saved store before the screen starts, the app logs in
        // by itself; the test waits until the login state reads 102.
        saved().put(GWContants.APP_USER_PHOHE, "13800000002");
        saved().put(GWContants.APP_USER_PWD, "abcdef");
        ActivityMain main = my();
        waitFor(() -> GWUserInfoModel.getInstance().getIslogin() == 102);
        settle();
        assertEquals("李四", text(main.findViewById(R.id.mainContent), R.id.tiploginContent));
    }

    @Test
    public void logoutAsksFirstThenClearsEverything() throws Exception {
        login("13800000001", "123456");
        ActivityMain main = my();
        click(main.findViewById(R.id.exitLoginBtn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出登录", text(dialog.findViewById(android.R.id.content), R.id.titleview));
        // Declining closes the dialog and changes nothing: the state stays 102, the logged-in
        // value, and the saved phone is kept.
        click(dialog.findViewById(R.id.btn_no));
        assertFalse(dialog.isShowing());
        assertEquals(102, GWUserInfoModel.getInstance().getIslogin());
        assertEquals("13800000001", saved().getString(GWContants.APP_USER_PHOHE));

        click(main.findViewById(R.id.exitLoginBtn));
        // Confirming shows the success toast, empties the saved phone and password, sets the state
        // to 101 and brings back the login prompt.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals("退出成功", toast());
        assertEquals("", saved().getString(GWContants.APP_USER_PHOHE));
        assertEquals("", saved().getString(GWContants.APP_USER_PWD));
        assertEquals(101, GWUserInfoModel.getInstance().getIslogin());
        assertEquals("点击登录", text(main.findViewById(R.id.mainContent), R.id.tiploginContent));
    }

    @Test
    public void optionsNeedALoginExceptAboutAndContact() throws Exception {
        ActivityMain main = my();
        // While nobody is logged in, the first three options each start the login screen with a
        // please-log-in toast; the about and contact pages open anyway.
        for (int option : new int[]{R.id.option1, R.id.option2, R.id.option3}) {
            click(main.findViewById(option));
            assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals("请先登录", toast());
        }
        click(main.findViewById(R.id.option4));
        assertEquals(PORTAL + "/App/AppAbout?app=android", nextStarted().getStringExtra("weburl"));
        click(main.findViewById(R.id.option5));
        Intent contact = nextStarted();
        assertEquals(PORTAL + "/App/AppContact?app=android", contact.getStringExtra("weburl"));
        assertEquals("联系我们", contact.getStringExtra("titleName"));

        // Once logged in, option 1 opens the web screen on the user page for user id 101 wrapped
        // by getAuthAllUrl, option 2 opens the password screen and option 3 opens the feedback
        // screen.
        login("13800000001", "123456");
        click(main.findViewById(R.id.option1));
        Intent profile = nextStarted();
        assertEquals(ActivityWeb.class.getName(), profile.getComponent().getClassName());
        String page = PORTAL + "/App/AppUser?app=android&company_user_id=101";
        assertEquals(GWUserInfoModel.getInstance().getAuthAllUrl(page), profile.getStringExtra("weburl"));
        click(main.findViewById(R.id.option2));
        assertEquals(ActivityUpdatePwd.class.getName(), nextStarted().getComponent().getClassName());
        click(main.findViewById(R.id.option3));
        assertEquals(ActivityFeedBack.class.getName(), nextStarted().getComponent().getClassName());
    }
}
