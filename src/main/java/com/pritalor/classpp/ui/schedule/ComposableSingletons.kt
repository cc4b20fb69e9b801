package com.pritalor.classpp.ui.schedule

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletons {
    object CourseGridKt {
        @Suppress("UNCHECKED_CAST")
        internal val `lambda$_1629328894`: (Composer, Int) -> Unit = composableLambdaInstance(
            key = -1629328894,
            tracked = false
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                // Page 1 is the initial page, so it must stay below the page count of 20 set just
                // below.
                val currentWeekIndex = 1
                val pagerState = rememberPagerState(
                    initialPage = currentWeekIndex,
                    pageCount = {
                        20
                    }
                )
                // today is dates[1], so datesForWeek must return at least two dates for every week
                // index.
                CourseGrid(
                    pagerState = pagerState,
                    timeSlots = getDefaultTimeSlots(),
                    weekPageContent = { weekIndex ->
                        // Uses the default visible day count
                        val dates = datesForWeek(weekIndex)

                        WeekPageContent(
                            weekIndex = weekIndex,
                            courses = getMockCourses(),
                            weekDates = dates,
                            today = dates[1]
                        )
                    }
                )
            } else {
                // The low two bits of changed equal 2 here, so the body is skipped, and the group
                // must still be closed for the composer to stay in step.
                composer.skipToGroupEnd()
            }
        } as (Composer, Int) -> Unit

        @Suppress("UNCHECKED_CAST")
        internal val `lambda$_1524129741`: (Composer, Int) -> Unit = composableLambdaInstance(
            key = -1524129741,
            tracked = false
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                val currentWeekIndex = 1
                // Pass this same count to both datesForWeek and CourseGrid so each page gets
                // exactly as many dates as the grid shows columns.
                val visibleDayCount = 7
                val pagerState = rememberPagerState(
                    initialPage = currentWeekIndex,
                    pageCount = {
                        20
                    }
                )
                CourseGrid(
                    pagerState = pagerState,
                    timeSlots = getDefaultTimeSlots(),
                    weekPageContent = { weekIndex ->
                        val dates = datesForWeek(weekIndex, visibleDayCount)

                        WeekPageContent(
                            weekIndex = weekIndex,
                            courses = getMockCoursesWeekend(),
                            weekDates = dates,
                            today = dates[1]
                        )
                    },
                    visibleDayCount = visibleDayCount
                )
            } else {
                composer.skipToGroupEnd()
            }
        } as (Composer, Int) -> Unit
    }
    object ScheduleEditBarKt {
        @Suppress("UNCHECKED_CAST")
        internal val `lambda$_1325728662`: (Composer, Int) -> Unit = composableLambdaInstance(
            key = -1325728662,
            tracked = false
        ) { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                // All three handlers do nothing, so the bar only renders and never reacts to
                // input.
                ScheduleEditBar(
                    {  },
                    {  },
                    {  }
                )
            } else {
                composer.skipToGroupEnd()
            }
        } as (Composer, Int) -> Unit
    }
}
