// Stand-in for RxGalleryFinal's configuration (unserved library, callers use its shrunk name a_2).
package cn.finalteam.rxgalleryfinal;

/**
 * Picker settings that the application hands to c_2.a(a_2) once.
 */
public class a_2 {

    c_2.b_2 toaster;

    /** Sets what shows the picker's messages to the user. */
    public void a(c_2.b_2 toaster) {
        this.toaster = toaster;
    }
}
