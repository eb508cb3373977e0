/*
 * Checks that the web screen loads the weburl extra into its WebView and shows a header titled
 * with the titleName extra, whose back button finishes the screen, and that it hides the header
 * when showHeader is false.
 */
package com.calvevia.gw;

import android.content.Intent;
import android.view.View;

import com.calvevia.gw.activity.web.ActivityWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.calvevia.gw.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends AppTestBase {

    @Test
    public void webPageLoadsUnderItsTitleAndBackCloses() {
        String url = "https://app-portal.example/App/AppAbout?app=android";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class).putExtra("weburl", url).putExtra("titleName", "关于我们");
        ActivityWeb screen = Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        View header = screen.findViewById(R.id.tabHeader);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("关于我们", text(header, R.id.title_name));
        header.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());

        // The same Intent is reused, so showHeader is the only thing that changes from the first
        // run.
        intent.putExtra("showHeader", false);
        screen = Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.tabHeader).getVisibility());
    }
}
