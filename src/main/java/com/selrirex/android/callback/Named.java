/*
 * Declares one getter through which implementers expose a name as a String.
 */
package com.selrirex.android.callback;

public interface Named {

    String getName();
}
