/*
 * Holds preview composables that render the schedule's course grid and edit bar with mock data.
 * Each grid preview creates a pager state opened on page 1 of 20, and its pageContent lambda turns
 * a week index into that week's dates, which go with mock courses to WeekPageContent.
 */
package com.pritalor.classpp.ui.schedule

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable

object ComposableSingletons {
    object ComposableSingletonsCourseGrid {
        internal val weekdayGridPreview: @Composable () -> Unit = @Composable {
            val currentWeekIndex = 1
            // The page count is passed as a lambda, so initialPage 1 must stay below the 20 it
            // returns.
            val pagerState = rememberPagerState(
                initialPage = currentWeekIndex,
                pageCount = {
                    20
                }
            )
            // Marking dates[1] as today needs datesForWeek to return at least two dates for the
            // default day count.
            CourseGrid(
                state = pagerState,
                timeSlots = defaultTimeSlots,
                pageContent = { weekIndex ->
                    // Uses the default visible day count
                    val dates = datesForWeek(weekIndex)

                    WeekPageContent(
                        weekIndex = weekIndex,
                        courses = mockCourses,
                        weekDates = dates,
                        today = dates[1]
                    )
                }
            )
        }

        internal val fullWeekGridPreview: @Composable () -> Unit = @Composable {
            val currentWeekIndex = 1
            // The same count feeds datesForWeek and daysPerWeek, so each page's dates match the
            // grid's seven day columns.
            val visibleDayCount = 7
            val pagerState = rememberPagerState(
                initialPage = currentWeekIndex,
                pageCount = {
                    20
                }
            )
            CourseGrid(
                state = pagerState,
                timeSlots = defaultTimeSlots,
                pageContent = { weekIndex ->
                    val dates = datesForWeek(weekIndex, visibleDayCount)

                    WeekPageContent(
                        weekIndex = weekIndex,
                        courses = mockCoursesWeekend,
                        weekDates = dates,
                        today = dates[1]
                    )
                },
                daysPerWeek = visibleDayCount
            )
        }
    }
    object ComposableSingletonsScheduleEditBar {
        internal val editBarPreview: @Composable () -> Unit = @Composable {
            // Three empty callbacks let the bar render without any edit actions.
            ScheduleEditBar(
                {  },
                {  },
                {  }
            )
        }
    }
}
