/*
 * Exercises ScheduleRepository against a FileScheduleStore rooted in a fresh temporary folder.
 * Every test starts from an empty store, and a second repository on the same folder reads back
 * what the first wrote. The helpers build a default course and a schedule over a fixed
 * Monday-to-Friday term, and flatten either result type to its error. The tests cover refusals
 * with their specific errors, persistence of every setting and of the active mark, and
 * export/import round trips. They also cover today's term position and recovery from a corrupt
 * main file through its backup.
 */
package com.pritalor.classpp.data

import com.pritalor.classpp.data.model.CourseEntry
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.TimeSlotDef
import com.pritalor.classpp.data.model.WeekPattern
import com.pritalor.classpp.data.store.FileScheduleStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ScheduleRepositoryTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * A Monday start and a Friday end; the term spans 16 weeks, as GridRulesTest asserts for the
     * same dates.
     */
    private val monday = IsoDate(2026, 3, 2)
    private val friday = IsoDate(2026, 6, 19)

    /**
     * Each call builds a new repository over the same folder, which is how a reload is simulated.
     */
    private fun repository() = ScheduleRepository(FileScheduleStore(folder.root))

    /**
     * The defaults give a single-slot Monday course in slot 1 every week of the 16-week term; the
     * id doubles as its name.
     */
    private fun course(id: String, day: Int = 1, slot: Int = 1, weeks: WeekPattern = WeekPattern.everyWeek(16)) =
        CourseEntry(id = id, name = id, dayOfWeek = day, startSlot = slot, weeks = weeks)

    /**
     * Blocks on creation and casts to Ok, so a refused creation fails with a ClassCastException
     * rather than an assertion; it returns the new schedule's id.
     */
    private fun ScheduleRepository.created(name: String = "春") =
        (runBlocking { createSchedule(name, monday, friday) } as ReadResult.Ok).value

    /**
     * Lets assertions compare one error whichever result type an operation returns; anything else,
     * such as null from saveCourses or switchTo, passes through unchanged.
     */
    private fun err(result: Any?) = when (result) {
        is OpResult.Err -> result.error
        is ReadResult.Err -> result.error
        else -> result
    }

    @Test
    fun refusalsNameTheirRule() = runBlocking {
        val repo = repository()
        assertEquals(ScheduleError.InvalidScheduleName, err(repo.createSchedule(" ", monday, friday)))
        // monday.plus(1) is a Tuesday.
        assertEquals(ScheduleError.TermNotMonday, err(repo.createSchedule("a", monday.plus(1), friday)))
        // A term that ends on its own start day is refused as an invalid range.
        assertEquals(ScheduleError.TermRangeInvalid, err(repo.createSchedule("a", monday, monday)))
        val id = repo.created()
        val saturday = course("sat", day = 6, weeks = WeekPattern.everyWeek(15))
        val late = course("late", slot = 10)
        assertNull(repo.saveCourses(id, listOf(saturday, late)))
        assertEquals(ScheduleError.InvalidScheduleName, err(repo.renameSchedule(id, "")))
        // 6 days is refused outright, while 5 passes this check and fails only on the courses it
        // would cut off.
        assertEquals(ScheduleError.DaysPerWeekInvalid, err(repo.setDaysPerWeek(id, 6)))
        assertEquals(ScheduleError.CoursesOutOfRange(listOf(saturday)), err(repo.setDaysPerWeek(id, 5)))
        // Ending a week earlier leaves 15 weeks ending on a Friday. The Saturday of week 15 then
        // falls after the end, and the 16-week late course runs past week 15, so both are listed
        // in course order.
        assertEquals(ScheduleError.CoursesOutOfRange(listOf(saturday, late)), err(repo.setTerm(id, monday, friday.plus(-7))))
        val slots = repo.activeSchedule.value!!.slots
        // Thirteen slots are more than allowed, whatever their times.
        assertEquals(ScheduleError.SlotCountInvalid, err(repo.setSlots(id, List(13) { slots[0] })))
        assertEquals(ScheduleError.SlotTimeFormatInvalid, err(repo.setSlots(id, listOf(TimeSlotDef("8点", "09:00")))))
        // Slots must run in time order, so swapping the first two is refused.
        assertEquals(ScheduleError.SlotOrderInvalid, err(repo.setSlots(id, listOf(slots[1], slots[0]))))
        // Keeping 9 slots drops slot 10, which only the late course uses.
        assertEquals(ScheduleError.CoursesOutOfRange(listOf(late)), err(repo.setSlots(id, slots.take(9))))
        val clash = course("clash", day = 6, weeks = WeekPattern.everyWeek(2))
        // Weeks 1–2 of Saturday slot 1 overlap the 15-week Saturday course, so saveCourses returns
        // the pair in list order instead of null.
        assertEquals(ScheduleError.GridConflict(saturday, clash), repo.saveCourses(id, listOf(saturday, clash)))
        // switchTo returns the error itself, not a wrapped result.
        assertEquals(ScheduleError.NotFound("x"), repo.switchTo("x"))
        assertEquals(ScheduleError.NotFound("x"), err(repo.deleteSchedule("x")))
        // None of the refused calls changed the stored courses.
        assertEquals(listOf(saturday, late), repo.activeSchedule.value!!.courses)
    }

    @Test
    fun changesAreSavedAndSurviveANewRepository() = runBlocking {
        val repo = repository()
        // A repository on an empty folder reports Ready, not a recovery state.
        assertEquals(LoadState.Ready, repo.loadState.value)
        val first = repo.created("一")
        val second = repo.created("二")
        // Creating a second schedule leaves the active mark on the first.
        assertEquals(first, repo.activeSchedule.value!!.id)
        // The name is stored trimmed, as the reload below shows.
        assertEquals(OpResult.Ok(Unit), repo.renameSchedule(first, " 主课表 "))
        assertEquals(OpResult.Ok(Unit), repo.setDaysPerWeek(first, 7))
        // Start one week later and end two weeks later: 16 + 2 − 1 = 17 weeks, checked after the
        // reload.
        assertEquals(OpResult.Ok(Unit), repo.setTerm(first, monday.plus(7), friday.plus(14)))
        assertEquals(OpResult.Ok(Unit), repo.setShowInactiveCourses(first, true))
        assertEquals(OpResult.Ok(Unit), repo.setSlots(first, listOf(TimeSlotDef("08:00", "08:45"), TimeSlotDef("08:45", "09:30"))))
        // Day 7 and slot 2 fit the 7 days and the 2 slots just set.
        assertNull(repo.saveCourses(first, listOf(course("c", day = 7, slot = 2))))
        assertNull(repo.switchTo(second))
        assertEquals(second, repo.activeSchedule.value!!.id)

        // A new repository over the same folder sees only what was written to disk.
        val reloaded = repository()
        val kept = reloaded.schedules.value.first { it.id == first }
        assertEquals("主课表", kept.name)
        assertEquals(7, kept.daysPerWeek)
        assertEquals(17, kept.totalWeeks)
        assertEquals(true, kept.showInactiveCourses)
        assertEquals(2, kept.slotCount)
        assertEquals(listOf(course("c", day = 7, slot = 2)), kept.courses)
        assertEquals(second, reloaded.activeSchedule.value!!.id)
        // Week 2 begins seven days after the new start, at monday.plus(14), followed by its
        // Tuesday.
        assertEquals(listOf(monday.plus(14), monday.plus(15)), reloaded.datesForWeek(first, 2).take(2))
        // The course runs every week, so in week 3 it is listed as held.
        assertEquals(listOf(WeekCourse(kept.courses[0], true)), reloaded.coursesForWeek(first, 3))

        // Deleting the active schedule passes the mark on, then to none.
        assertEquals(OpResult.Ok(Unit), reloaded.deleteSchedule(second))
        // With the active second schedule gone, the remaining first one becomes active.
        assertEquals(first, reloaded.activeSchedule.value!!.id)
        assertEquals(OpResult.Ok(Unit), reloaded.deleteSchedule(first))
        assertNull(reloaded.activeSchedule.value)
        // After the last deletion a fresh load finds no schedules.
        assertEquals(emptyList<Any>(), repository().schedules.value)
    }

    @Test
    fun exportThenImportAddsACopyUnderANewId() = runBlocking {
        val repo = repository()
        val id = repo.created()
        repo.saveCourses(id, listOf(course("c")))
        // The replacements below expect the export to contain the kind string "schedule" followed
        // by a comma, and "version":1 without spaces.
        val text = (repo.exportSchedule(id) as ReadResult.Ok).value
        val newId = (repo.importSchedule(text) as ReadResult.Ok).value
        assertNotEquals(id, newId)
        val copy = repo.schedules.value.first { it.id == newId }
        // The copy matches the original in every field but its id, and the import does not make it
        // active.
        assertEquals(repo.activeSchedule.value!!.copy(id = newId, active = false), copy)
        // Unparseable text, a different kind and an unknown version each map to their own error.
        assertEquals(ScheduleError.ImportFormatInvalid, err(repo.importSchedule("not json")))
        assertEquals(ScheduleError.ImportKindMismatch, err(repo.importSchedule(text.replace("\"schedule\",", "\"todo\","))))
        assertEquals(ScheduleError.ImportVersionUnsupported, err(repo.importSchedule(text.replace("\"version\":1", "\"version\":9"))))
        assertEquals(ScheduleError.NotFound("x"), err(repo.exportSchedule("x")))
    }

    @Test
    fun termPositionFollowsToday() = runBlocking {
        val repo = repository()
        val today = IsoDate.today()
        // dayOfWeek is 1 for Monday, so moving back dayOfWeek − 1 days gives this week's Monday; a
        // Wednesday (3) moves back 2 days. The test depends on the real current date.
        val thisMonday = today.plus(1 - today.dayOfWeek)
        // Starting two weeks before this Monday puts today in week 3.
        val now = (repo.createSchedule("now", thisMonday.plus(-14), thisMonday.plus(30)) as ReadResult.Ok).value
        // Starting next Monday puts today before the term.
        val later = (repo.createSchedule("later", thisMonday.plus(7), thisMonday.plus(30)) as ReadResult.Ok).value
        // Ending on last week's Friday puts today after the term.
        val past = (repo.createSchedule("past", thisMonday.plus(-28), thisMonday.plus(-3)) as ReadResult.Ok).value
        assertEquals(TermPosition.InTerm(3), repo.termPosition(now))
        assertEquals(TermPosition.BeforeTerm, repo.termPosition(later))
        assertEquals(TermPosition.AfterTerm, repo.termPosition(past))
    }

    @Test
    fun corruptMainFileFallsBackToTheBackupOrResets() = runBlocking {
        val repo = repository()
        repo.created("一")
        // The test expects the backup to hold the state before the last write, here only the first
        // schedule.
        repo.created("二")
        val main = File(folder.root, "schedules.json")
        // Corrupting the main file forces the next load onto schedules.json.bak.
        main.writeText("{broken")
        val restored = repository()
        assertEquals(LoadState.RestoredFromBackup, restored.loadState.value)
        assertEquals(listOf("一"), restored.schedules.value.map { it.name })
        // The restored data was written back, so the next load reports nothing.
        assertEquals(LoadState.Ready, repository().loadState.value)
        // After this save the main file holds both schedules while the backup still holds only 一,
        // so the following corruption again restores just 一.
        restored.created("三")
        main.writeText("{broken")
        assertEquals(listOf("一"), repository().schedules.value.map { it.name })

        main.writeText("{broken")
        // Even a readable backup that holds an empty list leads to ResetAfterCorruption rather
        // than RestoredFromBackup.
        File(folder.root, "schedules.json.bak").writeText("[]")
        val reset = repository()
        assertEquals(LoadState.ResetAfterCorruption, reset.loadState.value)
        assertEquals(emptyList<Any>(), reset.schedules.value)
        // The reset state was saved, so the following load is Ready.
        assertEquals(LoadState.Ready, repository().loadState.value)
    }
}
