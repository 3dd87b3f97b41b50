// Test-scope stand-in for the device's com.google.android.gles_jni.EGLContextImpl, which EGL10's
// EGL_NO_CONTEXT creates: this one makes no GL (the device's calls native code).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    /**
     * The handle is ignored.
     */
    public EGLContextImpl(long ctx) {
    }

    @Override
    public GL getGL() {
        // Null because no GL object exists here, so callers must not use the result.
        return null;
    }
}
