/*
 * Exercises AgentWebActivity's WebView and the file chooser its ReWebChromeClient offers the page.
 * onShowFileChooser is called directly with small FileChooserParams stubs, and every answer the
 * page would get is collected in answers. Cancelling, a missing permission, and unreadable or
 * empty results all answer null. A gallery pick is copied to a local file and answered as a file
 * Uri, while the older openFileChooser path passes the camera result Uri on unchanged. Permissions
 * are granted and denied on the application's shadow between steps, and button finds dialog
 * buttons by their text.
 */
package com.example.jhuishou.kf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.jhuishou.AppTestBase;
import com.example.jhuishou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer service page and its file chooser. */
@RunWith(RobolectricTestRunner.class)
public class AgentWebTest extends AppTestBase {

    @Test
    public void pageAndFileChooser() throws Exception {
        // The WebView is added in code as the first child of ll_root rather than found by id.
        AgentWebActivity ac = Robolectric.buildActivity(AgentWebActivity.class).setup().get();
        WebView web = (WebView) ((LinearLayout) ac.findViewById(R.id.ll_root)).getChildAt(0);
        assertNotNull(shadowOf(web).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> page = answers::add;

        // single file: gallery or camera; cancelling answers the page with nothing
        chrome.onShowFileChooser(web, page, new Single());
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"相册", "拍照"}, shadowOf(options).getItems());
        // Cancelling the options dialog still answers the page, with null.
        options.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        // gallery without the storage permission: the page gets nothing, the rationale asks for it
        chrome.onShowFileChooser(web, page, new Single());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续").performClick();
        // The rationale's continue button leads to a permission request with request code 0x101.
        assertEquals(0x101, shadowOf(ac).getLastRequestedPermission().requestCode);

        // gallery with the permission: the picked image reaches the page as a file Uri
        shadowOf(ac.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chrome.onShowFileChooser(web, page, new Single());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(ac).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The registered stream supplies the bytes the activity copies out of the picked content
        // Uri.
        shadowOf(ac.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("jpeg".getBytes()));
        shadowOf(ac).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Uri[] files = answers.get(2);
        assertEquals("file", files[0].getScheme());
        // Reading the bytes back from the file path shows the content was copied into a file, not
        // just passed on as a Uri.
        assertEquals("jpeg", new String(Files.readAllBytes(new File(files[0].getPath()).toPath())));

        // several files without the permission: the page gets nothing at once; a file picked after
        // the grant has no callback left to answer
        shadowOf(ac.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chrome.onShowFileChooser(web, page, new Multiple());
        // With several files requested and no permission, the page is answered null at once,
        // before the permission flow.
        assertNull(answers.get(3));
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续").performClick();
        shadowOf(ac.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The shadow does not call onRequestPermissionsResult itself, so the grant is delivered by
        // hand; the activity then opens a GET_CONTENT picker.
        ac.onRequestPermissionsResult(AgentWebActivity.REQUEST_PERMISSIONS_FILE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        Intent file = shadowOf(ac).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, file.getAction());
        shadowOf(ac).receiveResult(file, Activity.RESULT_OK, new Intent().setData(picked));
        // Still four answers: the earlier null used up the callback, so the late pick reaches no
        // one.
        assertEquals(4, answers.size());

        // a gallery result with no readable file, or with no Uri, still answers the page
        Uri unreadable = Uri.parse("content://media/external/images/media/404");
        // answers.remove(4) both checks the null answer and shrinks the list back to four entries
        // for the next round.
        for (Intent result : new Intent[]{new Intent().setData(unreadable), new Intent()}) {
            chrome.onShowFileChooser(web, page, new Single());
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            shadowOf(ac).receiveResult(shadowOf(ac).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
            assertNull(answers.remove(4));
        }
        // so does a document picker result with no readable file, or with nothing at all
        for (Intent result : new Intent[]{new Intent().setData(unreadable), null}) {
            // Multiple mode with the permission granted goes straight to the document picker, with
            // no options dialog.
            chrome.onShowFileChooser(web, page, new Multiple());
            shadowOf(ac).receiveResult(shadowOf(ac).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
            assertNull(answers.remove(4));
        }

        // an old WebView's single-file callback gets the photo the camera took
        List<Uri> photos = new ArrayList<>();
        shadowOf(ac.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ((ReWebChromeClient) chrome).openFileChooser(photos::add, "image/*", "");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(ac).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        shadowOf(ac).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Arrays.asList(picked), photos);

        // no page history: back closes the screen
        ac.onBackPressed();
        assertTrue(ac.isFinishing());
    }

    /**
     * Depth-first search for a Button whose text matches exactly; returns null when none does.
     */
    static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The same stub in MODE_OPEN_MULTIPLE, which sends the chooser down the document picker path.
     */
    static class Multiple extends Single {
        public int getMode() { return MODE_OPEN_MULTIPLE; }
    }

    /**
     * Minimal params: open one image file, capture off, no title or filename hint, and a null
     * intent.
     */
    static class Single extends WebChromeClient.FileChooserParams {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return null; }
    }
}
