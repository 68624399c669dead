/*
 * Holds a single type string as a serializable value.
 */
package app.model

import java.io.Serializable

/**
 * Equality and hashing compare only type.
 */
data class AdZhanWeiEntity(
        val type: String
) : Serializable
