// Stand-in for RxGalleryFinal's picker and viewer (a device's gallery; unserved library, callers use
// its shrunk names): no gallery screen; the picker takes the newest images of the device's picture
// folder, the viewer hands its image to the device's image viewer.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Opens the picker, the camera or the viewer for one request: c_2.a(context) starts a request,
 * the other calls set it up and b(a_2), a(a_2), c(a_2) or b() open it. The gallery's user checks
 * the images of the device's picture folder from the newest, and the picker hands them back at once
 * through the caller's a_2.
 */
public class c_2 {

    /** Shows a message of the picker. */
    public interface b_2 {
        void a(CharSequence msg);
    }

    /** Gets the images the user chose, or kept in the viewer. */
    public interface a_2 {
        void a(List<cn.finalteam.rxgalleryfinal.b.b_2> images);
    }

    private static cn.finalteam.rxgalleryfinal.a_2 configuration = new cn.finalteam.rxgalleryfinal.a_2();

    private final Context context;

    private int max = 1;

    private int position;

    private boolean radio;

    private List<cn.finalteam.rxgalleryfinal.b.b_2> images = new ArrayList<>();

    private c_2(Context context) {
        this.context = context;
    }

    /** Sets the configuration every later request uses. */
    public static void a(cn.finalteam.rxgalleryfinal.a_2 config) {
        configuration = config;
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    /** The most images the user may hold checked. */
    public c_2 a(int max) {
        this.max = max;
        return this;
    }

    /** The images already checked, or those the viewer shows. */
    public c_2 a(List<cn.finalteam.rxgalleryfinal.b.b_2> images) {
        this.images = new ArrayList<>(images);
        return this;
    }

    public c_2 a(cn.finalteam.rxgalleryfinal.b.b_2[] images) {
        return a(Arrays.asList(images));
    }

    /** The image the viewer opens at. */
    public c_2 b(int position) {
        this.position = position;
        return this;
    }

    /** Crop settings: the stand-in crops nothing and hands back the chosen file itself. */
    public c_2 a(int selected, AspectRatio ratio) {
        return this;
    }

    /** One image only, replacing any checked before. */
    public c_2 a() {
        radio = true;
        max = 1;
        return this;
    }

    /**
     * Opens the picker. The answer keeps the images already checked and adds the folder's images not
     * among them, newest first, up to the limit (beyond it the user is told so and the rest is left
     * out); one image only: the newest. An empty folder: the user leaves without choosing, no answer.
     */
    public void b(a_2 callback) {
        List<String> pickedPaths = pictures();
        if (pickedPaths.isEmpty()) {
            return;
        }
        List<cn.finalteam.rxgalleryfinal.b.b_2> result = radio ? new ArrayList<cn.finalteam.rxgalleryfinal.b.b_2>() : images;
        for (String path : radio ? pickedPaths.subList(0, 1) : pickedPaths) {
            if (!contains(result, path)) {
                if (result.size() >= max) {
                    if (configuration.toaster != null) {
                        configuration.toaster.a("最多只能选" + max + "张图片");
                    }
                    break;
                }
                result.add(new cn.finalteam.rxgalleryfinal.b.b_2(path));
            }
        }
        callback.a(result);
    }

    /** Opens the camera: the photo taken is the folder's newest image (none: no photo taken). */
    public void a(a_2 callback) {
        List<String> pickedPaths = pictures();
        if (!pickedPaths.isEmpty()) {
            List<cn.finalteam.rxgalleryfinal.b.b_2> result = new ArrayList<>();
            result.add(new cn.finalteam.rxgalleryfinal.b.b_2(pickedPaths.get(0)));
            callback.a(result);
        }
    }

    /** Opens the viewer, where images can be unchecked: the user closes it keeping them all. */
    public void c(a_2 callback) {
        b();
        callback.a(images);
    }

    /** Opens the viewer at its image: the device's image viewer shows the file or URL. */
    public void b() {
        String path = images.get(position).c();
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The image files of the device's picture folder, newest first. */
    private static List<String> pictures() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<File> images = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (file.isFile() && type != null && type.startsWith("image/")) {
                images.add(file);
            }
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> paths = new ArrayList<>();
        for (File image : images) {
            paths.add(image.getPath());
        }
        return paths;
    }

    private static boolean contains(List<cn.finalteam.rxgalleryfinal.b.b_2> images, String path) {
        for (cn.finalteam.rxgalleryfinal.b.b_2 image : images) {
            if (path.equals(image.c())) {
                return true;
            }
        }
        return false;
    }
}
