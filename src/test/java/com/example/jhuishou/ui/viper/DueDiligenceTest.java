/*
 * Walks the due-diligence flow: the agreement list, the upload screen, the uploads and the final
 * submission. upload() writes a small file and hands it straight to upImage, bypassing the picker.
 * It then waits for the loading dialog to close. survey2 is wrapped to capture the submitted
 * parameters, which are checked for the uploaded file URLs. The second test covers a failed upload
 * and a submission the server refuses for a user who never agreed.
 */
package com.example.jhuishou.ui.viper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jhuishou.AppTestBase;
import com.example.jhuishou.R;
import com.example.jhuishou.server.ApiServer;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Due diligence: agreements, then the upload screen, uploads and the submission. */
@RunWith(RobolectricTestRunner.class)
public class DueDiligenceTest extends AppTestBase {

    @Test
    public void agreeUploadAndSubmit() throws Exception {
        loginAs("13800000016");
        DueDiligenceActivity agree = Robolectric.buildActivity(DueDiligenceActivity.class).setup().get();
        RecyclerView list = agree.findViewById(R.id.recycler);
        TextView next = agree.findViewById(R.id.tv_next_step);
        // Three agreements come from the server.
        await(() -> list.getAdapter().getItemCount() == 3);
        // Lets the list lay out so getChildAt returns its rows.
        frame();
        // Pressing next before any item is ticked only shows a toast.
        next.performClick();
        assertEquals("请仔细阅读以上内容并勾选！", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        // After two of three items the next button is still not selected. It becomes selected only
        // with all three.
        assertFalse(next.isSelected());
        list.getChildAt(2).performClick();
        assertTrue(next.isSelected());
        next.performClick();
        // Moving on finishes this activity and starts DueDiligenceUploadActivity.
        await(agree::isFinishing);
        Intent started = shadowOf(agree).getNextStartedActivity();
        assertEquals(DueDiligenceUploadActivity.class.getName(), started.getComponent().getClassName());

        DueDiligenceUploadActivity up = Robolectric.buildActivity(DueDiligenceUploadActivity.class, started).setup().get();
        RecyclerView hints = up.findViewById(R.id.recycler4);
        await(() -> hints.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, up.findViewById(R.id.ll_content1).getVisibility());
        // Two tile groups, of 6 and 2 tiles.
        assertEquals(6, ((RecyclerView) up.findViewById(R.id.recycler1)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) up.findViewById(R.id.recycler2)).getAdapter().getItemCount());
        assertEquals("查看视频拍摄要求", ((TextView) up.findViewById(R.id.tv_info)).getText().toString());

        // a tile opens the bottom sheet; its gallery entry starts PictureSelector (which ignores
        // clicks in its first 600 ms of clock)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((RecyclerView) up.findViewById(R.id.recycler1)).getChildAt(0).performClick();
        // The bottom sheet is a PopupWindow, read from the application shadow.
        PopupWindow pop = shadowOf(up.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.photo_btn).performClick();
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                shadowOf(up).getNextStartedActivity().getComponent().getClassName());
        // Cancel only closes the sheet.
        pop.getContentView().findViewById(R.id.cancel_btn).performClick();
        assertFalse(pop.isShowing());

        // Each call passes the tile position and the parameter name the file is submitted under.
        upload(up, "front.jpg", 0, "idFront");
        upload(up, "hold.jpg", 4, "holdingIdPhoto");
        upload(up, "video.mp4", 0, "holdingIdVideo1");
        upload(up, "proof1.jpg", 0, "handleProofImage");
        upload(up, "proof2.jpg", 0, "handleProofImage");
        // The proof section title counts the two proof uploads.
        assertTrue(((TextView) up.findViewById(R.id.tv_title3)).getText().toString().contains("已上传2张"));

        Map<String, String> sent = new HashMap<>();
        // A one-element array lets the lambda hand its reply back out.
        ApiServer.Reply[] answer = new ApiServer.Reply[1];
        ApiServer.Op survey2 = server.ops.get("survey2");
        // Records the submitted parameters while keeping the real reply.
        server.ops.put("survey2", call -> {
            sent.putAll(call.params);
            return answer[0] = survey2.handle(call);
        });
        up.findViewById(R.id.tv_next_step).performClick();
        // Submission is checked locally first, and the missing back of the ID card stops it with a
        // toast.
        assertEquals("请上传身份证反面", ShadowToast.getTextOfLatestToast());
        upload(up, "back.jpg", 2, "idBack");
        up.findViewById(R.id.tv_next_step).performClick();
        await(up::isFinishing);
        assertEquals("200", answer[0].code);
        // Several proof images go in one parameter joined by "|", in upload order.
        String[] proofs = sent.get("handleProofImage").split("\\|");
        assertEquals(2, proofs.length);
        for (String key : new String[]{"idFront", "idBack", "holdingIdPhoto", "holdingIdVideo1"}) {
            // Each upload's stored value is a URL under the server's files path.
            assertTrue(sent.get(key).startsWith(server.base() + "files/"));
        }
        assertTrue(proofs[0].endsWith("proof1.jpg") && proofs[1].endsWith("proof2.jpg"));
        assertTrue(sent.get("idBack").endsWith("back.jpg"));
    }

    @Test
    public void aFailedUploadClosesItsDialogAndARefusedSubmitStays() throws Exception {
        loginAs("13800000017");
        DueDiligenceUploadActivity up = Robolectric.buildActivity(DueDiligenceUploadActivity.class).setup().get();
        await(() -> ((RecyclerView) up.findViewById(R.id.recycler4)).getAdapter().getItemCount() == 3);
        // The upload operation is keyed by its request path.
        String address = "/mobile/view/homev1/survey_upload.php";
        ApiServer.Op store = server.ops.get(address);
        // While this throws, the upload fails, and upload() still requires its loading dialog to
        // close.
        server.ops.put(address, call -> { throw new Exception("down"); });
        upload(up, "front.jpg", 0, "idFront");
        // Restored, so the same tile can be uploaded again.
        server.ops.put(address, store);

        // all uploaded, but this user never agreed: the stand-in refuses the submission
        upload(up, "front.jpg", 0, "idFront");
        upload(up, "back.jpg", 2, "idBack");
        upload(up, "hold.jpg", 4, "holdingIdPhoto");
        upload(up, "video.mp4", 0, "holdingIdVideo1");
        upload(up, "proof.jpg", 0, "handleProofImage");
        up.findViewById(R.id.tv_next_step).performClick();
        // The refusal is awaited as a toast, since the reply is asynchronous.
        await(() -> "请先同意尽职调查协议".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // A refused submission leaves the upload screen open.
        assertFalse(up.isFinishing());
    }

    /**
     * Writes a file in the cache holding its own name as content, wraps it in a LocalMedia and
     * calls upImage as the picker result would.
     */
    private void upload(DueDiligenceUploadActivity up, String name, int position, String type) throws Exception {
        File file = new File(up.getCacheDir(), name);
        Files.write(file.toPath(), name.getBytes());
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        up.upImage(result, position, type);
        // The most recent dialog is taken as this upload's loading dialog and must exist.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        // Waits until that dialog closes, whether the upload succeeded or failed.
        await(() -> !loading.isShowing());
        frame();
    }

    private void frame() {
        // Runs 100 ms of main-looper time so pending layout and posted work complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
