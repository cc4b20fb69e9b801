package com.pritalor.classpp.data.model

/** 周次奇偶：整周 / 单周 / 双周。 */
enum class Parity { ALL, ODD, EVEN }
