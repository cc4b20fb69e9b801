package com.pritalor.classpp;

public final class R {

    private R() {
    }

    public static final class array {
        public static int weekdays = 0x7f010000;

        private array() {
        }
    }

    public static final class color {
        public static int background = 0x7f030002;
        public static int background_blue = 0x7f030003;
        public static int brand_blue = 0x7f030004;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_add = 0x7f050002;
        public static int ic_add_circle = 0x7f050003;
        public static int ic_arrow_circle_left = 0x7f050004;
        public static int ic_arrow_download = 0x7f050005;
        public static int ic_arrow_export_up = 0x7f050006;
        public static int ic_arrow_left = 0x7f050007;
        public static int ic_calendar = 0x7f050008;
        public static int ic_calendar_add = 0x7f050009;
        public static int ic_calendar_cancel = 0x7f05000a;
        public static int ic_calendar_checkmark = 0x7f05000b;
        public static int ic_calendar_edit = 0x7f05000c;
        public static int ic_checkmark = 0x7f050013;
        public static int ic_checkmark_circle = 0x7f050014;
        public static int ic_chevron_down = 0x7f050015;
        public static int ic_chevron_right = 0x7f050016;
        public static int ic_chevron_up_down = 0x7f050017;
        public static int ic_day = 0x7f050018;
        public static int ic_delete = 0x7f050019;
        public static int ic_delete_dismiss = 0x7f05001a;
        public static int ic_dismiss_circle = 0x7f05001b;
        public static int ic_launcher_background = 0x7f05001c;
        public static int ic_launcher_foreground = 0x7f05001d;
        public static int ic_notes = 0x7f05001e;
        public static int ic_settings = 0x7f05001f;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f090000;
        public static int ic_launcher_round = 0x7f090001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0a0003;
        public static int back_to_current_week = 0x7f0a0004;
        public static int cd_add_course = 0x7f0a000c;
        public static int cd_edit_schedule = 0x7f0a000d;
        public static int cd_settings = 0x7f0a000e;
        public static int cd_settings_close = 0x7f0a000f;
        public static int cd_switch_to_5_days = 0x7f0a0010;
        public static int cd_switch_to_7_days = 0x7f0a0011;
        public static int create_schedule = 0x7f0a0014;
        public static int date_cn_format = 0x7f0a0015;
        public static int date_hyphen_format = 0x7f0a0016;
        public static int date_slash_format = 0x7f0a0017;
        public static int date_title_format = 0x7f0a0018;
        public static int days_5 = 0x7f0a0019;
        public static int days_7 = 0x7f0a001a;
        public static int edit_add_course = 0x7f0a001e;
        public static int edit_alternate_meta_separator = 0x7f0a001f;
        public static int edit_alternate_pick_title = 0x7f0a0020;
        public static int edit_alternate_taken_hint = 0x7f0a0021;
        public static int edit_cancel = 0x7f0a0022;
        public static int edit_cell_info = 0x7f0a0023;
        public static int edit_confirm = 0x7f0a0024;
        public static int edit_copy_course = 0x7f0a0025;
        public static int edit_course_color = 0x7f0a0026;
        public static int edit_course_location = 0x7f0a0027;
        public static int edit_course_location_ph = 0x7f0a0028;
        public static int edit_course_name = 0x7f0a0029;
        public static int edit_course_name_ph = 0x7f0a002a;
        public static int edit_course_teacher = 0x7f0a002b;
        public static int edit_course_teacher_ph = 0x7f0a002c;
        public static int edit_course_weeks = 0x7f0a002d;
        public static int edit_delete = 0x7f0a002e;
        public static int edit_edit_course = 0x7f0a002f;
        public static int edit_end_slot = 0x7f0a0030;
        public static int edit_end_slot_section = 0x7f0a0031;
        public static int edit_new_alternate = 0x7f0a0032;
        public static int edit_paste_course = 0x7f0a0033;
        public static int edit_save = 0x7f0a0034;
        public static int edit_span_hint = 0x7f0a0035;
        public static int edit_switch_schedule = 0x7f0a0036;
        public static int edit_weeks_all = 0x7f0a0037;
        public static int edit_weeks_even = 0x7f0a0038;
        public static int edit_weeks_none = 0x7f0a0039;
        public static int edit_weeks_odd = 0x7f0a003a;
        public static int edit_weeks_one = 0x7f0a003b;
        public static int edit_weeks_range = 0x7f0a003c;
        public static int edit_weeks_separator = 0x7f0a003d;
        public static int edit_weeks_suffix_even = 0x7f0a003e;
        public static int edit_weeks_suffix_odd = 0x7f0a003f;
        public static int edit_weeks_summary = 0x7f0a0040;
        public static int empty_desc = 0x7f0a0041;
        public static int empty_title = 0x7f0a0042;
        public static int error_alternate_weeks_taken = 0x7f0a0043;
        public static int error_course_name_blank = 0x7f0a0044;
        public static int error_courses_out_of_range = 0x7f0a0045;
        public static int error_days_per_week = 0x7f0a0046;
        public static int error_grid_conflict = 0x7f0a0047;
        public static int error_import_format = 0x7f0a0048;
        public static int error_import_kind = 0x7f0a0049;
        public static int error_import_version = 0x7f0a004a;
        public static int error_not_found = 0x7f0a004b;
        public static int error_persist_failed = 0x7f0a004c;
        public static int error_schedule_name = 0x7f0a004d;
        public static int error_slot_count = 0x7f0a004e;
        public static int error_slot_order = 0x7f0a004f;
        public static int error_slot_time_format = 0x7f0a0050;
        public static int error_span_out_of_range = 0x7f0a0051;
        public static int error_term_end_course = 0x7f0a0052;
        public static int error_term_end_short = 0x7f0a0053;
        public static int error_term_not_monday = 0x7f0a0054;
        public static int error_term_range = 0x7f0a0055;
        public static int error_unexpected = 0x7f0a0056;
        public static int error_weeks_beyond_term = 0x7f0a0057;
        public static int error_weeks_beyond_term_course = 0x7f0a0058;
        public static int error_weeks_empty = 0x7f0a0059;
        public static int import_read_failed = 0x7f0a005a;
        public static int load_state_reset = 0x7f0a005d;
        public static int load_state_restored = 0x7f0a005e;
        public static int nav_schedule = 0x7f0a00a2;
        public static int nav_timetable = 0x7f0a00a3;
        public static int nav_todo = 0x7f0a00a4;
        public static int schedule_name_hint = 0x7f0a00a9;
        public static int schedule_name_label = 0x7f0a00aa;
        public static int section_days = 0x7f0a00ab;
        public static int section_display = 0x7f0a00ac;
        public static int section_slots = 0x7f0a00ad;
        public static int section_term = 0x7f0a00ae;
        public static int settings_cancel = 0x7f0a00b0;
        public static int settings_confirm = 0x7f0a00b1;
        public static int settings_title = 0x7f0a00b2;
        public static int show_inactive = 0x7f0a00b3;
        public static int show_inactive_desc = 0x7f0a00b4;
        public static int slot_count_format = 0x7f0a00b5;
        public static int slot_decrease = 0x7f0a00b6;
        public static int slot_format = 0x7f0a00b7;
        public static int slot_increase = 0x7f0a00b8;
        public static int slot_overflow_desc = 0x7f0a00b9;
        public static int slot_range_format = 0x7f0a00ba;
        public static int switcher_date_range = 0x7f0a00c1;
        public static int switcher_delete_message = 0x7f0a00c2;
        public static int switcher_delete_title = 0x7f0a00c3;
        public static int switcher_discard_cancel = 0x7f0a00c4;
        public static int switcher_discard_confirm = 0x7f0a00c5;
        public static int switcher_discard_message = 0x7f0a00c6;
        public static int switcher_discard_title = 0x7f0a00c7;
        public static int switcher_export = 0x7f0a00c8;
        public static int switcher_import = 0x7f0a00c9;
        public static int switcher_new = 0x7f0a00ca;
        public static int switcher_new_action = 0x7f0a00cb;
        public static int switcher_title = 0x7f0a00cc;
        public static int term_end = 0x7f0a00cf;
        public static int term_start = 0x7f0a00d0;
        public static int term_weeks = 0x7f0a00d1;
        public static int term_weeks_range = 0x7f0a00d2;
        public static int term_weeks_value = 0x7f0a00d3;
        public static int toast_course_copied = 0x7f0a00d4;
        public static int month_day_format = 0x7f0a00a1;
        public static int week_format = 0x7f0a00d7;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Classpp = 0x7f0b0009;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f0d0000;
        public static int data_extraction_rules = 0x7f0d0001;

        private xml() {
        }
    }
}
