/*
 * Empty abstract base extended by both the anchor and audience presenter classes.
 */
package com.caldavio.smartvm.common_lib.liveroom

abstract class LiveBasePresenter {

}
