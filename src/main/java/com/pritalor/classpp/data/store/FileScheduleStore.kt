/*
 * Keeps all schedules in one JSON file with a backup beside it. save writes to a temp file, moves
 * a still-readable main file over the backup, then atomically moves the temp file into place. load
 * tries main, then backup, then an empty file, and writes back whatever it recovered.
 */
package com.pritalor.classpp.data.store

import com.pritalor.classpp.data.ScheduleJson
import com.pritalor.classpp.data.model.ScheduleFile
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption

/**
 * 课表存于 [dir] 下的一个 JSON 文件。Each save writes a temp file and moves it into place; the
 * previous main file, when it reads, is kept as the backup that a corrupt main file falls back to.
 * The data a load recovers (from the backup, or a fresh file after a reset) replaces the corrupt main file.
 */
class FileScheduleStore(private val dir: File) : ScheduleStore {
    private val main = File(dir, "schedules.json")
    private val backup = File(dir, "schedules.json.bak")
    private val temp = File(dir, "schedules.json.tmp")

    private fun read(file: File): ScheduleFile? =
        runCatching { ScheduleJson.storage.decodeFromString(ScheduleFile.serializer(), file.readText()) }.getOrNull()

    override fun load(): LoadOutcome {
        // Nothing on disk counts as a first run, not a corruption.
        if (!main.exists() && !backup.exists()) return LoadOutcome.Fresh(ScheduleFile(), LoadIssue.None)
        read(main)?.let { return LoadOutcome.Loaded(it) }
        // A recovered file is written back as the main file once, so the next load is clean.
        read(backup)?.let { save(it); return LoadOutcome.Loaded(it, LoadIssue.RestoredFromBackup) }
        // When both files are unreadable, an empty file is saved over the main file and reported
        // as ResetAfterCorruption.
        return ScheduleFile().let { save(it); LoadOutcome.Fresh(it, LoadIssue.ResetAfterCorruption) }
    }

    override fun save(file: ScheduleFile): StoreResult = try {
        // Creating the directory first lets the very first save succeed.
        dir.mkdirs()
        temp.writeText(ScheduleJson.storage.encodeToString(ScheduleFile.serializer(), file))
        // A corrupt main file is not kept: the backup stays the last good copy.
        if (read(main) != null) Files.move(main.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING)
        Files.move(temp.toPath(), main.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
        StoreResult.Ok
    } catch (e: Exception) {
        // Any exception, whether from writing or from either move, comes back as Failed with its
        // text instead of propagating.
        StoreResult.Failed(e.toString())
    }
}
