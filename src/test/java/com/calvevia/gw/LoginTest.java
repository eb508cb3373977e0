/*
 * Tests the login flow and the session rules of GWUserInfoModel against the StubServer: the login
 * screen's checks and the session it fills, closing through the back word, the islogin states 101
 * logged out, 102 fresh and 103 expired, renewal through LoginUtils.checkLogin, and sending the
 * device token after a login.
 */
package com.calvevia.gw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevia.gw.activity.login.ActivityLogin;
import com.calvevia.gw.model.GWUserInfoModel;
import com.calvevia.gw.utils.GWContants;
import com.calvevia.gw.utils.LoginUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    @Test
    public void loginScreenChecksFieldsAndFillsTheSession() throws Exception {
        final int[] broadcasts = {0};
        // Counts APP_LOGIN_SUCCESS broadcasts so the test can check that a successful login sends
        // exactly one.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter(GWContants.APP_LOGIN_SUCCESS));
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        EditText phone = screen.findViewById(R.id.phoneView);
        EditText password = screen.findViewById(R.id.pwdView);
        // The phone is checked first, then the password, before anything is sent.
        click(screen.findViewById(R.id.loginBtn));
        assertEquals("请填写手机号码", toast());
        phone.setText("13800000001");
        click(screen.findViewById(R.id.loginBtn));
        assertEquals("请填写密码", toast());
        password.setText("wrong");
        click(screen.findViewById(R.id.loginBtn));
        // A wrong password reaches the server, whose message is toasted, and the session stays
        // logged out (101).
        waitFor(() -> "密码错误".equals(toast()));
        assertEquals(101, GWUserInfoModel.getInstance().getIslogin());

        password.setText("123456");
        click(screen.findViewById(R.id.loginBtn));
        // On success the screen finishes, the session holds the user data from the server, and the
        // phone and password are saved to the credentials file.
        waitFor(screen::isFinishing);
        GWUserInfoModel user = GWUserInfoModel.getInstance();
        assertEquals(102, user.getIslogin());
        assertEquals(101, user.getCompany_user_id());
        assertEquals(1, user.getComp_id());
        assertEquals(5001, user.getPro_userId());
        assertEquals("张三", user.getUser_name());
        assertEquals("办公室", user.getDept_name());
        assertEquals("13800000001", saved().getString(GWContants.APP_USER_PHOHE));
        assertEquals("123456", saved().getString(GWContants.APP_USER_PWD));
        assertEquals(1, broadcasts[0]);
    }

    @Test
    public void aTapOnTheBackWordReachesBackAndCloses() throws Exception {
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        settle();
        TextView word = screen.findViewById(R.id.back_word);
        assertEquals("返回", word.getText().toString());
        // Visible and laid out with a width, so a real touch at its centre can land on it.
        assertTrue(word.isShown() && word.getWidth() > 0);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // Centre of the word in window coordinates, the space the decor view takes touch positions
        // in.
        float x = at[0] + word.getWidth() / 2f;
        float y = at[1] + word.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        // Dispatching through the decor view lets the normal touch routing find the target, rather
        // than calling performClick on the word.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void isLoginTellsLoggedOutFreshAndExpired() {
        GWUserInfoModel user = GWUserInfoModel.getInstance();
        assertEquals(101, user.getIslogin());
        user.setAuth_url("https://app-portal.example/App/Auth?url=");
        // UPDATE_TOKEN_TIME is in seconds: a login T*1000-500 ms ago is half a second inside the
        // window and counts as fresh.
        user.setLoginTime(System.currentTimeMillis() - GWContants.UPDATE_TOKEN_TIME * 1000 + 500);
        assertEquals(102, user.getIslogin());
        // One and a half seconds past the window counts as expired; the margins keep both checks
        // clear of the boundary.
        user.setLoginTime(System.currentTimeMillis() - (GWContants.UPDATE_TOKEN_TIME + 1) * 1000 - 500);
        assertEquals(103, user.getIslogin());
    }

    @Test
    public void checkLoginRenewsAnExpiredSessionOrAsksForALogin() throws Exception {
        // The login screen serves as both the activity and the context checkLogin needs.
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login("13800000001", "123456");
        // A login time 1000 ms after the epoch is far outside the window, so the session is
        // expired.
        GWUserInfoModel.getInstance().setLoginTime(1000);
        final String[] result = {null};
        LoginUtils.ICommonView view = new LoginUtils.ICommonView() {
            @Override
            public void onCommonSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onCommonError(String errMsg) {
                result[0] = errMsg;
            }
        };
        // With saved credentials checkLogin logs in again and reports success asynchronously,
        // leaving the session fresh.
        new LoginUtils().checkLogin(screen, screen, view);
        waitFor(() -> result[0] != null);
        assertEquals("ok", result[0]);
        assertEquals(102, GWUserInfoModel.getInstance().getIslogin());

        GWUserInfoModel.getInstance().setLoginTime(1000);
        // Clearing the saved password leaves nothing to renew with.
        saved().put(GWContants.APP_USER_PWD, "");
        result[0] = null;
        // Drains an earlier started intent so the next read sees only what checkLogin starts.
        nextStarted();
        new LoginUtils().checkLogin(screen, screen, view);
        // Without credentials the error is reported at once, with no wait, and the login screen is
        // started.
        assertEquals("请先登录", result[0]);
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deviceIsRegisteredAfterALoginOnlyWithAToken() throws Exception {
        login("13800000001", "123456");
        settle();
        // Without a device token no device reaches the server.
        assertTrue(server.devices.isEmpty());
        GWUserInfoModel.getInstance().setDeviceToken("device-1");
        login("13800000001", "123456");
        // With a token the next login sends one device record carrying the session's user id, the
        // token and a system string starting with "android ".
        waitFor(() -> server.devices.size() == 1);
        JsonObject device = server.devices.get(0);
        assertEquals(101, device.get("company_user_id").getAsInt());
        assertEquals("device-1", device.get("equipment_num").getAsString());
        assertTrue(device.get("phone_system").getAsString().startsWith("android "));
    }
}
