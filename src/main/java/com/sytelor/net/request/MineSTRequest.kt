/*
 * Pairs an openid with a shareTarget and, unlike its siblings, is not Serializable.
 */
package com.sytelor.net.request

data class MineSTRequest(val openid: String, val shareTarget:String )
