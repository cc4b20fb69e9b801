/*
 * Runs end-to-end checks of each user job on MainActivity under Robolectric: first run, tabs, week
 * browsing, course editing, schedule management, import and export, settings, and recovery from
 * damaged files. Each test drives the UI by visible Chinese labels and waits with polling helpers.
 * It then checks persistence by reading the files through a freshly built repository, not the
 * activity's memory. seed writes a schedule straight to the store and recreates the activity, so
 * the screen always loads from disk. Toasts are read through ShadowToast, and activity results for
 * import and export are faked through the activity's shadow.
 */
package com.pritalor.classpp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.performImeAction
import androidx.test.core.app.ApplicationProvider
import com.pritalor.classpp.data.ScheduleRepository
import com.pritalor.classpp.data.model.CourseEntry
import com.pritalor.classpp.data.model.IsoDate
import com.pritalor.classpp.data.model.Schedule
import com.pritalor.classpp.data.model.WeekPattern
import com.pritalor.classpp.data.model.weeksFromSelection
import com.pritalor.classpp.data.store.FileScheduleStore
import java.io.File
import java.time.Month
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Each job of the app, done through MainActivity as a user does it, with the real file store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp") // a width qualifier keeps a dialog with a text field from idling (Robolectric #8460)
class AppJobsTest {
    /**
     * The rule launches MainActivity before each test and gives access to both the Compose tree
     * and the activity scenario.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val today = IsoDate.today()
    /**
     * Steps back to the start of the week, counting dayOfWeek from 1: a day with dayOfWeek 3 moves
     * back 2 days, and one with dayOfWeek 1 stays put.
     */
    private val thisMonday = today.plus(1 - today.dayOfWeek)

    /** What the store holds now, read through a new repository. */
    private fun stored(): ScheduleRepository = ScheduleRepository(FileScheduleStore(context.filesDir))

    /**
     * The course id is its name, so two courses in one seed must have different names.
     */
    private fun course(name: String, day: Int = 1, slot: Int = 1, weeks: WeekPattern = WeekPattern.everyWeek(16)) =
        CourseEntry(id = name, name = name, dayOfWeek = day, startSlot = slot, weeks = weeks)

    /** Stores a schedule in week 3 of its term with [courses], then restarts the activity on it. */
    private fun seed(vararg courses: CourseEntry, name: String = "春季", show: Boolean = false): String {
        // The store is written before the activity reads it, and runBlocking keeps the writes
        // finished before recreate runs.
        val id = runBlocking {
            val repo = stored()
            // A term starting two weeks before this week's start puts today in week 3, which is
            // the label the helper then waits for. The cast fails the test at once if creation
            // does not return Ok.
            val id = (repo.createSchedule(name, thisMonday.plus(-14), thisMonday.plus(95)) as com.pritalor.classpp.data.ReadResult.Ok).value
            repo.saveCourses(id, courses.toList())
            repo.switchTo(id)
            if (show) repo.setShowInactiveCourses(id, true)
            id
        }
        // Recreating makes the activity load the seeded data from the files instead of its earlier
        // empty state.
        rule.activityRule.scenario.recreate()
        waitFor("第 3 周")
        return id
    }

    /**
     * Polls for up to 5 seconds. The count lets a caller wait for a label that appears twice, such
     * as a tab name that is also its page title.
     */
    private fun waitFor(text: String, count: Int = 1) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().size >= count }

    private fun waitGone(text: String) = rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /**
     * Each poll builds a new repository over the files, so the check passes only once the change
     * has actually been written.
     */
    private fun waitStored(check: (Schedule?) -> Boolean) = rule.waitUntil(5_000) { check(stored().activeSchedule.value) }

    private fun text(text: String): SemanticsNodeInteraction = rule.onNodeWithText(text)

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * The 保存 button shows only in edit mode, so waiting for it confirms the mode switch.
     */
    private fun enterEditMode() {
        rule.onNodeWithText("编辑课表").performClick()
        waitFor("保存")
    }

    @Test
    fun j1StartLoadsAndNoticesOnlyARecovery() {
        waitFor("暂无课表")
        assertNull(toast())
        File(context.filesDir, "schedules.json").writeText("{")
        File(context.filesDir, "schedules.json.bak").writeText("{")
        rule.activityRule.scenario.recreate()
        waitFor("暂无课表")
        rule.waitUntil(5_000) { toast() == "数据已损坏，已重置" }
    }

    @Test
    fun j2TabsSwitchAndTheBarHidesWhileEditing() {
        seed()
        text("日程").performClick()
        waitFor("日程", count = 2)
        text("待办").performClick()
        waitFor("待办", count = 2)
        rule.onAllNodesWithText("课表").onLast().performClick()
        waitFor("第 3 周")
        enterEditMode()
        waitGone("待办")
    }

    @Test
    fun j3FirstScheduleFromTheEmptyState() {
        waitFor("暂无课表")
        text("创建课表").performClick()
        waitFor("课表名称")
        text("开学日期").assertExists()
        text("%d年%d月%d日".format(thisMonday.year, thisMonday.month, thisMonday.day)).assertExists()
        text("16 周").assertExists()
        text("课表名称").performTextInput("秋季学期")
        rule.onAllNodesWithText("创建课表").onLast().performClick()
        waitFor("第 1 周")
        waitGone("课表名称")
        val schedule = stored().activeSchedule.value!!
        assertEquals("秋季学期", schedule.name)
        assertEquals(thisMonday, schedule.termStart)
        assertEquals(16, schedule.totalWeeks)
    }

    @Test
    fun j4BrowseWeeksFromTheCurrentTermWeek() {
        seed(course("高数"), course("物理", day = 2, weeks = weeksFromSelection(listOf(4))))
        text("高数").assertExists()
        rule.onAllNodesWithText("物理").assertCountEquals(0)
        rule.onRoot().performTouchInput { swipeLeft() }
        waitFor("第 4 周")
        waitFor("物理")
        text("第 4 周").performClick()
        rule.onAllNodesWithText("第 1 周").onFirst().performClick()
        waitFor("第 1 周")
        text("回到本周").performClick()
        waitFor("第 3 周")
        rule.onAllNodesWithText("物理").assertCountEquals(0)
    }

    @Test
    fun j5DaysPerWeekToggleIsSaved() {
        seed()
        rule.onAllNodesWithText("周六").assertCountEquals(0)
        rule.onNodeWithContentDescription("切换为七天").performClick()
        waitFor("周六")
        waitStored { it?.daysPerWeek == 7 }
    }

    /**
     * Picks every week before typing the name, because the course form rejects an empty week
     * selection first.
     */
    private fun addCourse(name: String) {
        rule.onAllNodesWithText("添加课程").onFirst().performClick()
        waitFor("新增课程")
        text("全周").performClick()
        text("课程名").performTextInput(name)
        text("完成").performClick()
        waitGone("新增课程")
    }

    @Test
    fun j6AddACourseThenSaveOrCancel() {
        seed()
        enterEditMode()
        rule.onAllNodesWithText("添加课程").onFirst().performClick()
        waitFor("新增课程")
        text("完成").performClick()
        assertEquals("请至少选择一周", toast())
        text("全周").performClick()
        text("完成").performClick()
        assertEquals("请输入课程名", toast())
        text("课程名").performTextInput("高数")
        text("完成").performClick()
        waitGone("新增课程")
        text("保存").performClick()
        waitStored { it?.courses?.map { c -> c.name } == listOf("高数") }
        waitFor("第 3 周")
        enterEditMode()
        addCourse("英语")
        text("英语").assertExists()
        text("取消").performClick()
        waitGone("英语")
        assertEquals(listOf("高数"), stored().activeSchedule.value!!.courses.map { it.name })
    }

    @Test
    fun j7EditAndDeleteACourse() {
        seed(course("高数"))
        enterEditMode()
        text("高数").performClick()
        waitFor("编辑课程")
        text("课程名").performTextReplacement("线代")
        text("完成").performClick()
        waitGone("编辑课程")
        text("线代").performClick()
        waitFor("编辑课程")
        text("删除").performClick()
        waitGone("线代")
        text("保存").performClick()
        waitStored { it?.courses?.isEmpty() == true }
    }

    @Test
    fun j8AlternateCourseInTheSameCell() {
        seed(course("高数", weeks = WeekPattern.everyWeek(8)))
        enterEditMode()
        text("高数").performTouchInput { longClick() }
        text("新增交替课").performClick()
        waitFor("已选：9–16 周")
        text("课程名").performTextInput("物理")
        text("完成").performClick()
        waitGone("完成")
        text("高数").performClick()
        waitFor("选择课程")
        text("物理").performClick()
        waitFor("编辑课程")
        text("完成").performClick()
        text("保存").performClick()
        waitStored { it?.courses?.map { c -> c.name to c.weeks.maxWeek() } == listOf("高数" to 8, "物理" to 16) }
    }

    @Test
    fun j9CopyAndPasteACourse() {
        seed(course("高数"))
        enterEditMode()
        text("高数").performTouchInput { longClick() }
        text("复制").performClick()
        assertEquals("已复制课程", toast())
        rule.onAllNodesWithText("添加课程").onFirst().performTouchInput { longClick() }
        text("粘贴").performClick()
        waitFor("高数", count = 2)
        text("保存").performClick()
        waitStored { it?.courses?.map { c -> c.startSlot } == listOf(1, 2) }
    }

    @Test
    fun j10SwitchCreateAndDeleteSchedules() {
        runBlocking { stored().createSchedule("二", thisMonday, thisMonday.plus(60)) }
        seed(name = "一")
        enterEditMode()
        addCourse("高数")
        text("切换课表").performClick()
        waitFor("我的课表")
        text("二").performClick()
        waitFor("放弃未保存的修改？")
        text("放弃并切换").performClick()
        waitStored { it?.name == "二" }
        text("切换课表").performClick()
        text("新建").performClick()
        waitFor("新建课表")
        text("课表名称").performTextInput("三")
        rule.onAllNodesWithText("创建课表").onLast().performClick()
        waitStored { it?.name == "三" }
        text("切换课表").performClick()
        waitFor("我的课表")
        rule.onAllNodesWithText("删除").onFirst().performClick()
        rule.onAllNodesWithText("删除").onLast().performClick()
        rule.waitUntil(5_000) { stored().schedules.value.map { it.name } == listOf("一", "三") }
        assertEquals(emptyList<CourseEntry>(), stored().schedules.value.flatMap { it.courses })
    }

    @Test
    fun j11ExportThenImportTheText() {
        val id = seed(course("高数"))
        enterEditMode()
        text("切换课表").performClick()
        text("导出").performClick()
        rule.waitUntil(5_000) { shadowOf(rule.activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val exported = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Answers the activity's pending document request with a file URI, as if the user had
        // picked the file in the system picker.
        fun import(content: String) {
            val file = File(context.cacheDir, "import.json").apply { writeText(content) }
            text("导入").performClick()
            val request = shadowOf(rule.activity).nextStartedActivityForResult
            shadowOf(rule.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        import("{\"kind\":\"schedule\",\"version\":2}")
        rule.waitUntil(5_000) { toast() == "不支持的文件版本" }
        import(exported)
        // A good import adds a new schedule with a new id and the same courses, so two schedules
        // exist afterwards.
        waitStored { it != null && it.id != id && it.courses.map { c -> c.name } == listOf("高数") }
        assertEquals(2, stored().schedules.value.size)
    }

    @Test
    fun j12SettingsOfTheActiveSchedule() {
        val start = thisMonday.plus(-14)
        seed(course("高数", slot = 10), course("物理", day = 2, weeks = weeksFromSelection(listOf(4))))
        text("设置").performClick()
        waitFor("课表名称")
        text("课表名称").performTextReplacement("新名字")
        text("课表名称").performImeAction()
        waitStored { it?.name == "新名字" }
        text("7 天").performClick()
        waitStored { it?.daysPerWeek == 7 }
        text("减少").performClick()
        rule.waitUntil(5_000) { toast() == "有 1 门课程超出范围：高数" }
        text("增加").performClick()
        waitStored { it?.slotCount == 11 }
        text("总周数").performClick()
        rule.onAllNodesWithText("增加").onLast().performClick()
        text("确定").performClick()
        waitStored { it?.totalWeeks == 17 }
        // A Wednesday in the start date's month: the start snaps to its Monday and the end keeps its distance.
        val picked = start.plus(9).takeIf { it.month == start.month } ?: start.plus(-5)
        val monday = picked.plus(1 - picked.dayOfWeek)
        val end = stored().activeSchedule.value!!.termEnd
        text("开学日期").performClick()
        // The date picker labels days with the default locale's full month name, so the label is
        // built the same way and matched as a substring.
        val month = Month.of(picked.month).getDisplayName(TextStyle.FULL, Locale.getDefault())
        rule.onNodeWithText("$month ${picked.day}, ${picked.year}", substring = true).performClick()
        text("确定").performClick()
        waitStored { it?.termStart == monday && it.termEnd == end.plus(monday.minus(start).toInt()) }
        // Turning on the only toggleable node shows inactive courses, so after closing settings
        // the week-4 course 物理 appears in week 3.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        waitStored { it?.showInactiveCourses == true }
        rule.onNodeWithContentDescription("关闭设置").performClick()
        waitFor("物理")
    }

    @Test
    fun j13DataSurvivesARestartAndRecoversFromTheBackup() {
        seed()
        enterEditMode()
        addCourse("高数")
        text("保存").performClick()
        waitStored { it?.courses?.size == 1 }
        waitFor("第 3 周")
        rule.activityRule.scenario.recreate()
        waitFor("高数")
        File(context.filesDir, "schedules.json").writeText("{")
        rule.activityRule.scenario.recreate()
        waitFor("第 3 周")
        rule.waitUntil(5_000) { toast() == "数据已从备份恢复" }
    }
}
