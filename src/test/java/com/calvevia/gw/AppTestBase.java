/*
 * Gives every test its own StubServer and a logged-out GWUserInfoModel, and offers helpers that
 * drive the app through Robolectric and settle before the test checks state. Subclasses share the
 * server field to read what the app sent.
 */
package com.calvevia.gw;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calvevia.gw.activity.app.ActivityMain;
import com.calvevia.gw.activity.launch.LaunchActivity;
import com.calvevia.gw.model.GWUserInfoModel;
import com.calvevia.gw.utils.LoginUtils;
import com.pm.common.base.utils.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import gwstub.Launch;
import gwstub.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server for each test and points the app at it; opens the app as it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // The port the server reports goes into gw.server, which CommonPresenter reads on each
        // request, so every app call in the test reaches this server.
        System.setProperty("gw.server", "http://127.0.0.1:" + server.port());
        // The session model is a singleton, so it is reset here to logged out, no device token and
        // comp_id 0, whatever an earlier test left.
        GWUserInfoModel.getInstance().cleanUserInfo(null);
        GWUserInfoModel.getInstance().setDeviceToken(null);
        GWUserInfoModel.getInstance().setComp_id(0);
    }

    @After
    public void stopServer() throws Exception {
        // Settling first lets calls still in flight finish before the server stops.
        settle();
        server.stop();
    }

    /** Lets the answers already asked for arrive. */
    protected static void settle() throws InterruptedException {
        Launch.settle(8);
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 100 rounds of Launch.settle(1) and stops as soon as the condition holds; the
        // final assert fails with "timed out" if it never did.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Launch.settle(1);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    protected static ActivityMain startMain() throws InterruptedException {
        // Runs LaunchActivity and builds ActivityMain from the intent it started, so the main
        // screen gets the same extras as in the app.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        settle();
        return main;
    }

    protected static <T extends Fragment> T showTab(ActivityMain main, int position, Class<T> type) throws InterruptedException {
        TabLayout tabs = main.findViewById(R.id.mainTabs);
        tabs.getTabAt(position).select();
        settle();
        // Returns the first fragment of the requested type among all the activity holds; if none
        // is found the test fails with the class name.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getName());
    }

    protected static void login(String phone, String password) throws InterruptedException {
        // A one-element array, because the anonymous callback can only write through an
        // effectively final variable.
        final boolean[] done = {false};
        // Logs in through LoginUtils directly with the application context and no activity; an
        // error fails the test with the server's message.
        new LoginUtils().login(phone, password, RuntimeEnvironment.getApplication(), null, new LoginUtils.ICommonView() {
            @Override
            public void onCommonSuccess() {
                done[0] = true;
            }

            @Override
            public void onCommonError(String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        waitFor(() -> done[0]);
        settle();
    }

    /** The preferences where the credentials are saved. */
    protected static SharedPreferencesHelper saved() {
        return new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "key");
    }

    protected static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call yields the next started activity
        // or null when none is left, and a call also discards a stale one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String toast() {
        // Text of the latest toast shown, or null if none was shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
