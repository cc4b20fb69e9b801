/*
 * Owns the in-memory ScheduleFile and exposes it as StateFlows. Every change runs under one Mutex:
 * it looks up the schedule, checks the new state, writes the whole file through the store on
 * Dispatchers.IO, and only on success swaps file and republishes. A failed write therefore leaves
 * the published state untouched. Reads such as termPosition and coursesForWeek use the current
 * file without the lock. WeekCourse pairs a course with whether it meets in a given week.
 */
package com.pritalor.classpp.data

import com.pritalor.classpp.data.model.CourseEntry
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.Schedule
import com.pritalor.classpp.data.model.ScheduleFile
import com.pritalor.classpp.data.model.TimeSlotDef
import com.pritalor.classpp.data.model.TimeText
import com.pritalor.classpp.data.model.newUuid
import com.pritalor.classpp.data.store.LoadIssue
import com.pritalor.classpp.data.store.LoadOutcome
import com.pritalor.classpp.data.store.ScheduleStore
import com.pritalor.classpp.data.store.StoreResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** 某周的一门课，及它这周是否上课。 */
data class WeekCourse(val entry: CourseEntry, val held: Boolean)

/**
 * 全部课表的唯一入口：读出给界面，每次修改先校验、再经 [store] 落盘，落盘成功后才对外可见。
 * It loads the store on construction, so build it off the main thread.
 */
class ScheduleRepository(private val store: ScheduleStore) {
    /**
     * Serialises writes so that two edits can't both start from the same file and drop one
     * another's change.
     */
    private val mutex = Mutex()
    /**
     * The last successfully saved state; it is replaced only inside save, after the store reports
     * Ok.
     */
    private var file: ScheduleFile
    private val _activeSchedule = MutableStateFlow<Schedule?>(null)
    private val _schedules = MutableStateFlow<List<Schedule>>(emptyList())

    val loadState: StateFlow<LoadState>
    val activeSchedule: StateFlow<Schedule?> = _activeSchedule.asStateFlow()
    val schedules: StateFlow<List<Schedule>> = _schedules.asStateFlow()

    init {
        val outcome = store.load()
        file = when (outcome) {
            is LoadOutcome.Loaded -> outcome.file
            is LoadOutcome.Fresh -> outcome.file
        }
        // Fixed at construction, since later saves never touch it, so it reports the one recovery
        // that happened when this repository loaded.
        loadState = MutableStateFlow(
            when (outcome.issue) {
                LoadIssue.None -> LoadState.Ready
                LoadIssue.RestoredFromBackup -> LoadState.RestoredFromBackup
                LoadIssue.ResetAfterCorruption -> LoadState.ResetAfterCorruption
            },
        ).asStateFlow()
        publish()
    }

    private fun publish() {
        // Stored active flags are ignored: each schedule's active is recomputed from
        // activeScheduleId, so only schedules with the matching id are marked, or none when it is
        // null.
        val all = file.schedules.map { it.copy(active = it.id == file.activeScheduleId) }
        _schedules.value = all
        _activeSchedule.value = all.firstOrNull { it.active }
    }

    private fun find(id: String): Schedule? = file.schedules.firstOrNull { it.id == id }

    /** Saves [next] and shows it; the caller holds [mutex]. */
    private suspend fun save(next: ScheduleFile): ScheduleError? =
        when (val result = withContext(Dispatchers.IO) { store.save(next) }) {
            is StoreResult.Failed -> ScheduleError.PersistFailed(result.detail)
            StoreResult.Ok -> {
                // Memory changes only after the store succeeds, which keeps file and disk in step.
                file = next
                publish()
                null
            }
        }

    /** Checks and changes one schedule; an unknown id is NotFound. */
    private suspend fun edit(
        id: String,
        check: (Schedule) -> ScheduleError? = { null },
        change: (Schedule) -> Schedule,
    ): ScheduleError? = mutex.withLock {
        // NotFound is decided before check runs, so check always receives an existing schedule.
        val current = find(id) ?: return@withLock ScheduleError.NotFound(id)
        check(current)?.let { return@withLock it }
        save(file.copy(schedules = file.schedules.map { if (it.id == id) change(it) else it }))
    }

    private fun ScheduleError?.toOp(): OpResult<Unit> = if (this == null) OpResult.Ok(Unit) else OpResult.Err(this)

    private fun outOfRange(affected: List<CourseEntry>): ScheduleError? =
        if (affected.isEmpty()) null else ScheduleError.CoursesOutOfRange(affected)

    /**
     * The Monday test comes first, so a non-Monday start reports TermNotMonday even when end is
     * also wrong; an end equal to start is TermRangeInvalid.
     */
    private fun termError(start: IsoDate, end: IsoDate): ScheduleError? = when {
        start.dayOfWeek != 1 -> ScheduleError.TermNotMonday
        end <= start -> ScheduleError.TermRangeInvalid
        else -> null
    }

    fun termPosition(scheduleId: String): TermPosition {
        // An unknown id reads as BeforeTerm rather than an error.
        val schedule = find(scheduleId) ?: return TermPosition.BeforeTerm
        val today = IsoDate.today()
        // Example: today 10 days after termStart gives 10 / 7 + 1 = week 2; termStart itself is
        // week 1, and termEnd still counts as in term.
        return when {
            today < schedule.termStart -> TermPosition.BeforeTerm
            today > schedule.termEnd -> TermPosition.AfterTerm
            else -> TermPosition.InTerm(today.minus(schedule.termStart).toInt() / 7 + 1)
        }
    }

    /** The seven dates of [week], Monday first. */
    fun datesForWeek(scheduleId: String, week: Int): List<IsoDate> {
        val start = find(scheduleId)?.termStart ?: return emptyList()
        // Example: week 3 yields termStart plus 14 through 20 days.
        return List(7) { start.plus((week - 1) * 7 + it) }
    }

    /**
     * Every course is returned, held or not, so callers can also show courses that skip this week;
     * an unknown id gives an empty list.
     */
    fun coursesForWeek(scheduleId: String, week: Int): List<WeekCourse> =
        find(scheduleId)?.courses.orEmpty().map { WeekCourse(it, week in it.weeks) }

    suspend fun createSchedule(name: String, start: IsoDate, end: IsoDate): ReadResult<String> = mutex.withLock {
        // A blank name is reported before any term error; the stored name is trimmed.
        val error = if (name.isBlank()) ScheduleError.InvalidScheduleName else termError(start, end)
        if (error != null) return@withLock ReadResult.Err(error)
        val schedule = Schedule(newUuid(), name.trim(), start, end)
        // The first schedule becomes the active one; later ones wait for a switch.
        val next = file.copy(
            schedules = file.schedules + schedule,
            activeScheduleId = file.activeScheduleId ?: schedule.id,
        )
        // On a failed save the new schedule is kept nowhere, not even in memory, and PersistFailed
        // is returned.
        save(next)?.let { ReadResult.Err(it) } ?: ReadResult.Ok(schedule.id)
    }

    suspend fun renameSchedule(scheduleId: String, name: String): OpResult<Unit> =
        edit(scheduleId, { if (name.isBlank()) ScheduleError.InvalidScheduleName else null }) {
            it.copy(name = name.trim())
        }.toOp()

    /**
     * The check moves the schedule first because every last class date counts from termStart;
     * starting a week later pushes each last date a week later, and courses that then pass end
     * come back as CoursesOutOfRange.
     */
    suspend fun setTerm(scheduleId: String, start: IsoDate, end: IsoDate): OpResult<Unit> =
        edit(scheduleId, { current ->
            termError(start, end) ?: current.copy(termStart = start, termEnd = end).let { moved ->
                outOfRange(moved.courses.filter { c -> ScheduleValidator.lastDate(moved, c)?.let { it > end } == true })
            }
        }) { it.copy(termStart = start, termEnd = end) }.toOp()

    /**
     * Only 5 or 7 days are accepted, and switching to 5 is refused while any course sits on day 6
     * or 7.
     */
    suspend fun setDaysPerWeek(scheduleId: String, days: Int): OpResult<Unit> =
        edit(scheduleId, { current ->
            if (days != 5 && days != 7) ScheduleError.DaysPerWeekInvalid
            else outOfRange(current.courses.filter { it.dayOfWeek > days })
        }) { it.copy(daysPerWeek = days) }.toOp()

    /**
     * Shrinking the slot list is refused while a course ends past the new count; a course on slots
     * 9-10 blocks going to 8 slots.
     */
    suspend fun setSlots(scheduleId: String, slots: List<TimeSlotDef>): OpResult<Unit> =
        edit(scheduleId, { current -> slotsError(slots) ?: outOfRange(current.courses.filter { it.endSlot > slots.size }) }) {
            it.copy(slots = slots)
        }.toOp()

    private fun slotsError(slots: List<TimeSlotDef>): ScheduleError? {
        // The checks run in order: a count in 1..12, then every time parses, then each slot starts
        // before it ends and no earlier than the previous slot's end.
        if (slots.size !in 1..12) return ScheduleError.SlotCountInvalid
        val times = slots.map { (TimeText.parseMinutes(it.startTime) ?: return ScheduleError.SlotTimeFormatInvalid) to
            (TimeText.parseMinutes(it.endTime) ?: return ScheduleError.SlotTimeFormatInvalid) }
        // Example: 08:00-08:45 followed by 08:40-09:25 fails because 08:40 is before 08:45; a
        // second slot starting at 08:45 passes.
        val ordered = times.withIndex().all { (i, t) -> t.second > t.first && (i == 0 || t.first >= times[i - 1].second) }
        return if (ordered) null else ScheduleError.SlotOrderInvalid
    }

    suspend fun setShowInactiveCourses(scheduleId: String, show: Boolean): OpResult<Unit> =
        edit(scheduleId) { it.copy(showInactiveCourses = show) }.toOp()

    /**
     * The whole new list is validated, but only the first error is returned, and as a nullable
     * error rather than an OpResult.
     */
    suspend fun saveCourses(scheduleId: String, courses: List<CourseEntry>): ScheduleError? =
        edit(scheduleId, { ScheduleValidator.validateCourses(it.copy(courses = courses)).firstOrNull() }) {
            it.copy(courses = courses)
        }

    suspend fun switchTo(scheduleId: String): ScheduleError? = mutex.withLock {
        if (find(scheduleId) == null) ScheduleError.NotFound(scheduleId) else save(file.copy(activeScheduleId = scheduleId))
    }

    /** Deleting the active schedule passes the active mark to the first one left, or to none. */
    suspend fun deleteSchedule(scheduleId: String): OpResult<Unit> = mutex.withLock {
        if (find(scheduleId) == null) return@withLock OpResult.Err(ScheduleError.NotFound(scheduleId))
        val left = file.schedules.filter { it.id != scheduleId }
        // Example: deleting the active first of three schedules makes the one that was second
        // active; deleting the only schedule leaves no active one.
        val active = if (file.activeScheduleId == scheduleId) left.firstOrNull()?.id else file.activeScheduleId
        save(file.copy(schedules = left, activeScheduleId = active)).toOp()
    }

    fun exportSchedule(scheduleId: String): ReadResult<String> =
        find(scheduleId)?.let { ReadResult.Ok(ScheduleJson.export(it)) } ?: ReadResult.Err(ScheduleError.NotFound(scheduleId))

    /** Adds the schedule of an export text under a fresh id and returns that id. */
    suspend fun importSchedule(text: String): ReadResult<String> {
        // Parsing happens before the lock is taken; because of the fresh id, importing the same
        // text twice adds two schedules.
        val schedule = when (val read = ScheduleJson.import(text)) {
            is ReadResult.Ok -> read.value.copy(id = newUuid())
            is ReadResult.Err -> return read
        }
        return mutex.withLock {
            // activeScheduleId is left as is, so an imported schedule does not become active by
            // itself, even when none is active.
            save(file.copy(schedules = file.schedules + schedule))?.let { ReadResult.Err(it) } ?: ReadResult.Ok(schedule.id)
        }
    }
}
