/*
 * Exercises the application grid on tab 1 end to end: each test starts the app through
 * AppTestBase, opens FragmentApp, clicks a cell or the scan button and checks the Intent that
 * follows. Open apps go straight to ActivityWeb, login apps and scanned codes need a session and
 * are wrapped by GWUserInfoModel.getAuthAllUrl, and package apps start another installed app. The
 * scanner is fed synthetic NV21 camera frames built by frame.
 */
package com.calvevia.gw;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvevia.gw.activity.app.ActivityMain;
import com.calvevia.gw.activity.app.ActivityScannerQrCode;
import com.calvevia.gw.activity.login.ActivityLogin;
import com.calvevia.gw.activity.web.ActivityWeb;
import com.calvevia.gw.fragment.app.FragmentApp;
import com.calvevia.gw.model.GWUserInfoModel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static com.calvevia.gw.HomeTest.rows;
import static com.calvevia.gw.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppGridTest extends AppTestBase {

    private static final String PORTAL = "https://app-portal.example";

    private static List<View> grid(ActivityMain main) throws InterruptedException {
        showTab(main, 1, FragmentApp.class);
        RecyclerView grid = main.findViewById(R.id.mbuttonList);
        // Exactly these three cells in this order, so any change to the grid's content or order
        // fails here first.
        assertEquals(List.of("办公系统", "通讯录", "邮箱"), texts(grid, R.id.btnname));
        return rows(grid);
    }

    @Test
    public void appsOpenTheirPagesOrTheInstalledPackage() throws Exception {
        List<View> apps = grid(startMain());
        apps.get(1).performClick();
        Intent web = nextStarted();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        // With no session every id in the page URL is 0 except dept_id, and this app opens without
        // the header.
        assertEquals(PORTAL + "/App/Contacts?from=app&company_user_id=0&comp_id=0&dept_id=1&pro_userId=0&app=android", web.getStringExtra("weburl"));
        assertEquals("通讯录", web.getStringExtra("titleName"));
        assertFalse(web.getBooleanExtra("showHeader", true));

        apps.get(2).performClick();
        // With no launchable package the click only toasts and starts nothing.
        assertEquals("没有安装【邮箱】应用", toast());
        assertNull(nextStarted());

        // Registers the package and a resolve entry for its MAIN/LAUNCHER intent in Robolectric's
        // package manager, so the same click can now find and start it.
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mail);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.mail";
        launcher.activityInfo.name = "com.example.mail.MainActivity";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.mail");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, launcher);
        apps.get(2).performClick();
        assertEquals("com.example.mail", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void loginAppsNeedALoginAndGoThroughTheAuthUrl() throws Exception {
        ActivityMain main = startMain();
        grid(main).get(0).performClick();
        // Without a session the login app redirects to ActivityLogin; settling first lets that
        // start happen before the intent is read.
        settle();
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("请先登录", toast());

        login("13800000001", "123456");
        grid(main).get(0).performClick();
        Intent web = nextStarted();
        // The ids come from the session the login filled: company_user_id 101, comp_id 1,
        // pro_userId 5001.
        String url = PORTAL + "/App/Office?from=app&company_user_id=101&comp_id=1&dept_id=1&pro_userId=5001&app=android";
        assertEquals(GWUserInfoModel.getInstance().getAuthAllUrl(url), web.getStringExtra("weburl"));
        assertTrue(web.getBooleanExtra("showHeader", false));
    }

    @Test
    public void scannerOpensTheDecodedCodeThroughTheAuthUrl() throws Exception {
        ActivityMain main = startMain();
        showTab(main, 1, FragmentApp.class);
        click(main.findViewById(R.id.scanQrCode));
        assertEquals(ActivityLogin.class.getName(), nextStarted().getComponent().getClassName());

        login("13800000001", "123456");
        click(main.findViewById(R.id.scanQrCode));
        Intent scan = nextStarted();
        assertEquals(ActivityScannerQrCode.class.getName(), scan.getComponent().getClassName());
        ActivityScannerQrCode scanner = Robolectric.buildActivity(ActivityScannerQrCode.class, scan).setup().get();
        // Reads the scanner's private camera field so frames can be pushed at the preview size it
        // actually configured.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A blank frame decodes to nothing, so no activity starts.
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        assertNull(nextStarted());
        String code = PORTAL + "/App/Sign?id=7";
        shadowOf(camera).invokePreviewCallback(frame(size, code));
        Intent web = nextStarted();
        assertEquals(GWUserInfoModel.getInstance().getAuthAllUrl(code), web.getStringExtra("weburl"));
        // After a successful decode the scanner finishes itself.
        assertTrue(scanner.isFinishing());
    }

    /** A camera frame (NV21) of a white page, with the QR code of the text in its middle. */
    private static byte[] frame(Camera.Size size, String text) throws Exception {
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, so
        // width*height*3/2 bytes; 640x480 gives 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // Luma 255 is white and chroma 128 is neutral, so the page has no colour.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        if (text != null) {
            // The code fills three quarters of the shorter side and is centred: for 640x480, side
            // 360, left 140, top 60, leaving a white margin for the decoder.
            int side = Math.min(size.width, size.height) * 3 / 4;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (size.width - side) / 2;
            int top = (size.height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    // Only luma bytes are written: dark modules become 0 and light ones 255, row
                    // by row from the code's top-left corner.
                    frame[(top + y) * size.width + left + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return frame;
    }
}
