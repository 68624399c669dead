/*
 * Holds the details for sharing an art item as one immutable, serializable value that can be
 * passed whole between components.
 */
package com.sytelor.net.request

import java.io.Serializable

/**
 * Thirteen fields must be given; requestID and requestIP default to empty strings, and all fifteen
 * take part in equals and copy.
 */
data class OtherArtSaveShareInfoRequest(
    val image: String,
    val artTypID: String,
    val shareTimeLineDomain: String,
    val shareGroupmessageDomain: String,
    val text: String,
    val sharekey: String,
    val wxurl: String,
    val title: String,
    val url: String,
    val openID: String,
    val artID: String,
    val shareTarget: String,
    val artClassify: String,
    val requestID: String = "",
    val requestIP: String = ""
) :Serializable
