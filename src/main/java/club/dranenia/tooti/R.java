package club.dranenia.tooti;

/**
 * The generated resource index for the Tooti Android application.
 */
public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 0x7f090001;
        public static int login_title = 0x7f09004f;
        public static int login_body = 0x7f090044;
        public static int login_phone_label = 0x7f090049;
        public static int login_phone_hint = 0x7f090048;
        public static int login_send_code = 0x7f09004c;
        public static int login_sending = 0x7f09004d;
        public static int login_invalid_phone = 0x7f090045;
        public static int login_region_ir = 0x7f09004b;
        public static int login_note_ir = 0x7f090047;
        public static int login_region_intl = 0x7f09004a;
        public static int login_note_intl = 0x7f090046;
        public static int login_terms = 0x7f09004e;
        public static int code_title = 0x7f09001c;
        public static int code_sent_to = 0x7f09001b;
        public static int code_resend_in = 0x7f09001a;
        public static int code_resend = 0x7f090019;
        public static int code_verify = 0x7f09001d;
        public static int code_verifying = 0x7f09001e;
        public static int code_provider_note = 0x7f090018;
        public static int code_change_number = 0x7f090015;
        public static int code_incomplete = 0x7f090017;
        public static int code_clear = 0x7f090016;
        public static int auth_error_invalid_code = 0x7f090003;
        public static int auth_error_throttled = 0x7f090006;
        public static int auth_error_disabled = 0x7f090002;
        public static int auth_error_offline = 0x7f090004;
        public static int auth_error_service = 0x7f090005;
        public static int nav_home = 0x7f090094;
        public static int nav_lessons = 0x7f090095;
        public static int nav_progress = 0x7f090097;
        public static int nav_profile = 0x7f090096;
        public static int streak_days_in_a_row = 0x7f0900e4;
        public static int streak_longest = 0x7f0900e5;
        public static int stat_minutes = 0x7f0900de;
        public static int stat_average = 0x7f0900dd;
        public static int stat_attempts = 0x7f0900dc;
        public static int profile_last_seven_days = 0x7f0900a4;
        public static int profile_weekly_minutes = 0x7f0900a6;
        public static int profile_recent = 0x7f0900a5;
        public static int streak_day_unit = 0x7f0900e3;
        public static int lessons_greeting = 0x7f09003c;
        public static int lessons_title = 0x7f09003f;
        public static int lessons_count = 0x7f09003b;
        public static int lessons_remaining = 0x7f09003d;
        public static int lessons_continue = 0x7f09003a;
        public static int lessons_sort_newest = 0x7f09003e;
        public static int level_advanced = 0x7f090040;
        public static int empty_lessons_sub = 0x7f090028;
        public static int empty_lessons_title = 0x7f090029;
        public static int empty_lessons_body = 0x7f090026;
        public static int empty_lessons_note = 0x7f090027;
        public static int lesson_open_failed = 0x7f090039;
        public static int level_all = 0x7f090041;
        public static int empty_attempts_sub = 0x7f090024;
        public static int empty_attempts_title = 0x7f090025;
        public static int empty_attempts_body = 0x7f090022;
        public static int empty_attempts_cta = 0x7f090023;
        public static int level_beginner = 0x7f090042;
        public static int level_intermediate = 0x7f090043;
        public static int review_online_note = 0x7f0900c9;
        public static int review_title = 0x7f0900d3;
        public static int review_subtitle = 0x7f0900d2;
        public static int review_source_ref = 0x7f0900cd;
        public static int review_source_mine = 0x7f0900cc;
        public static int review_you = 0x7f0900d4;
        public static int sentence_of = 0x7f0900d7;
        public static int review_mine_caption = 0x7f0900c8;
        public static int review_length_vs_ref = 0x7f0900c7;
        public static int review_slower_than_ref = 0x7f0900cb;
        public static int review_faster_than_ref = 0x7f0900c6;
        public static int review_analyzing = 0x7f0900c4;
        public static int review_analyzing_body = 0x7f0900c5;
        public static int review_step_prepare = 0x7f0900cf;
        public static int review_step_upload = 0x7f0900d0;
        public static int review_step_assess = 0x7f0900ce;
        public static int review_submit = 0x7f0900d1;
        public static int back = 0x7f090007;
        public static int practice_hint_idle = 0x7f09009a;
        public static int review_ref_caption = 0x7f0900ca;
        public static int practice_record_again = 0x7f09009c;
        public static int practice_stop_hint = 0x7f0900a0;
        public static int practice_title = 0x7f0900a3;
        public static int practice_recorded = 0x7f09009d;
        public static int practice_hint_idle_sub = 0x7f09009b;
        public static int practice_review = 0x7f09009e;
        public static int practice_speed = 0x7f09009f;
        public static int practice_tab_text = 0x7f0900a1;
        public static int practice_tab_translation = 0x7f0900a2;
        public static int mic_rationale_title = 0x7f090093;
        public static int mic_rationale_body = 0x7f090090;
        public static int mic_rationale_allow = 0x7f09008f;
        public static int mic_rationale_later = 0x7f090092;
        public static int mic_rationale_footnote = 0x7f090091;
        public static int mic_blocked_title = 0x7f09008e;
        public static int mic_blocked_body = 0x7f09008a;
        public static int mic_blocked_open_settings = 0x7f09008c;
        public static int mic_blocked_back = 0x7f090089;
        public static int mic_blocked_footnote = 0x7f09008b;
        public static int mic_blocked_path_label = 0x7f09008d;
        public static int settings_crumb_apps = 0x7f0900d8;
        public static int settings_crumb_settings = 0x7f0900db;
        public static int settings_crumb_permissions = 0x7f0900da;
        public static int settings_crumb_microphone = 0x7f0900d9;
        public static int catalogue_offline_body = 0x7f090010;
        public static int catalogue_service_body = 0x7f090011;
        public static int score_label = 0x7f0900d5;
        public static int result_title = 0x7f0900be;
        public static int result_out_of = 0x7f0900b7;
        public static int result_band_good = 0x7f0900a9;
        public static int result_band_mid = 0x7f0900ab;
        public static int result_band_low = 0x7f0900aa;
        public static int result_band_omitted = 0x7f0900ac;
        public static int result_sub_completeness = 0x7f0900ba;
        public static int result_sub_accuracy = 0x7f0900b9;
        public static int result_sub_fluency = 0x7f0900bb;
        public static int result_sub_prosody = 0x7f0900bc;
        public static int result_tap_word = 0x7f0900bd;
        public static int result_err_none = 0x7f0900b0;
        public static int result_word_status = 0x7f0900c3;
        public static int result_word_accuracy = 0x7f0900c2;
        public static int result_note_good = 0x7f0900b3;
        public static int result_note_ok = 0x7f0900b5;
        public static int result_note_low = 0x7f0900b4;
        public static int result_verdict_good = 0x7f0900bf;
        public static int result_verdict_ok = 0x7f0900c1;
        public static int result_verdict_low = 0x7f0900c0;
        public static int cancel = 0x7f09000f;
        public static int close = 0x7f090012;
        public static int result_omission_hint = 0x7f0900b6;
        public static int result_next_sentence = 0x7f0900b2;
        public static int result_err_mispronounced = 0x7f0900af;
        public static int result_disclaimer = 0x7f0900ad;
        public static int result_err_omitted = 0x7f0900b1;
        public static int result_err_bad = 0x7f0900ae;
        public static int result_practice_again = 0x7f0900b8;
        public static int fail_kept_title = 0x7f09002b;
        public static int fail_timeout_title = 0x7f090036;
        public static int fail_offline_title = 0x7f09002f;
        public static int fail_service_title = 0x7f090033;
        public static int fail_timeout_body = 0x7f090034;
        public static int fail_offline_body = 0x7f09002d;
        public static int fail_service_body = 0x7f090031;
        public static int fail_kept_on_device = 0x7f09002a;
        public static int fail_retry = 0x7f090030;
        public static int fail_later = 0x7f09002c;
        public static int fail_timeout_footnote = 0x7f090035;
        public static int fail_offline_footnote = 0x7f09002e;
        public static int fail_service_footnote = 0x7f090032;
        private string() {}
    }

    public static final class drawable {
        public static int ic_launcher = 0x7f040006;
        private drawable() {}
    }

    public static final class style {
        public static int Theme_Tooti = 0x7f0a000a;
        private style() {}
    }

    public static final class font {
        public static int newsreader_medium = 0x7f050000;
        public static int newsreader_regular = 0x7f050001;
        public static int vazirmatn_regular = 0x7f050004;
        public static int vazirmatn_medium = 0x7f050003;
        public static int vazirmatn_semibold = 0x7f050005;
        public static int vazirmatn_bold = 0x7f050002;
        private font() {}
    }

    public static final class color {
        public static int segment_selected = 0x7f020021;
        public static int grad_brand_start = 0x7f020013;
        public static int grad_brand_end = 0x7f020012;
        public static int track = 0x7f020025;
        public static int good_ink = 0x7f020010;
        public static int card_brand_soft = 0x7f02000e;
        public static int line = 0x7f020018;
        public static int card_brand = 0x7f02000d;
        public static int on_card_brand = 0x7f02001f;
        public static int bad_tint = 0x7f020007;
        public static int ink_2 = 0x7f020016;
        public static int wave_off = 0x7f02002b;
        public static int bad_ink = 0x7f020006;
        public static int brand_tint = 0x7f02000a;
        public static int ink = 0x7f020015;
        public static int accent_tint = 0x7f020002;
        public static int warn = 0x7f020028;
        public static int on_bad = 0x7f02001d;
        public static int good_tint = 0x7f020011;
        public static int warn_tint = 0x7f02002a;
        public static int surface = 0x7f020022;
        public static int ink_3 = 0x7f020017;
        public static int brand = 0x7f020008;
        public static int accent = 0x7f020000;
        public static int warn_ink = 0x7f020029;
        public static int accent_ink = 0x7f020001;
        public static int muted_tint = 0x7f020019;
        public static int bad = 0x7f020005;
        public static int on_ink = 0x7f020020;
        public static int brand_deep = 0x7f020009;
        public static int on_brand = 0x7f02001e;
        public static int on_accent = 0x7f02001c;
        public static int good = 0x7f02000f;
        public static int surface_3 = 0x7f020024;
        public static int surface_2 = 0x7f020023;
        public static int ground = 0x7f020014;
        private color() {}
    }
}
