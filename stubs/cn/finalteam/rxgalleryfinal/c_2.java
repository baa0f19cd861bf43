// Stand-in for RxGalleryFinal's picker and viewer (a device's gallery; unserved library, callers use
// its shrunk names): no gallery screen, the picker answers with the files set by setPickedPaths.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;

import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Opens the picker, the camera or the viewer for one request: c_2.a(context) starts a request,
 * the other calls set it up and b(a_2), a(a_2), c(a_2) or b() open it. The gallery's user is played
 * by setPickedPaths: the files it names are what the user checks, and the picker hands them back
 * at once through the caller's a_2.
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

    private static List<String> pickedPaths = Collections.emptyList();

    private int max = 1;

    private boolean radio;

    private List<cn.finalteam.rxgalleryfinal.b.b_2> images = new ArrayList<>();

    private c_2() {
    }

    /** Sets the configuration every later request uses. */
    public static void a(cn.finalteam.rxgalleryfinal.a_2 config) {
        configuration = config;
    }

    /**
     * Sets the files the gallery's user checks from now on (none: the user leaves the picker
     * without choosing).
     */
    public static void setPickedPaths(String... paths) {
        pickedPaths = Arrays.asList(paths.clone());
    }

    public static c_2 a(Context context) {
        return new c_2();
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
     * Opens the picker. The answer keeps the images already checked and adds the picked files not
     * among them, up to the limit (beyond it the user is told so and the rest is left out). No
     * picked files: no answer.
     */
    public void b(a_2 callback) {
        if (pickedPaths.isEmpty()) {
            return;
        }
        List<cn.finalteam.rxgalleryfinal.b.b_2> result = radio ? new ArrayList<cn.finalteam.rxgalleryfinal.b.b_2>() : images;
        for (String path : radio ? pickedPaths.subList(0, 1) : pickedPaths) {
            if (!contains(result, path)) {
                if (result.size() >= max) {
                    if (configuration.toaster != null) {
                        configuration.toaster.a("At most " + max + " images can be chosen");
                    }
                    break;
                }
                result.add(new cn.finalteam.rxgalleryfinal.b.b_2(path));
            }
        }
        callback.a(result);
    }

    /** Opens the camera: the photo taken is the first picked file. */
    public void a(a_2 callback) {
        if (!pickedPaths.isEmpty()) {
            List<cn.finalteam.rxgalleryfinal.b.b_2> result = new ArrayList<>();
            result.add(new cn.finalteam.rxgalleryfinal.b.b_2(pickedPaths.get(0)));
            callback.a(result);
        }
    }

    /** Opens the viewer, where images can be unchecked: the user closes it keeping them all. */
    public void c(a_2 callback) {
        callback.a(images);
    }

    /** Opens the viewer: the stand-in shows nothing. */
    public void b() {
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
