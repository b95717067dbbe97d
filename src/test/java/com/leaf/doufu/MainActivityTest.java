package com.leaf.doufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.ConsoleMessage;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.leaf.doufu.config.MConfig;
import com.leaf.doufu.util.FileUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends FlutterSide {

    @Test
    public void startRegistersBothPluginsWithTheHost() {
        assertSame(RuntimeEnvironment.getApplication(), App.getAppContext());
        assertNotNull(activity.registrarFor("test").platformViewRegistry().getFactory(MConfig.VIEW_PLUG_textView));
        call("imageDir", null);
        assertEquals(1, replies.size());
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
        assertEquals("{\"success\":true,\"path\":\"" + FileUtil.IMAGE_DIR() + "\"}", replies.get(0));
    }

    @Test
    public void webviewHRepliesWithTheHeightThatThePageReports() {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int children = root.getChildCount();
        call("webviewH", Collections.singletonMap("content", "<p>hi</p>"));
        WebView webView = (WebView) root.getChildAt(children);
        assertEquals("<p>hi</p>", shadowOf(webView).getLastLoadData().data);

        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:console.log('windowH:'"));
        shadowOf(webView).getWebChromeClient().onConsoleMessage(new ConsoleMessage("windowH:842", "", 1, ConsoleMessage.MessageLevel.LOG));
        assertEquals("{\"height\":\"842\"}", replies.get(0));
        assertEquals(children, root.getChildCount());
    }

    @Test
    public void webviewHWithoutContentGivesNoReply() {
        call("webviewH", Collections.emptyMap());
        assertTrue(replies.isEmpty());
    }

    @Test
    public void textViewPlatformViewShowsItsText() {
        TextView view = (TextView) activity.registrarFor("test").platformViewRegistry()
                .getFactory(MConfig.VIEW_PLUG_textView).create(activity, 0, null).getView();
        assertEquals("我是来自Android的原生TextView", view.getText().toString());
    }

    @Test
    public void permissionDeniedWithRationaleGetsAToast() {
        RxPermissions.RequestFragment request = (RxPermissions.RequestFragment) activity.getFragmentManager().findFragmentByTag(RxPermissions.TAG);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int denied = PackageManager.PERMISSION_DENIED;
        request.onRequestPermissionsResult(42, asked, new int[]{denied, denied, PackageManager.PERMISSION_GRANTED, denied});
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请授权所需权限:" + Manifest.permission.READ_PHONE_STATE, ShadowToast.getTextOfLatestToast());
    }
}
