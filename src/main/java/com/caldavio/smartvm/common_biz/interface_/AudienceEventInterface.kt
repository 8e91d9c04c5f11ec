/*
 * Callbacks the audience side raises for UI, attach, errors, first frame and URL requests.
 */
package com.caldavio.smartvm.common_biz.interface_

interface AudienceEventInterface {
    fun audienceChangeUi()

    fun audienceAttach()

    fun onError()

    fun onFirstVideoRendered()

    fun getLiveUrlRequest()

}
