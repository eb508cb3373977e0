/*
 * Hosts the four main screens in one container under a tab bar. initView adds every fragment in a
 * single transaction and hides all but the first. setListener then swaps visibility as tabs
 * change, so each fragment is created once and keeps its state while the user switches.
 */
package com.calvevia.gw.activity.app;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.pm.common.base.activity.BaseActivity;
import com.calvevia.gw.R;
import com.calvevia.gw.fragment.app.FragmentApp;
import com.calvevia.gw.fragment.app.FragmentHome;
import com.calvevia.gw.fragment.app.FragmentMsg;
import com.calvevia.gw.fragment.app.FragmentMy;

/**
 * 主界面: the four tabs under a bottom bar; every tab is created at once and only shown or hidden.
 */
public class ActivityMain extends BaseActivity {

    /**
     * Titles and fragments are parallel arrays: tab position i shows fragments[i] under TITLES[i],
     * so both must keep the same length and order.
     */
    private static final String[] TITLES = {"首页", "应用", "消息", "我的"};
    private final Fragment[] fragments = {new FragmentHome(), new FragmentApp(), new FragmentMsg(), new FragmentMy()};
    private TabLayout tabLayout;

    @Override
    public int getResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.mainTabs);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TITLES[i]));
            transaction.add(R.id.mainContent, fragments[i]);
            // The first tab added becomes the selected one, so only fragment 0 starts visible; the
            // rest are added but hidden.
            if (i > 0) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        // Registered after initView, so the automatic selection of the first tab never reaches it.
        // Switching from tab 0 to tab 2 hides fragments[0] and shows fragments[2], each in its own
        // transaction.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getSupportFragmentManager().beginTransaction().show(fragments[tab.getPosition()]).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                getSupportFragmentManager().beginTransaction().hide(fragments[tab.getPosition()]).commit();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
