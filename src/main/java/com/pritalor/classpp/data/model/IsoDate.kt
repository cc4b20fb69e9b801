/*
 * Represents a serialisable calendar date that hands all arithmetic and comparison to
 * java.time.LocalDate. The LocalDate is rebuilt from year, month and day on each use. The date
 * travels as ISO text through IsoDateSerializer.
 */
package com.pritalor.classpp.data.model

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** 日历日期（年、月 1-12、日），以 ISO 文本 "2026-03-02" 存储。 */
@Serializable(with = IsoDateSerializer::class)
data class IsoDate(val year: Int, val month: Int, val day: Int) : Comparable<IsoDate> {
    /**
     * LocalDate.of throws for an impossible date such as month 13, so every member that uses local
     * throws for one too.
     */
    private val local: LocalDate get() = LocalDate.of(year, month, day)

    /** 1 = Monday … 7 = Sunday. */
    val dayOfWeek: Int get() = local.dayOfWeek.value

    fun plus(days: Int): IsoDate = of(local.plusDays(days.toLong()))

    /** Days from [other] to this date. */
    fun minus(other: IsoDate): Long = ChronoUnit.DAYS.between(other.local, local)

    override fun compareTo(other: IsoDate): Int = local.compareTo(other.local)

    override fun toString(): String = local.toString()

    companion object {
        fun of(date: LocalDate): IsoDate = IsoDate(date.year, date.monthValue, date.dayOfMonth)

        // Reads the date in the device's default time zone.
        fun today(): IsoDate = of(LocalDate.now())

        fun parse(text: String): IsoDate = of(LocalDate.parse(text))
    }
}

object IsoDateSerializer : KSerializer<IsoDate> {
    override val descriptor = PrimitiveSerialDescriptor("IsoDate", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: IsoDate) = encoder.encodeString(value.toString())

    /**
     * LocalDate.parse throws on bad text; the JSON readers wrap decoding in runCatching, so this
     * ends as an import or load failure.
     */
    override fun deserialize(decoder: Decoder): IsoDate = IsoDate.parse(decoder.decodeString())
}
