package com.pritalor.classpp.ui.schedule

/** Which of the start/end date endpoints is targeted. */
enum class DateTarget { Start, End }
