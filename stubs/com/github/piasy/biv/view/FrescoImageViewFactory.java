/* Stand-in for BigImageViewer's Fresco view factory (see BigImageViewer): the view is always the zoomable one. */
package com.github.piasy.biv.view;

public class FrescoImageViewFactory {
}
