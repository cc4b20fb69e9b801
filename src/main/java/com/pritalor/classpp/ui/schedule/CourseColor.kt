/*
 * Fixed set of eight colors a Course uses for color and alternateBar.
 */
package com.pritalor.classpp.ui.schedule

enum class CourseColor { Blue, Green, Greentwo, Yellow, Orange, Purple, Teal, Pink }
