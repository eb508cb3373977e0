/*
 * Drives the password-change and feedback screens after a login against the StubServer, checking
 * each validation toast before any request and the server's effect afterwards.
 */
package com.calvevia.gw;

import android.widget.EditText;

import com.calvevia.gw.activity.my.ActivityFeedBack;
import com.calvevia.gw.activity.my.ActivityUpdatePwd;
import com.calvevia.gw.utils.GWContants;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FormsTest extends AppTestBase {

    @Test
    public void passwordChangeChecksFieldsAndChangesIt() throws Exception {
        login("13800000001", "123456");
        ActivityUpdatePwd screen = Robolectric.buildActivity(ActivityUpdatePwd.class).setup().get();
        EditText old = screen.findViewById(R.id.oldpwdview);
        EditText fresh = screen.findViewById(R.id.newpwdview);
        EditText repeat = screen.findViewById(R.id.newconfimpwdview);
        // Each row holds old, new and repeated password plus the expected toast; every row fills
        // one more field, so each check is reached in turn up to the mismatch check.
        String[][] steps = {{"", "", "", "请输入原密码"}, {"bad", "", "", "请填写新密码"},
                {"bad", "654321", "", "请重复填写新密码"}, {"bad", "654321", "654320", "两次输入密码不一直"}};
        for (String[] step : steps) {
            old.setText(step[0]);
            fresh.setText(step[1]);
            repeat.setText(step[2]);
            click(screen.findViewById(R.id.loginBtn));
            assertEquals(step[3], toast());
        }
        // With matching new passwords but a wrong old one the server rejects the change and the
        // screen stays open.
        repeat.setText("654321");
        click(screen.findViewById(R.id.loginBtn));
        waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(screen.isFinishing());

        old.setText("123456");
        click(screen.findViewById(R.id.loginBtn));
        // Only success finishes the screen; the new password is then saved locally, and the last
        // login proves the server accepted it, since login fails the test on any error.
        waitFor(screen::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("654321", saved().getString(GWContants.APP_USER_PWD));
        login("13800000001", "654321");
    }

    @Test
    public void feedbackNeedsTextAndIsRecorded() throws Exception {
        login("13800000001", "123456");
        ActivityFeedBack screen = Robolectric.buildActivity(ActivityFeedBack.class).setup().get();
        // Sent empty, the form stops at the validation toast.
        click(screen.findViewById(R.id.loginBtn));
        assertEquals("反馈内容不能为空", toast());
        ((EditText) screen.findViewById(R.id.contentview)).setText("首页加载太慢");
        click(screen.findViewById(R.id.loginBtn));
        waitFor(screen::isFinishing);
        assertEquals("反馈成功", toast());
        JsonObject feedback = server.feedbacks.get(0);
        // The server records the session's company_user_id, 101 after the login, together with the
        // text.
        assertEquals(101, feedback.get("company_user_id").getAsInt());
        assertEquals("首页加载太慢", feedback.get("feedback").getAsString());
    }
}
