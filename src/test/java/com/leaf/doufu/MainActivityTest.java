/*
 * Drives MainActivity through FlutterSide's simulated Flutter channel and checks each native
 * answer. It covers plugin and platform-view registration, the image-folder reply, the WebView
 * height measurement, permission prompting, the two EventBus-driven window actions and MobLink
 * scene restore. Each test starts with fresh singletons and a newly set-up activity, so replies
 * holds only that test's answers.
 */
package com.leaf.doufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.webkit.ConsoleMessage;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.leaf.doufu.config.MConfig;
import com.leaf.doufu.model.NativeEvent;
import com.leaf.doufu.model.UserInfo;
import com.leaf.doufu.util.FileUtil;
import com.mob.moblink.Scene;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends FlutterSide {

    @Test
    public void startRegistersBothPluginsWithTheHost() {
        // App.onCreate has run under Robolectric, so the static context is the test Application.
        assertSame(RuntimeEnvironment.getApplication(), App.getAppContext());
        assertNotNull(activity.registrarFor("test").platformViewRegistry().getFactory(MConfig.VIEW_PLUG_textView));
        call("imageDir", null);
        // imageDir is answered at once with exactly one reply, which shows the channel plugin is
        // live.
        assertEquals(1, replies.size());
        // The results of other plugins' requests reach their listeners.
        List<Object> others = new ArrayList<>();
        activity.registrarFor("other").addActivityResultListener((requestCode, resultCode, data) -> others.add(requestCode));
        Intent request = new Intent(activity, NativeBlankActivity.class);
        activity.startActivityForResult(request, 99);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList(99), others);
    }

    @Test
    public void nativeTestOpensTheBlankPage() {
        call("nativeTest", null);
        assertEquals(NativeBlankActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(replies.isEmpty());
    }

    @Test
    public void imageDirRepliesWithTheImageFolder() {
        call("imageDir", null);
        // The reply is a JSON string whose path is exactly FileUtil.IMAGE_DIR(), trailing
        // separator included.
        assertEquals("{\"success\":true,\"path\":\"" + FileUtil.IMAGE_DIR() + "\"}", replies.get(0));
    }

    @Test
    public void webviewHRepliesWithTheHeightThatThePageReports() {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int children = root.getChildCount();
        // The WebView is added as the decor view's next child, and the content is loaded as given,
        // with % and # intact.
        call("webviewH", Collections.singletonMap("content", "<p>50% off #1</p>"));
        WebView webView = (WebView) root.getChildAt(children);
        assertEquals("<p>50% off #1</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);

        // Finishing the load makes the page log its height with a "windowH:" prefix. The console
        // message then carries 842, which is answered as a string, and the WebView is removed
        // again.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:console.log('windowH:'"));
        shadowOf(webView).getWebChromeClient().onConsoleMessage(new ConsoleMessage("windowH:842", "", 1, ConsoleMessage.MessageLevel.LOG));
        assertEquals("{\"height\":\"842\"}", replies.get(0));
        assertEquals(children, root.getChildCount());
    }

    @Test
    public void webviewHWithoutContentGivesNoReply() {
        // Without "content", the call stays unanswered.
        call("webviewH", Collections.emptyMap());
        assertTrue(replies.isEmpty());
    }

    @Test
    public void textViewPlatformViewShowsItsText() {
        // The factory accepts null creation arguments.
        TextView view = (TextView) activity.registrarFor("test").platformViewRegistry()
                .getFactory(MConfig.VIEW_PLUG_textView).create(activity, 0, null).getView();
        assertEquals("我是来自Android的原生TextView", view.getText().toString());
    }

    @Test
    public void permissionsAreAskedAndOneDeniedWithRationaleGetsAToast() {
        // checkPermissions starts the system permission request during onCreate, asking for four
        // permissions.
        String[] asked = shadowOf(activity).getNextStartedActivity().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(4, asked.length);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        // Only the first permission is both denied and flagged for a rationale, so exactly one
        // toast names it. The other two denials have no rationale and stay silent.
        int denied = PackageManager.PERMISSION_DENIED;
        ((RxPermissions.RequestFragment) activity.getFragmentManager().findFragmentByTag(RxPermissions.TAG))
                .onRequestPermissionsResult(42, asked, new int[]{denied, denied, denied, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请授权所需权限:" + asked[0], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backDesktopMovesTheAppToTheBack() {
        // call drains the main looper, so the move to the back has already happened when it
        // returns.
        call("backDesktop", null);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void upThemeSavesTheColourAndTintsTheStatusBarOnce() {
        call("upTheme", Collections.singletonMap("themeColor", "#336699"));
        assertEquals("#336699", MConfig.sharedInstance().currentThemeColor());
        // Alpha 128 is config.statusAlpha, and the RGB comes from the saved colour.
        assertEquals(Color.argb(128, 0x33, 0x66, 0x99), activity.getWindow().getStatusBarColor());
        assertNull(EventBus.getDefault().getStickyEvent(NativeEvent.class));
    }

    @Test
    public void restoredSceneAnswersTheCallBeforeOrAfterIt() {
        Scene scene = new Scene();
        scene.path = "/book";
        // Asked before MobLink delivers a scene, the call waits with no reply.
        call("Moblink_restoreScene", null);
        assertTrue(replies.isEmpty());
        activity.onReturnSceneData(scene);
        assertEquals("{\"path\":\"/book\"}", replies.get(0));

        // A second scene with no pending call is only stored. The next call then answers from
        // storage at once and clears it.
        activity.onReturnSceneData(scene);
        assertEquals(1, replies.size());
        call("Moblink_restoreScene", null);
        assertEquals(replies.get(0), replies.get(1));
        assertNull(UserInfo.getInstance().currentScene);
    }
}
