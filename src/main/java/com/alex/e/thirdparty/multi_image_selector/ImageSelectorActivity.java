/*
 * Turns a gallery pick or a camera shot into local file paths and returns them. onCreate launches
 * the picker or the camera once. onActivityResult collects the results, copying gallery Uris into
 * the cache, and can send the first path through uCrop, whose answer comes back here as
 * UCrop.REQUEST_CROP. finishWith sets the activity result and passes the same paths to
 * ImageResultHolder. cameraFile is the only state carried across a recreation, so the capture can
 * still be found after one.
 */
package com.alex.e.thirdparty.multi_image_selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.alex.e.app.AppConfig;
import com.alex.e.thirdparty.multi_image_selector.holder.ImageResultHolder;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen-less step of ImageSelector: opens the system gallery (or the camera), copies what comes
 * back into the cache, crops it with uCrop when asked, hands the paths to ImageResultHolder and
 * finishes. A cancel at any step finishes with RESULT_CANCELED and delivers nothing.
 */
public class ImageSelectorActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA = 2;

    /**
     * The capture target; it is set before launch and restored from the saved state.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity is already waiting on the picker or camera it launched earlier, so
        // it only restores cameraFile and must not launch again.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString("camera_file");
            if (cameraPath != null) {
                cameraFile = new File(cameraPath);
            }
            return;
        }
        if (getIntent().getBooleanExtra(ImageSelector.EXTRA_CAMERA_ONLY, false)) {
            // A timestamped name gives each capture its own file. The camera receives it as a
            // FileProvider Uri with write permission.
            cameraFile = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                    AppConfig.AUTHORITY, cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Multiple selection is requested only when more than one image may come back; the
            // count is enforced again when results arrive.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,
                    getIntent().getIntExtra(ImageSelector.EXTRA_COUNT, 1) > 1);
            startForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    private void startForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // No gallery or camera app on this device.
            finishWith(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from the picker, the camera or the cropper ends with no result.
        if (resultCode != RESULT_OK) {
            finishWith(null);
            return;
        }
        List<String> paths = new ArrayList<>();
        // A crop result always finishes: the cropped file replaces everything that was picked, and
        // a missing output cancels.
        if (requestCode == UCrop.REQUEST_CROP) {
            Uri output = UCrop.getOutput(data);
            if (output != null) {
                paths.add(output.getPath());
            }
            finishWith(paths);
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // A zero-length file means the camera returned OK without writing an image, so nothing
            // is added.
            if (cameraFile != null && cameraFile.length() > 0) {
                paths.add(cameraFile.getAbsolutePath());
            }
        } else if (data != null) {
            int max = getIntent().getIntExtra(ImageSelector.EXTRA_COUNT, 1);
            ClipData clip = data.getClipData();
            if (clip != null) {
                // The loop stops once max paths are copied. A failed copy adds nothing, so later
                // items can still fill its place. For example, max 3 with 5 items keeps the first
                // 3 copies that succeed.
                for (int i = 0; i < clip.getItemCount() && paths.size() < max; i++) {
                    addCopy(clip.getItemAt(i).getUri(), paths);
                }
            } else if (data.getData() != null) {
                addCopy(data.getData(), paths);
            }
        }
        // crop holds aspect x, aspect y, max width and max height, and a pair containing a
        // non-positive value is not applied. Only the first path is cropped, so with several picks
        // the rest are dropped when the crop result arrives.
        int[] crop = getIntent().getIntArrayExtra(ImageSelector.EXTRA_CROP);
        if (crop != null && !paths.isEmpty()) {
            UCrop uCrop = UCrop.of(Uri.fromFile(new File(paths.get(0))),
                    Uri.fromFile(new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg")));
            if (crop[0] > 0 && crop[1] > 0) {
                uCrop.withAspectRatio(crop[0], crop[1]);
            }
            if (crop[2] > 0 && crop[3] > 0) {
                uCrop.withMaxResultSize(crop[2], crop[3]);
            }
            uCrop.start(this);
            return;
        }
        finishWith(paths);
    }

    /** Copies a picked content Uri into the cache so callers get a plain file path. */
    private void addCopy(Uri uri, List<String> paths) {
        // nanoTime keeps names apart when several items are copied within one millisecond.
        File file = new File(getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, and the loop also stops on 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            paths.add(file.getAbsolutePath());
        } catch (Exception e) {
            // A failed copy deletes its partial file and adds no path.
            file.delete();
        }
    }

    private void finishWith(List<String> paths) {
        // Null and empty are treated alike, so every failure path can call finishWith(null).
        if (paths == null || paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            // A copy of the list goes into the Intent under "select_result", and ImageResultHolder
            // receives the list as collected.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(paths)));
            ImageResultHolder.getInstance().deliver(paths);
        }
        finish();
    }
}
