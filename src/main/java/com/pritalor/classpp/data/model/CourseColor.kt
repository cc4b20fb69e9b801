package com.pritalor.classpp.data.model

/**
 * 课程颜色（存储用）。Entry names match ui.schedule.CourseColor, since the two are mapped by name.
 */
enum class CourseColor { Blue, Green, Greentwo, Yellow, Orange, Purple, Teal, Pink }
