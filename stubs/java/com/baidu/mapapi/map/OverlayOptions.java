/* Stand-in for the Baidu map SDK's OverlayOptions: each options class makes the matching Overlay. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
