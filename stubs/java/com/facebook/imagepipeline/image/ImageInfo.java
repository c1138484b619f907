/* Stand-in for Fresco's image info: the listener's type argument only; the stand-in passes none. */
package com.facebook.imagepipeline.image;

public interface ImageInfo {
}
