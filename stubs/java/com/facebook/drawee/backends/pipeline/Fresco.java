/* Stand-in for Fresco's entry point (image pipeline set-up; the real one loads native code):
   nothing to set up, and controller builders that load an image URI with plain Java. */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
