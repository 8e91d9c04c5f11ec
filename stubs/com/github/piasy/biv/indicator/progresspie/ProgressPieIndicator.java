/* Stand-in for BigImageViewer's progress pie (see BigImageViewer): shows nothing. */
package com.github.piasy.biv.indicator.progresspie;

public class ProgressPieIndicator {
}
