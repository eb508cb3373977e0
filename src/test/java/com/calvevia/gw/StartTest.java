/*
 * Checks that the launcher starts the main screen and finishes itself. It also checks that the
 * main screen's four tabs carry their titles, and that each tab, when selected, shows exactly one
 * visible fragment of the matching type.
 */
package com.calvevia.gw;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.calvevia.gw.activity.app.ActivityMain;
import com.calvevia.gw.activity.launch.LaunchActivity;
import com.calvevia.gw.fragment.app.FragmentApp;
import com.calvevia.gw.fragment.app.FragmentHome;
import com.calvevia.gw.fragment.app.FragmentMsg;
import com.calvevia.gw.fragment.app.FragmentMy;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenAndEachTabShowsItsFragment() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(ActivityMain.class.getName(), shadowOf(launch).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());

        ActivityMain main = startMain();
        TabLayout tabs = main.findViewById(R.id.mainTabs);
        String[] titles = {"首页", "应用", "消息", "我的"};
        Class<?>[] types = {FragmentHome.class, FragmentApp.class, FragmentMsg.class, FragmentMy.class};
        assertEquals(4, tabs.getTabCount());
        // The tabs are visited out of order, with the last tab second, so the test checks that a
        // switch in either direction hides the fragment shown before.
        for (int i : new int[]{0, 3, 1, 2}) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            tabs.getTabAt(i).select();
            settle();
            List<Fragment> shown = new ArrayList<>();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    shown.add(fragment);
                }
            }
            assertEquals(1, shown.size());
            assertTrue(types[i].isInstance(shown.get(0)));
        }
    }
}
