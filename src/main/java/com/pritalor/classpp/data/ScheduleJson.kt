/*
 * Holds the single Json configuration used for both the store file and export text, plus a
 * versioned envelope that wraps one schedule for sharing. Export always writes kind and version.
 * Import reads those two first and decodes the whole envelope only after they match.
 */
package com.pritalor.classpp.data

import com.pritalor.classpp.data.model.Schedule
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** 课表的 JSON 格式：存储文件，以及导出/导入用的单课表信封。 */
object ScheduleJson {
    /**
     * ignoreUnknownKeys skips fields the models lack on read; encodeDefaults makes stored text
     * spell out default-valued fields too.
     */
    val storage: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /** The export envelope: what it holds, in which format version, and the schedule. */
    @Serializable
    private data class Envelope(val kind: String, val version: Int, val schedule: Schedule)

    private const val Kind = "schedule"
    private const val Version = 1

    fun export(schedule: Schedule): String = storage.encodeToString(Envelope.serializer(), Envelope(Kind, Version, schedule))

    /** The schedule of an export text, or why it cannot be read. */
    fun import(text: String): ReadResult<Schedule> {
        val root = runCatching { storage.parseToJsonElement(text).jsonObject }.getOrNull()
            ?: return ReadResult.Err(ScheduleError.ImportFormatInvalid)
        val kind = runCatching { root["kind"]?.jsonPrimitive?.contentOrNull }.getOrNull()
        val version = runCatching { root["version"]?.jsonPrimitive?.intOrNull }.getOrNull()
        // The order decides which error wins: a wrong kind is reported even when the schedule part
        // is also broken, and any decode failure, such as an unreadable date, becomes
        // ImportFormatInvalid.
        return when {
            kind == null || version == null -> ReadResult.Err(ScheduleError.ImportFormatInvalid)
            kind != Kind -> ReadResult.Err(ScheduleError.ImportKindMismatch)
            version != Version -> ReadResult.Err(ScheduleError.ImportVersionUnsupported)
            else -> runCatching { storage.decodeFromJsonElement(Envelope.serializer(), root).schedule }
                .fold({ ReadResult.Ok(it) }, { ReadResult.Err(ScheduleError.ImportFormatInvalid) })
        }
    }
}
