// Stand-in for BGABanner (cn.bingoogolapple.bgabanner), which no registry serves: the page transition a banner uses.
package cn.bingoogolapple.bgabanner.transformer;

/**
 * Only Default is defined here, while BGABanner's own enum also has effects such as Alpha, Rotate,
 * Cube, Flip, Fade, Zoom, Stack and Depth.
 */
public enum TransitionEffect {
    /** The pager's own sliding, with no page transformer. */
    Default
}
