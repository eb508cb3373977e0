/*
 * Covers the home tab of the main screen: the department drop-down tree, the high-score ranking,
 * and the news modules with their type tabs, items and swipe navigation. Each test starts the app
 * through AppTestBase.startMain and reads RecyclerViews through rows, which lays a list out large
 * enough that its rows exist as child views. rows, text and texts are also used by AppGridTest.
 */
package com.calvevia.gw;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvevia.gw.activity.app.ActivityMain;
import com.calvevia.gw.activity.login.ActivityLogin;
import com.calvevia.gw.activity.web.ActivityWeb;
import com.calvevia.gw.fragment.app.view.PMDropDownListView;
import com.calvevia.gw.model.GWUserInfoModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import gwstub.StubServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    private static final String PORTAL = "https://app-portal.example";

    /** The rows of a list, laid out large enough to hold them all. */
    static List<View> rows(RecyclerView list) {
        // A RecyclerView creates child views only for rows that fit its bounds, so an exact 4000
        // by 4000 layout is done before the children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the view with the id is not a TextView, and
        // NullPointerException if the row has no such view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    private static RecyclerView treeRows(PMDropDownListView drop) throws InterruptedException {
        click(drop);
        // Clicking the drop-down opens a PopupWindow, and its list is taken from the latest popup
        // Robolectric recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.listView);
    }

    private static View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            if (text(row, id).equals(text)) {
                return row;
            }
        }
        // No row with that text fails the test, naming the text.
        throw new AssertionError(text);
    }

    @Test
    public void departmentTreeOpensOnFirstBranchAndPickingReloadsNews() throws Exception {
        ActivityMain main = startMain();
        PMDropDownListView drop = main.findViewById(R.id.dropDownListView);
        assertEquals("总部", text(drop, R.id.text));
        RecyclerView tree = treeRows(drop);
        // The first top-level department starts expanded with its two branches; the last row is a
        // second top-level department, as the collapse in treeRowsCollapseAndLeavesArePicked
        // shows.
        assertEquals(List.of("总部", "办公室", "宣传部", "分公司"), texts(tree, R.id.tv));

        // A click on the whole row of a branch toggles it: the first click shows its child, the
        // second hides it again.
        row(tree, R.id.tv, "办公室").performClick();
        assertEquals(List.of("总部", "办公室", "秘书组", "宣传部", "分公司"), texts(tree, R.id.tv));
        row(tree, R.id.tv, "办公室").performClick();
        assertEquals(List.of("总部", "办公室", "宣传部", "分公司"), texts(tree, R.id.tv));

        // A click on the row's text view instead picks the department: the drop-down shows its
        // name and the chosen dept id becomes 2.
        row(tree, R.id.tv, "办公室").findViewById(R.id.tv).performClick();
        assertEquals("办公室", text(drop, R.id.text));
        assertEquals(2, GWUserInfoModel.getInstance().getChoseDeptId());
        RecyclerView news = main.findViewById(R.id.newsListView);
        // Picking reloads the news, so the first module's items eventually include the title
        // expected for the picked department.
        waitFor(() -> texts(rows(news).get(0).findViewById(R.id.newItemList), R.id.titleView1).contains("办公室调整值班安排"));
    }

    @Test
    public void treeRowsCollapseAndLeavesArePicked() throws Exception {
        ActivityMain main = startMain();
        PMDropDownListView drop = main.findViewById(R.id.dropDownListView);
        RecyclerView tree = treeRows(drop);
        row(tree, R.id.tv, "办公室").performClick();
        // Collapsing the root hides its whole expanded subtree, leaving the root and the other
        // top-level department.
        row(tree, R.id.tv, "总部").performClick();
        assertEquals(List.of("总部", "分公司"), texts(tree, R.id.tv));
        row(tree, R.id.tv, "分公司").performClick();
        // A whole-row click on a leaf, which has nothing to expand, picks it: dept id 6.
        row(tree, R.id.tv, "综合科").performClick();
        assertEquals("综合科", text(drop, R.id.text));
        assertEquals(6, GWUserInfoModel.getInstance().getChoseDeptId());
    }

    @Test
    public void highScoreUsersAreRankedAndMoreOpensTheRanking() throws Exception {
        ActivityMain main = startMain();
        // Four ranked users are expected, in rank order.
        List<View> users = rows(main.findViewById(R.id.userlevelView));
        assertEquals(4, users.size());
        String[] names = {"张三", "李四", "王五", "赵六"};
        String[] scores = {"98", "95", "90", "86"};
        for (int i = 0; i < 4; i++) {
            View row = users.get(i);
            // Rank text is the 1-based position; the top three get the user_levle_top badge and
            // the fourth user_levle_down, checked through the resource the background was created
            // from.
            assertEquals(String.valueOf(i + 1), text(row, R.id.levleIco));
            assertEquals(names[i], text(row, R.id.nameview));
            assertEquals(scores[i], text(row, R.id.scoreview));
            int badge = shadowOf(row.findViewById(R.id.levleIco).getBackground()).getCreatedFromResId();
            assertEquals(i < 3 ? R.drawable.user_levle_top : R.drawable.user_levle_down, badge);
            // Only the last row shows the extra content that holds the more button.
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.lastItemContent).getVisibility());
        }
        users.get(3).findViewById(R.id.moreUrlBtn).performClick();
        Intent web = nextStarted();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        // The ranking page takes the company id, 1 here, plus app=android.
        assertEquals(PORTAL + "/App/Rank?comp_id=1&app=android", web.getStringExtra("weburl"));
    }

    @Test
    public void newsModulesShowTypesAndItemsOpenTheirPages() throws Exception {
        ActivityMain main = startMain();
        List<View> modules = rows(main.findViewById(R.id.newsListView));
        // Two modules, each with a title, a TabLayout of news types and an item list for the
        // selected type.
        assertEquals(List.of("新闻中心", "工作动态"), texts(main.findViewById(R.id.newsListView), R.id.titleNameView));
        View module = modules.get(0);
        TabLayout tabs = module.findViewById(R.id.tablayout);
        assertEquals("要闻", tabs.getTabAt(0).getText());
        assertEquals("通知", tabs.getTabAt(1).getText());
        List<View> items = rows(module.findViewById(R.id.newItemList));
        // The first item has an image, so its image layout is visible and the title is in
        // imageNewTitle; the second has none and uses titleView1.
        assertEquals(View.VISIBLE, items.get(0).findViewById(R.id.imageContentView).getVisibility());
        assertEquals("总部召开年度会议", text(items.get(0), R.id.imageNewTitle));
        assertEquals(View.GONE, items.get(1).findViewById(R.id.imageContentView).getVisibility());
        assertEquals("总部发布安全通知", text(items.get(1), R.id.titleView1));

        items.get(0).performClick();
        // A portal article opens its portal page with app=android, while the second item's link is
        // opened as given.
        assertEquals(PORTAL + "/App/Art?id=1&app=android", nextStarted().getStringExtra("weburl"));
        items.get(1).performClick();
        assertEquals("https://news.example/safety", nextStarted().getStringExtra("weburl"));

        // Selecting the second type tab replaces the items in place with that type's list.
        tabs.getTabAt(1).select();
        assertEquals(List.of("节假日放假通知"), texts(module.findViewById(R.id.newItemList), R.id.titleView1));
        module.findViewById(R.id.showMoreList).performClick();
        Intent more = nextStarted();
        // More opens the list page of the selected type, titled with the tab's name.
        assertEquals(PORTAL + "/App/News?type=12&app=android", more.getStringExtra("weburl"));
        assertEquals("通知", more.getStringExtra("titleName"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledRowKeepsOnlyItsLatestAnswer() throws Exception {
        ActivityMain main = startMain();
        RecyclerView list = main.findViewById(R.id.newsListView);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(rows(list).get(0));
        TabLayout tabs = holder.itemView.findViewById(R.id.tablayout);
        StubServer slow = StubServer.start(0);
        // The test holds slow's monitor for the whole exchange; meanwhile gw.server points the
        // first bind at slow and the second at server, since CommonPresenter reads the property
        // per request, and the second answer sets a single tab.
        synchronized (slow) {
            System.setProperty("gw.server", "http://127.0.0.1:" + slow.port());
            // Binding the same holder to position 0 and then 1 does what recycling does.
            list.getAdapter().bindViewHolder(holder, 0);
            System.setProperty("gw.server", "http://127.0.0.1:" + server.port());
            list.getAdapter().bindViewHolder(holder, 1);
            waitFor(() -> tabs.getTabCount() == 1);
        }
        // Once the monitor is released slow may answer the earlier bind; the wait and settle let
        // that answer arrive, and the tabs must still be the second module's single tab.
        Thread.sleep(300);
        settle();
        slow.stop();
        assertEquals(1, tabs.getTabCount());
        assertEquals("动态", tabs.getTabAt(0).getText());
    }

    @Test
    public void newsOfALoginModuleGoThroughCheckLogin() throws Exception {
        ActivityMain main = startMain();
        // First item of the second module, a module whose news needs a login.
        View item = rows(rows(main.findViewById(R.id.newsListView)).get(1).findViewById(R.id.newItemList)).get(0);
        item.performClick();
        settle();
        // Without a session the click asks for a login instead of opening the page.
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());

        login("13800000001", "123456");
        item.performClick();
        settle();
        // After the login the article URL is wrapped in the auth URL.
        assertEquals(GWUserInfoModel.getInstance().getAuthAllUrl(PORTAL + "/App/Art?id=6&app=android"), nextStarted().getStringExtra("weburl"));
    }

    @Test
    public void swipingSidewaysStepsOneTabAndStopsAtTheEnds() throws Exception {
        ActivityMain main = startMain();
        View module = rows(main.findViewById(R.id.newsListView)).get(0);
        TabLayout tabs = module.findViewById(R.id.tablayout);
        RecyclerView items = module.findViewById(R.id.newItemList);
        // A rightward swipe on the first tab has no earlier tab to go to, so the selection stays
        // at 0.
        swipe(items, 50, 300);
        assertEquals(0, tabs.getSelectedTabPosition());
        Thread.sleep(600);
        // A leftward swipe steps one tab forward and loads that type's items.
        swipe(items, 300, 50);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(List.of("节假日放假通知"), texts(items, R.id.titleView1));
        Thread.sleep(600);
        // On the last tab a further leftward swipe leaves the selection there and the list keeps
        // its items.
        swipe(items, 300, 50);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertFalse(texts(items, R.id.titleView1).isEmpty());
    }

    /** A finger moving sideways from fromX to toX over the list. */
    private static void swipe(RecyclerView list, float fromX, float toX) {
        // Lays the list out first so it has a size and rows to receive the touches.
        rows(list);
        long time = SystemClock.uptimeMillis();
        // Down, two moves and up, 10 ms apart at y 20; swiping 300 to 50 passes through 175.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, toX, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, toX, 20, 0));
    }
}
