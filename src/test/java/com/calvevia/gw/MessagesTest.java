/*
 * Robolectric tests of the messages tab of the main screen. Helpers open the tab, drive the
 * refresh layout with synthetic drags and fetch a row after scrolling it into view. The tests
 * follow the adapter's item count through login, paging, refresh, read marking, logout and failed
 * requests. The failures come from pointing the gw.server property at an unreachable port.
 */
package com.calvevia.gw;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvevia.gw.activity.app.ActivityMain;
import com.calvevia.gw.activity.msg.ActivityMsgDetails;
import com.calvevia.gw.fragment.app.FragmentMsg;
import com.calvevia.gw.model.GWUserInfoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.calvevia.gw.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTestBase {

    /**
     * Sends one drag gesture: down at fromY, a move to the midpoint, a move to toY, then up, 10 ms
     * apart at x 100. A drag from 300 to 100 passes 200 and moves upward, which the tests use to
     * load the next page; a drag from 100 to 300 moves down and refreshes.
     */
    private static void pull(View layout, float fromY, float toY) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, 100, toY, 0));
        settle();
    }

    private static RecyclerView messages(ActivityMain main) throws InterruptedException {
        showTab(main, 2, FragmentMsg.class);
        return main.findViewById(R.id.mRecyclerView);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that has no bound holder, so the row
     * is scrolled to and laid out first.
     */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void messagesLoadPageAndOpen() throws Exception {
        ActivityMain main = startMain();
        RecyclerView list = messages(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mNoData).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        login("13800000001", "123456");
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, main.findViewById(R.id.mNoData).getVisibility());
        View layout = main.findViewById(R.id.mSmartRefreshLayout);
        // Brings the tenth and last loaded row into view so that the upward drag happens at the
        // end of the list.
        row(list, 9);
        pull(layout, 300, 100);
        // Twelve rows means the second page added two rows to the first ten, and the oldest notice
        // comes last.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("通知第1条", text(row(list, 11), R.id.msgTitleView));

        row(list, 0);
        pull(layout, 100, 300);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Read rows have grey titles and unread rows have another color: the tenth row is read,
        // and the newest row at index 0 is not.
        int grey = RuntimeEnvironment.getApplication().getResources().getColor(R.color.color_999999);
        assertEquals(grey, ((TextView) row(list, 9).findViewById(R.id.msgTitleView)).getCurrentTextColor());
        TextView first = row(list, 0).findViewById(R.id.msgTitleView);
        assertEquals("通知第12条", first.getText().toString());
        assertTrue(grey != first.getCurrentTextColor());

        // Clicking a row turns its title grey and starts the details screen, which the test then
        // builds from that Intent.
        row(list, 0).performClick();
        settle();
        assertEquals(grey, ((TextView) row(list, 0).findViewById(R.id.msgTitleView)).getCurrentTextColor());
        Intent details = nextStarted();
        assertEquals(ActivityMsgDetails.class.getName(), details.getComponent().getClassName());
        ActivityMsgDetails screen = Robolectric.buildActivity(ActivityMsgDetails.class, details).setup().get();
        assertEquals("通知第12条", text(screen.getWindow().getDecorView(), R.id.msgTitleView));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.msgTimeView).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // The title and time are there right after setup, but the body is awaited because it comes
        // from a further request.
        waitFor(() -> "这是第12条通知的内容。".equals(text(screen.getWindow().getDecorView(), R.id.msgContentView)));

        GWUserInfoModel.getInstance().cleanUserInfo(main);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mNoData).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void loadMoreRecoversFromFailuresAndALoginStartsAtTheFirstPage() throws Exception {
        ActivityMain main = startMain();
        RecyclerView list = messages(main);
        login("13800000001", "123456");
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        View layout = main.findViewById(R.id.mSmartRefreshLayout);
        row(list, 9);
        // Neither the pull made with an unknown user id nor the pull made with the server
        // unreachable may advance the paging: after the third pull the list holds just the second
        // page's two rows.
        GWUserInfoModel.getInstance().setCompany_user_id(999);
        pull(layout, 300, 100);
        GWUserInfoModel.getInstance().setCompany_user_id(101);
        System.setProperty("gw.server", "http://127.0.0.1:1");
        pull(layout, 300, 100);
        waitFor(() -> "网络异常稍后再试".equals(toast()));
        System.setProperty("gw.server", "http://127.0.0.1:" + server.port());
        pull(layout, 300, 100);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("通知第1条", text(row(list, 11), R.id.msgTitleView));

        // A login as another account restarts at page one, which holds a single message for that
        // account.
        login("13800000002", "abcdef");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aClosedMainScreenIgnoresLateAnswersAndLetsGoOfItsReceivers() throws Exception {
        login("13800000001", "123456");
        // The stub server's handler is synchronized on the server, so holding its lock keeps back
        // the answers to the screen's first requests until the screen is destroyed. The sleep and
        // settle then let those answers arrive late, and no broadcast receiver may remain
        // registered.
        synchronized (server) {
            Robolectric.buildActivity(ActivityMain.class).setup().destroy();
        }
        Thread.sleep(300);
        settle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void messageDetailsShowErrors() throws Exception {
        login("13800000001", "123456");
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), ActivityMsgDetails.class).putExtra("msgid", 99);
        Robolectric.buildActivity(ActivityMsgDetails.class, unknown).setup();
        waitFor(() -> "消息不存在".equals(toast()));

        System.setProperty("gw.server", "http://127.0.0.1:1");
        Robolectric.buildActivity(ActivityMsgDetails.class, unknown).setup();
        waitFor(() -> "网络异常稍后再试".equals(toast()));
    }
}
