/*
 * ResponseError subclass with no fields or message, catchable by its own type or as any
 * ResponseError.
 */
package com.welsavo.app.brivetec.network.error.voice

import com.welsavo.app.brivetec.network.error.ResponseError

class NoCampaignError : ResponseError()
