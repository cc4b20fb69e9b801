/*
 * Defines composable lambdas, stored as top-level values, that build schedule-grid preview content
 * from mock data. Cell lambdas each draw one CourseCard or AddCourseCard that fills its space. Row
 * lambdas pass those cells to GridCell inside a full-width Row that is gridRowHeight tall and
 * painted with the surfaceContainer color. Two lambdas instead draw a single card at a fixed 150
 * dp height. All content indexes mockCourses and defaultTimeSlots directly, so those collections
 * must be long enough by the time the lambdas are composed.
 */
package com.pritalor.classpp.ui.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Draws an add card for the second time slot. The click handler is empty, so tapping it does
 * nothing, and fillMaxSize makes the card take whatever size its cell gives it.
 */
internal val addCardRowCell: @Composable (() -> Unit) =
    @Composable {
        AddCourseCard(
            slot = defaultTimeSlots[1],
            onClick = { },
            modifier = Modifier.fillMaxSize(),
        )
    }

internal val addCardRowPreview: @Composable (() -> Unit) =
    @Composable {
        // The row has a fixed height of gridRowHeight and spans the full width. Its cells are
        // packed from the start and aligned to the top. The other two row previews repeat this
        // same Row setup.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(gridRowHeight)
                .background(MaterialTheme.colorScheme.surfaceContainer),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // All five calls reuse one lambda instance, so the five cells show identical add
            // cards.
            repeat(5) {
                GridCell(addCardRowCell)
            }
        }
    }

/**
 * Reading index 4 needs at least five mock courses, and slot index 1 needs at least two time
 * slots, or composing fails.
 */
internal val inactiveCardRowCourse: @Composable (() -> Unit) =
    @Composable {
        CourseCard(
            course = mockCourses[4],
            slot = defaultTimeSlots[1],
            modifier = Modifier.fillMaxSize(),
        )
    }

/**
 * This is the same course as inactiveCardRowCourse with only active forced to false, so the two
 * cells can be compared side by side.
 */
internal val inactiveCardRowInactiveCopy: @Composable (() -> Unit) =
    @Composable {
        CourseCard(
            course = mockCourses[4].copy(active = false),
            slot = defaultTimeSlots[1],
            modifier = Modifier.fillMaxSize(),
        )
    }

internal val inactiveCardRowAddCard: @Composable (() -> Unit) =
    @Composable {
        AddCourseCard(
            slot = defaultTimeSlots[1],
            onClick = { },
            modifier = Modifier.fillMaxSize(),
        )
    }

internal val inactiveCardRowPreview: @Composable (() -> Unit) =
    @Composable {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(gridRowHeight)
                .background(MaterialTheme.colorScheme.surfaceContainer),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The cell order is the course card, then its inactive copy, then the add card.
            GridCell(inactiveCardRowCourse)
            GridCell(inactiveCardRowInactiveCopy)
            // This add card draws exactly the same content as addCardRowCell.
            GridCell(inactiveCardRowAddCard)
        }
    }

/**
 * Unlike the row cells, this card gets the full width and a fixed 150 dp height instead of filling
 * a parent cell.
 */
internal val tallCardPreview: @Composable (() -> Unit) =
    @Composable {
        CourseCard(
            course = mockCourses[4],
            slot = defaultTimeSlots[1],
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp),
        )
    }

/**
 * Pairs the first mock course with the first time slot, at the same 150 dp height as
 * tallCardPreview.
 */
internal val tallFirstCardPreview: @Composable (() -> Unit) =
    @Composable {
        CourseCard(
            course = mockCourses[0],
            slot = defaultTimeSlots[0],
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp),
        )
    }

/**
 * Uses the same course and slot as inactiveCardRowCourse and is left unmodified, so it serves as
 * the baseline for the color row.
 */
internal val colorCardRowCourse: @Composable (() -> Unit) =
    @Composable {
        CourseCard(
            course = mockCourses[4],
            slot = defaultTimeSlots[1],
            modifier = Modifier.fillMaxSize(),
        )
    }

/**
 * mockCourses must hold at least seven entries. Only the color is overridden, so active keeps
 * the mock's value.
 */
internal val colorCardRowGreenCourse: @Composable (() -> Unit) =
    @Composable {
        CourseCard(
            course = mockCourses[6].copy(color = CourseColor.Green),
            slot = defaultTimeSlots[1],
            modifier = Modifier.fillMaxSize(),
        )
    }

/**
 * This matches colorCardRowGreenCourse except that active is forced to false.
 */
internal val colorCardRowInactiveGreenCourse: @Composable (() -> Unit) =
    @Composable {
        CourseCard(
            course = mockCourses[6].copy(active = false, color = CourseColor.Green),
            slot = defaultTimeSlots[1],
            modifier = Modifier.fillMaxSize(),
        )
    }

internal val colorCardRowPreview: @Composable (() -> Unit) =
    @Composable {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(gridRowHeight)
                .background(MaterialTheme.colorScheme.surfaceContainer),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Left to right, the cells show course 4 as it is, then course 6 recolored green, then
            // that same green course made inactive.
            GridCell(colorCardRowCourse)
            GridCell(colorCardRowGreenCourse)
            GridCell(colorCardRowInactiveGreenCourse)
        }
    }
