/*
 * Lets the user choose an image from the gallery or the camera, sends it through the system crop
 * activity, then decodes the cropped file and hands the Bitmap to the callback. showPickDialog
 * starts the album directly, but the camera only after the permission handler calls onGranted. The
 * host activity must forward its onActivityResult to this instance. REQUEST_PICK and
 * REQUEST_CAMERA results start cropImage, and the REQUEST_CROP result decodes the file. tempUri
 * and cameraUri carry state from each request to its result, so the same instance has to receive
 * the results.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

public final class ImagePicker implements ListenerPermissionHandler.Listener {

    private final Activity activity;
    private final ImagePicker.ImageCallback callback;

    /**
     * Request codes 32768, 32769 and 32770, kept distinct so onActivityResult can tell the three
     * flows apart.
     */
    public static final int REQUEST_PICK = 1 << 15;
    public static final int REQUEST_CROP = (1 << 15) + 1;
    public static final int REQUEST_CAMERA = (1 << 15) + 2;

    public static final int SOURCE_ALBUM = 0;
    public static final int SOURCE_CAMERA = 1;

    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap);
    }

    public ImagePicker(Activity activity, ImagePicker.ImageCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Asks for the camera permissions with request code 1001; registering this object as
        // listener routes a grant to onGranted.
        permissionHelper = new ListenerPermissionHandler(activity, 1001, Arrays.asList(PermissionHandler.CAMERA_PERMISSIONS), null);
        permissionHelper.setListener(this);
    }

    public void showPickDialog() {
        final ArrayDialog dialog = new ArrayDialog(activity, Gravity.BOTTOM, new String[]{"我的相册", "拍照"});
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        openSource(SOURCE_ALBUM);
                        break;
                    case 1:
                            // Only the camera path needs the SD card check; the album path skips
                            // it.
                            if (SdCardUtil.isAvailable(activity)) {
                                permissionHelper.request();
                            } else {
                                ToastUtils.showToast("请插入sd卡");
                            }
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onGranted() {
        openSource(SOURCE_CAMERA);
    }

    /**
     * Where the camera writes its photo; it is read back when the REQUEST_CAMERA result arrives.
     */
    private Uri cameraUri;
    /**
     * Crop output target, replaced with a fresh random file on every openSource call.
     */
    private Uri tempUri;

    private ListenerPermissionHandler permissionHelper;


    private void openSource(int source) {
        // A random .jpg in the app's external Pictures directory, created before either source
        // opens so the crop step has an output.
        tempUri = Uri.fromFile(ImagePicker.createImageFile(activity)); //临时存放地址
        if (source == ImagePicker.SOURCE_ALBUM) {
            Intent intent = ImagePicker.createPickIntent();
            activity.startActivityForResult(intent, ImagePicker.REQUEST_PICK);
        } else if (source == ImagePicker.SOURCE_CAMERA) {
            if (Build.VERSION.SDK_INT >= 23) {
                cameraUri = getCameraUri(activity.getApplicationContext());
            } else {
                String fileName = UUID.randomUUID().toString() + ".jpg";
                cameraUri = Uri.fromFile(new File(SdCardUtil.getTempDir(activity), fileName));
            }
            Intent intent = ImagePicker.createCameraIntent(cameraUri);
            activity.startActivityForResult(intent, ImagePicker.REQUEST_CAMERA);
        }
    }

    public static Uri getCameraUri(Context context) {
        return getUriForFile(context, createImageFile(context));
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, getAuthority(), file);
    }

    /**
     * A fixed package name plus ".fileprovider"; it must match a FileProvider the app declares, or
     * getUriForFile fails, and resolveCameraPath compares against it.
     */
    public static String getAuthority() {
        String packageName;
        packageName = "com.stlc.app";
        return packageName + ".fileprovider";
    }

    public static Intent createCameraIntent(Uri outputUri) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        return intent;
    }

    public static Intent createPickIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }

    public static File createImageFile(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, UUID.randomUUID().toString() + ".jpg");
    }

    /**
     * Results that are not RESULT_OK, such as a cancel, are ignored, so the callback is not
     * called.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK: // 图库选图片返回值

                    if (data != null) {
                        // The gallery's returned URI is cropped into tempUri.
                        cropImage(data.getData(), tempUri);
                    }
                    break;

                case REQUEST_CROP: // 剪切图片
                    // The crop result is read from tempUri rather than from data, because the crop
                    // was told to write there.
                    String uri = getRealPath(tempUri);
                    decodeAndDeliver(uri);
                    break;

                case REQUEST_CAMERA: // 相机的返回值

                    if (SdCardUtil.isAvailable(activity)) {
                        cropImage(cameraUri, Uri.fromFile(new File(resolveCameraPath(tempUri))));
                    } else {
                        ToastUtils.showToast("未找到存储卡，无法存储照片！");
                    }
                    break;
            }
        }
    }

    /**
     * 剪切图片
     */
    public void cropImage(Uri uri, Uri outputUri) {
        // 调用系统裁剪图片
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the crop activity read the source URI; the output is a 1:1, 300x300 JPEG written to
        // outputUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setData(uri);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Asks for inline return data only on devices whose manufacturer matches isLenovo.
        intent.putExtra("return-data", isLenovo());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Returns null when the URI cannot be mapped to a file, and that null then reaches
     * decodeAndDeliver.
     */
    public String getRealPath(Uri uri) {
        File file = getFileFromUri(uri);
        String path = file == null ? null : file.getPath();
        if (TextUtils.isEmpty(path)) {
        }
        return path;
    }

    public File getFileFromUri(Uri uri) {
        String path = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {     //content://
            String[] projection = {MediaStore.Images.Media.DATA};
            ContentResolver cr = activity.getContentResolver();
            Cursor cursor = cr.query(uri, projection, null, null, null);
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(projection[0]);
            // getColumnIndex returns -1 when the provider has no DATA column.
            if (index >= 0) {
                path = cursor.getString(index);
            } else if (TextUtils.equals(uri.getAuthority(), getAuthority())) {
                path = resolveCameraPath(uri);
            }
            cursor.close();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) { //file://
            path = uri.getPath();
        }
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * Case-insensitive substring test, so "LENOVO" or "Lenovo" both give true.
     */
    public static boolean isLenovo() {
        String release = android.os.Build.VERSION.RELEASE;
        int sdkInt = Build.VERSION.SDK_INT;
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)
                && manufacturer.toLowerCase().contains("lenovo")) {
            return true;
        }
        return false;
    }


    /**
     * For this app's authority, a path such as "/camera_photos/x.jpg" becomes "/x.jpg"; any other
     * URI returns its raw path, and null returns null.
     */
    public String resolveCameraPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (TextUtils.equals(uri.getAuthority(), getAuthority())) {
            String path = uri.getPath().replace("camera_photos/", "");
            File file = new File(path);
            return file.getAbsolutePath();
        } else {
            return uri.getPath();
        }

    }

    /**
     * BitmapFactory.decodeFile returns null when the file cannot be decoded, so the callback may
     * receive null.
     */
    private void decodeAndDeliver(String uri) {
        Bitmap bitmap = BitmapFactory.decodeFile(uri);
        callback.onImageLoaded(bitmap);
    }
}
