// Stand-in for RxGalleryFinal's image item (unserved library, callers use its shrunk name b.b_2).
package cn.finalteam.rxgalleryfinal.b;

/**
 * One image of the picker or viewer: its file path or URL and whether it is checked.
 */
public class b_2 {

    private String path;

    private boolean checked;

    public b_2() {
    }

    public b_2(String path) {
        this.path = path;
    }

    /** Sets the image's path or URL. */
    public void b(String path) {
        this.path = path;
    }

    /** The image's path or URL. */
    public String c() {
        return path;
    }

    /** Whether the image is checked. */
    public boolean a() {
        return checked;
    }

    public void a(boolean checked) {
        this.checked = checked;
    }
}
