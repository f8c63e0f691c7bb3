/*
 * Stand-in for the game's native (C++) side of OCCTextField under Robolectric: it implements the
 * three native methods, keeping the reference that initJNI is handed and, per field id, the last
 * text handed to setCocosPlaceHolder and to setCocosPlaceHolderCameo, in two separate records.
 */
package com.welrito.nativeside;

import com.welrito.cameo.OCCTextField;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OCCTextField.class)
public class ShadowOCCTextField {
    public static Object jniReference;
    public static final Map<Integer, String> placeHolders = new HashMap<>();
    public static final Map<Integer, String> cameoPlaceHolders = new HashMap<>();

    @Implementation
    protected void initJNI(Object weakReference) {
        jniReference = weakReference;
    }

    @Implementation
    protected static void setCocosPlaceHolder(int id, String sValue) {
        placeHolders.put(id, sValue);
    }

    @Implementation
    protected static void setCocosPlaceHolderCameo(int id, String sValue) {
        cameoPlaceHolders.put(id, sValue);
    }

    /**
     * This is not a native method: the records are static, so tests clear them before each launch.
     */
    public static void reset() {
        jniReference = null;
        placeHolders.clear();
        cameoPlaceHolders.clear();
    }
}
