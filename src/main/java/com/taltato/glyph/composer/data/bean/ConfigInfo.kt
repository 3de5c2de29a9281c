/*
 * Holds one configuration entry that Gson fills from JSON by the keys in @SerializedName. Every
 * field is nullable, so a missing key leaves that field null.
 */
package com.taltato.glyph.composer.data.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConfigInfo(
    @SerializedName("name") val name: String?,
    @SerializedName("disPlayName") val disPlayName: String?,
    @SerializedName("showDot") val showDot: Boolean?,
    @SerializedName("author") val author: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("mcc") val mcc: String?,
    @SerializedName("validTimestamp") val validTimestamp: Long?,
    @SerializedName("support33cols") val support33cols: Boolean?,
    @SerializedName("hide") val hide: Boolean?
)
