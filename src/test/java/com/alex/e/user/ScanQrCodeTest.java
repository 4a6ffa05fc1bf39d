package com.alex.e.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceView;

import com.alex.e.R;
import com.alex.e.StartHelper;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.stubserver.State;
import com.alex.e.thirdparty.multi_image_selector.ImageSelectorActivity;
import com.alex.e.thirdparty.zxing.activity.QRCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The scanner (opened by the home shortcut grid's 扫一扫) decodes a QR code, from a picture picked from the album or from the camera's
 * preview, and opens the thread its link names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQrCodeTest {

    @Test
    public void albumQrImageOpensTheThreadItNames() throws Exception {
        State st = StartHelper.server().state();
        State.User author = st.addUser("qr_author", "13700000121", "qrpass12");
        // Any forum will do, since the link in the code names only the tid.
        State.Topic t = st.addTopic(st.forums.values().iterator().next().fid, author.uid, "扫码看帖", "二维码里的帖子");
        Application app = RuntimeEnvironment.getApplication();

        Activity scan = openScanner();
        scan.findViewById(R.id.albumButton).performClick();
        // Robolectric only records started intents, so the picker is built from the recorded
        // intent by hand.
        Activity selector = Robolectric.buildActivity(ImageSelectorActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        // The gallery hands back a picture holding the thread's QR code.
        Uri picked = Uri.parse("content://media/external/images/media/12");
        // From here on the content resolver serves this PNG for the picked uri.
        shadowOf(app.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(qrPng("http://m.forum.example/read.php?tid=" + t.tid)));
        // The picker's own recorded start is the gallery request; answering it with RESULT_OK and
        // the uri is what the picker passes back to the scanner.
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked));

        StartHelper.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null, 5, 0);
        Intent opened = shadowOf(scan).getNextStartedActivity();
        // Once it has opened the thread, the scanner closes itself.
        assertTrue(scan.isFinishing());
        assertEquals(ThreadActivity.class.getName(), opened.getComponent().getClassName());
        Activity thread = StartHelper.settle(StartHelper.start(opened), 15);
        assertTrue(StartHelper.texts(thread).toString(), StartHelper.texts(thread).toString().contains("二维码里的帖子"));
    }

    @Test
    public void cameraPreviewQrOpensTheThreadItNames() throws Exception {
        State st = StartHelper.server().state();
        State.Topic t = st.addTopic(st.forums.values().iterator().next().fid,
                st.addUser("cam_author", "13700000122", "campass12").uid, "镜头里的帖子", "相机扫到的帖子");
        QRCodeActivity scan = openScanner();
        StartHelper.idle(500);
        // the platform reports the preview surface; the scanner opens the camera on it
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.capture_preview)).getHolder());
        assertTrue(scan.getCameraManager().isOpen());
        // The camera manager keeps its Camera in a private field named "camera". Renaming that
        // field breaks this lookup at run time, not at compile time.
        Camera camera = ReflectionHelpers.getField(scan.getCameraManager(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // a landscape NV21 frame whose luminance, turned to the portrait screen, shows the code in the scan area
        Point size = scan.getCameraManager().getCameraResolution();
        Rect crop = scan.getCropRect();
        // The code is square, so it takes the crop's shorter side; the whole code then lies inside
        // the scan area.
        int side = Math.min(crop.width(), crop.height());
        BitMatrix m = new QRCodeWriter().encode("http://m.forum.example/read.php?tid=" + t.tid, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame is width*height luminance bytes followed by half as many interleaved
        // chroma bytes. 1920x1080 gives 2,073,600 + 1,036,800 = 3,110,400 bytes. The chroma is
        // left at zero because only the luminance is decoded.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.x; x++) {
                // This turns the portrait screen into a landscape frame: frame pixel (x, y) lands
                // on screen column size.y-1-y and row x. The crop offset then gives a cell of the
                // code. With size.y = 1080 and crop.left = 100, frame row 979 falls on code column
                // 0.
                int px = size.y - 1 - y - crop.left, py = x - crop.top;
                // Pixels outside the code stay white (255), which also gives the decoder its quiet
                // zone around the code.
                boolean dark = px >= 0 && py >= 0 && px < side && py < side && m.get(px, py);
                frame[x + y * size.x] = (byte) (dark ? 0 : 255);
            }
        }
        // This hands the frame to the preview callback the scanner registered on the camera, the
        // way a real preview frame arrives.
        shadowOf(camera).invokePreviewCallback(frame);
        StartHelper.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null, 5, 0);
        Intent opened = shadowOf(scan).getNextStartedActivity();
        assertEquals(ThreadActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(StartHelper.texts(StartHelper.settle(StartHelper.start(opened), 15)).toString().contains("相机扫到的帖子"));
    }

    /** From the launcher: the home tab's title bar opens the shortcut grid, whose 扫一扫 opens the scanner. */
    private static QRCodeActivity openScanner() throws Exception {
        // camera and storage granted earlier (the grid asks for them before it opens the scanner)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = StartHelper.launchPastStart();
        assertTrue(main.findViewById(R.id.right).performClick());
        Activity grid = StartHelper.settle(StartHelper.start(shadowOf(main).getNextStartedActivity()), 10);
        assertTrue(StartHelper.texts(grid).toString(), StartHelper.tap(grid.getWindow().getDecorView(), "扫一扫"));
        // The cast fails if 扫一扫 starts anything other than QRCodeActivity.
        return (QRCodeActivity) StartHelper.start(shadowOf(grid).getNextStartedActivity());
    }

    /** A PNG of the QR code for {@code text}, made with zxing's encoder. */
    private static byte[] qrPng(String text) throws Exception {
        // QRCodeWriter's default margin adds a white quiet zone inside the 400x400 image, which
        // the decoder needs around the code.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and Android ignores the quality argument for it, so every module stays
        // pure black or white.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
