/*
 * Defines a table of 521 named int constants and nothing else, so there is no behaviour, mutable
 * state or call order to respect. Values start at 2131230720 on ALT and rise by exactly one per
 * declaration to 2131231240 on wrap_content, which makes every value distinct and the range
 * unbroken. Declarations follow byte-wise order of the names, so uppercase names lead and numeric
 * suffixes sort as text rather than by number. Each field is a compile-time constant, so any class
 * that reads one has the number copied into its own class file when it is compiled.
 */
package com.garsatro.pocketfleet.v1;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated; every
 * member is reached as ViewIds.NAME, and because each is a constant expression it can serve as a
 * switch case label, where the distinct values keep labels from clashing.
 */
public final class ViewIds {
    /**
     * Declaring this private constructor suppresses the implicit public no-argument one; nothing
     * in the class calls it, so no instance is ever made.
     */
    private ViewIds() {
    }

    /**
     * Base of the sequence. Each field equals 2131230720 plus its zero-based position, e.g. SYM at
     * position 5 holds 2131230725 and wrap_content at position 520 holds 2131231240. Inserting a
     * name while keeping both the name order and the one-step spacing pushes every later value up
     * by one, and classes compiled earlier keep the old numbers until rebuilt.
     */
    public static final int ALT = 2131230720;

    /**
     * The six all-uppercase names come before every lowercase one because capitals (codes 65 to
     * 90) sort below lowercase letters (97 to 122); among themselves they run alphabetically from
     * ALT to SYM.
     */
    public static final int CTRL = 2131230721;

    public static final int FUNCTION = 2131230722;

    public static final int META = 2131230723;

    public static final int SHIFT = 2131230724;

    /**
     * SYM at 2131230725 is the last uppercase entry; the next value, 2131230726, goes to the first
     * lowercase name.
     */
    public static final int SYM = 2131230725;

    /**
     * accessibility_action precedes accessibility_custom because 'a' < 'c', so this single entry
     * sits between the uppercase names and the numbered run.
     */
    public static final int accessibility_action_clickable_span = 2131230726;

    /**
     * The numbered run starts here at 2131230727 and covers suffixes 0 to 31, 32 fields ending at
     * 2131230758; the suffixes are ordered as text, not as numbers.
     */
    public static final int accessibility_custom_action_0 = 2131230727;

    public static final int accessibility_custom_action_1 = 2131230728;

    /**
     * _10 comes straight after _1 because '1' is a prefix of '10' and the shorter string sorts
     * first; _10 to _19 thus fill 2131230729 to 2131230738 before _2 appears.
     */
    public static final int accessibility_custom_action_10 = 2131230729;

    public static final int accessibility_custom_action_11 = 2131230730;

    public static final int accessibility_custom_action_12 = 2131230731;

    public static final int accessibility_custom_action_13 = 2131230732;

    public static final int accessibility_custom_action_14 = 2131230733;

    public static final int accessibility_custom_action_15 = 2131230734;

    public static final int accessibility_custom_action_16 = 2131230735;

    public static final int accessibility_custom_action_17 = 2131230736;

    public static final int accessibility_custom_action_18 = 2131230737;

    public static final int accessibility_custom_action_19 = 2131230738;

    /**
     * _2 holds 2131230739, twelve above _0 rather than two; adding n to
     * accessibility_custom_action_0 matches action n only for n of 0 or 1, e.g. _0 + 2 =
     * 2131230729, which is _10.
     */
    public static final int accessibility_custom_action_2 = 2131230739;

    public static final int accessibility_custom_action_20 = 2131230740;

    public static final int accessibility_custom_action_21 = 2131230741;

    public static final int accessibility_custom_action_22 = 2131230742;

    public static final int accessibility_custom_action_23 = 2131230743;

    public static final int accessibility_custom_action_24 = 2131230744;

    public static final int accessibility_custom_action_25 = 2131230745;

    public static final int accessibility_custom_action_26 = 2131230746;

    public static final int accessibility_custom_action_27 = 2131230747;

    public static final int accessibility_custom_action_28 = 2131230748;

    public static final int accessibility_custom_action_29 = 2131230749;

    /**
     * Same pattern again: _2 is followed by _20 to _29, then _3, then _30 and _31, so _3 lands at
     * 2131230750 rather than next to _2.
     */
    public static final int accessibility_custom_action_3 = 2131230750;

    public static final int accessibility_custom_action_30 = 2131230751;

    public static final int accessibility_custom_action_31 = 2131230752;

    /**
     * With _30 and _31 placed after _3, the single-digit names _4 to _9 take the last six slots of
     * the run, 2131230753 to 2131230758.
     */
    public static final int accessibility_custom_action_4 = 2131230753;

    public static final int accessibility_custom_action_5 = 2131230754;

    public static final int accessibility_custom_action_6 = 2131230755;

    public static final int accessibility_custom_action_7 = 2131230756;

    public static final int accessibility_custom_action_8 = 2131230757;

    public static final int accessibility_custom_action_9 = 2131230758;

    /**
     * The accessibility names end before the action names because 'acc' < 'act'; a name sorts
     * before its longer extensions, so action_bar (2131230759) precedes
     * action_bar_activity_content.
     */
    public static final int action_bar = 2131230759;

    public static final int action_bar_activity_content = 2131230760;

    public static final int action_bar_container = 2131230761;

    public static final int action_bar_root = 2131230762;

    public static final int action_bar_spinner = 2131230763;

    public static final int action_bar_subtitle = 2131230764;

    public static final int action_bar_title = 2131230765;

    public static final int action_container = 2131230766;

    public static final int action_context_bar = 2131230767;

    public static final int action_divider = 2131230768;

    public static final int action_filter = 2131230769;

    public static final int action_image = 2131230770;

    public static final int action_menu_divider = 2131230771;

    public static final int action_menu_presenter = 2131230772;

    public static final int action_mode_bar = 2131230773;

    public static final int action_mode_bar_stub = 2131230774;

    public static final int action_mode_close_button = 2131230775;

    public static final int action_notifications = 2131230776;

    public static final int action_refresh = 2131230777;

    public static final int action_search = 2131230778;

    public static final int action_text = 2131230779;

    /**
     * actions follows every action_ name because '_' (95) sorts below 's' (115), placing it at
     * 2131230780 after action_text.
     */
    public static final int actions = 2131230780;

    /**
     * activity follows actions since, after the shared 'acti', the fifth characters compare as 'o'
     * < 'v'.
     */
    public static final int activity_chooser_view_content = 2131230781;

    public static final int add = 2131230782;

    public static final int add_info = 2131230783;

    /**
     * alertTitle precedes all because the third characters compare as 'e' < 'l'; capitals inside a
     * name matter only where two names agree up to that point.
     */
    public static final int alertTitle = 2131230784;

    public static final int all = 2131230785;

    public static final int always = 2131230786;

    public static final int asset_fragment = 2131230787;

    public static final int asset_icon = 2131230788;

    public static final int asset_list = 2131230789;

    /**
     * Longer names sharing the asset_list prefix follow it, ordered by what comes after, so the
     * constraint, driver, item and swipe extensions run c, d, i, s.
     */
    public static final int asset_list_constraint_layout = 2131230790;

    public static final int asset_list_driver_state_activity = 2131230791;

    public static final int asset_list_driver_state_activity_alpha = 2131230792;

    public static final int asset_list_driver_state_activity_duration = 2131230793;

    public static final int asset_list_item_container = 2131230794;

    public static final int asset_list_swipe_container = 2131230795;

    /**
     * async follows every asset_ name because the third characters compare as 's' < 'y'.
     */
    public static final int async = 2131230796;

    public static final int auto = 2131230797;

    public static final int barrier = 2131230798;

    public static final int beginning = 2131230799;

    public static final int blocking = 2131230800;

    public static final int bottom = 2131230801;

    public static final int bottom_nav_view = 2131230802;

    public static final int bottom_to_top = 2131230803;

    public static final int browser_actions_header_text = 2131230804;

    public static final int browser_actions_menu_item_icon = 2131230805;

    public static final int browser_actions_menu_item_text = 2131230806;

    /**
     * browser_actions_menu_item_text sorts before browser_actions_menu_items because '_' (95) is
     * lower than 's' (115).
     */
    public static final int browser_actions_menu_items = 2131230807;

    public static final int browser_actions_menu_view = 2131230808;

    /**
     * buttonPanel precedes button_guideline because 'P' (80) sorts below '_' (95), giving
     * 2131230809 and 2131230810; any uppercase letter sorts ahead of an underscore in this order.
     */
    public static final int buttonPanel = 2131230809;

    public static final int button_guideline = 2131230810;

    public static final int card_icon = 2131230811;

    public static final int card_text = 2131230812;

    public static final int center = 2131230813;

    public static final int center_horizontal = 2131230814;

    public static final int center_vertical = 2131230815;

    public static final int chains = 2131230816;

    public static final int checkable_list_item = 2131230817;

    public static final int checkbox = 2131230818;

    /**
     * checkable_list_item, checkbox and checked split on their sixth character, 'a' < 'b' < 'e',
     * giving 2131230817 to 2131230819.
     */
    public static final int checked = 2131230819;

    public static final int chronometer = 2131230820;

    public static final int clip_horizontal = 2131230821;

    public static final int clip_vertical = 2131230822;

    /**
     * collapseActionView precedes container because 'l' < 'n' at the third character; its inner
     * capitals play no part.
     */
    public static final int collapseActionView = 2131230823;

    public static final int container = 2131230824;

    /**
     * content precedes contentPanel as its prefix, and contentPanel precedes coordinator because
     * 'n' < 'o' at the third character.
     */
    public static final int content = 2131230825;

    public static final int contentPanel = 2131230826;

    public static final int coordinator = 2131230827;

    public static final int custom = 2131230828;

    public static final int customPanel = 2131230829;

    public static final int dataBinding = 2131230830;

    public static final int decor_content_parent = 2131230831;

    public static final int default_activity_button = 2131230832;

    public static final int design_bottom_sheet = 2131230833;

    public static final int design_menu_item_action_area = 2131230834;

    public static final int design_menu_item_action_area_stub = 2131230835;

    public static final int design_menu_item_text = 2131230836;

    public static final int design_navigation_view = 2131230837;

    public static final int dialog_button = 2131230838;

    public static final int dimensions = 2131230839;

    public static final int direct = 2131230840;

    /**
     * dimensions, direct and disableHome split on their third character, 'm' < 'r' < 's'.
     */
    public static final int disableHome = 2131230841;

    public static final int drawer_layout = 2131230842;

    public static final int drawer_nav_view = 2131230843;

    /**
     * driver_details names precede driver_state names because 'd' < 's' after the shared
     * 'driver_'.
     */
    public static final int driver_details_contacts_label = 2131230844;

    public static final int driver_details_driver_state = 2131230845;

    public static final int driver_details_email_card = 2131230846;

    public static final int driver_details_fleetmonitor_label = 2131230847;

    public static final int driver_details_phone = 2131230848;

    public static final int driver_details_truck = 2131230849;

    public static final int driver_details_view = 2131230850;

    public static final int driver_state_details_remaining_current_driving_time = 2131230851;

    public static final int driver_state_details_remaining_day = 2131230852;

    public static final int driver_state_details_remaining_double_week = 2131230853;

    /**
     * These names show the underscore rule: remaining_time, then remaining_time_no_data and
     * remaining_time_stripes, then remaining_times_group, because '_' (95) < 's' (115);
     * remaining_title follows since 'm' < 't'.
     */
    public static final int driver_state_details_remaining_time = 2131230854;

    public static final int driver_state_details_remaining_time_no_data = 2131230855;

    public static final int driver_state_details_remaining_time_stripes = 2131230856;

    public static final int driver_state_details_remaining_times_group = 2131230857;

    public static final int driver_state_details_remaining_title = 2131230858;

    public static final int driver_state_details_remaining_week = 2131230859;

    public static final int driver_state_details_status_available = 2131230860;

    public static final int driver_state_details_status_driving = 2131230861;

    public static final int driver_state_details_status_resting = 2131230862;

    public static final int driver_state_details_status_working = 2131230863;

    public static final int driver_state_details_view_container = 2131230864;

    public static final int driver_state_details_working_state = 2131230865;

    public static final int driver_state_details_working_state_container = 2131230866;

    public static final int driver_state_details_working_state_stripes = 2131230867;

    public static final int driver_state_details_working_state_title = 2131230868;

    /**
     * drivers (2131230869) follows all driver_ names because '_' < 's'.
     */
    public static final int drivers = 2131230869;

    /**
     * driving follows drivers since the fifth characters compare as 'e' (101) < 'i' (105), so the
     * driving_history run starts at 2131230870.
     */
    public static final int driving_history_container = 2131230870;

    public static final int driving_history_event_additional_info_container = 2131230871;

    public static final int driving_history_event_container = 2131230872;

    public static final int driving_history_event_icon = 2131230873;

    public static final int driving_history_event_info_previous = 2131230874;

    public static final int driving_history_event_info_previous_divider = 2131230875;

    public static final int driving_history_event_timestamp = 2131230876;

    public static final int driving_history_event_title = 2131230877;

    /**
     * driving_history_events follows every driving_history_event_ name by the same '_' < 's' rule,
     * and its own extensions _container and _empty follow it.
     */
    public static final int driving_history_events = 2131230878;

    public static final int driving_history_events_container = 2131230879;

    public static final int driving_history_events_empty = 2131230880;

    /**
     * handle precedes header because 'a' < 'e' at the second character after the shared prefix.
     */
    public static final int driving_history_handle_button = 2131230881;

    public static final int driving_history_header = 2131230882;

    public static final int driving_history_loading_container = 2131230883;

    public static final int driving_history_map = 2131230884;

    public static final int edit_query = 2131230885;

    public static final int end = 2131230886;

    public static final int enterAlways = 2131230887;

    public static final int enterAlwaysCollapsed = 2131230888;

    public static final int error_screen = 2131230889;

    public static final int exceptions = 2131230890;

    public static final int exitUntilCollapsed = 2131230891;

    public static final int expand_activities_button = 2131230892;

    /**
     * expand_activities_button precedes expanded_menu because '_' (95) < 'e' (101).
     */
    public static final int expanded_menu = 2131230893;

    public static final int feedback = 2131230894;

    public static final int fill = 2131230895;

    public static final int fill_horizontal = 2131230896;

    public static final int fill_vertical = 2131230897;

    /**
     * filled comes after fill_horizontal and fill_vertical, again because '_' sorts below 'e'.
     */
    public static final int filled = 2131230898;

    public static final int fixed = 2131230899;

    public static final int forever = 2131230900;

    public static final int ghost_view = 2131230901;

    public static final int gone = 2131230902;

    public static final int group_divider = 2131230903;

    public static final int groups = 2131230904;

    public static final int guideline = 2131230905;

    public static final int guideline_end = 2131230906;

    public static final int guideline_horizontal = 2131230907;

    public static final int guideline_start = 2131230908;

    public static final int guideline_vertical_center = 2131230909;

    public static final int home = 2131230910;

    public static final int homeAsUp = 2131230911;

    public static final int icon = 2131230912;

    public static final int icon_group = 2131230913;

    public static final int ifRoom = 2131230914;

    public static final int image = 2131230915;

    public static final int image_bottom_sheet_state = 2131230916;

    public static final int info = 2131230917;

    public static final int info_screen = 2131230918;

    public static final int info_screen_button = 2131230919;

    public static final int info_screen_image = 2131230920;

    public static final int info_screen_message = 2131230921;

    public static final int invisible = 2131230922;

    public static final int italic = 2131230923;

    public static final int item_touch_helper_previous_elevation = 2131230924;

    public static final int label_indicator = 2131230925;

    public static final int label_text2 = 2131230926;

    public static final int label_title = 2131230927;

    /**
     * labeled follows label_indicator, label_text2 and label_title since '_' < 'e'; largeLabel
     * follows it because 'b' < 'r' at the third character.
     */
    public static final int labeled = 2131230928;

    public static final int largeLabel = 2131230929;

    public static final int left = 2131230930;

    public static final int left_to_right = 2131230931;

    public static final int legal_item_text = 2131230932;

    public static final int legal_list = 2131230933;

    public static final int legal_separator = 2131230934;

    public static final int licenses_content = 2131230935;

    public static final int line1 = 2131230936;

    /**
     * Digits sort below letters, '3' (51) before 'a' (97), so line3 (2131230937) precedes linear
     * (2131230938).
     */
    public static final int line3 = 2131230937;

    public static final int linear = 2131230938;

    /**
     * listMode precedes list_item because 'M' (77) < '_' (95).
     */
    public static final int listMode = 2131230939;

    public static final int list_item = 2131230940;

    public static final int login_login_btn = 2131230941;

    public static final int login_login_layout = 2131230942;

    public static final int login_register_btn = 2131230943;

    public static final int main_container = 2131230944;

    /**
     * map at 2131230945 precedes every map_ name as their shared prefix; masked follows the whole
     * run because 'p' < 's' at the third character.
     */
    public static final int map = 2131230945;

    public static final int map_action_filter = 2131230946;

    public static final int map_action_search = 2131230947;

    public static final int map_data_usage = 2131230948;

    public static final int map_here_map = 2131230949;

    public static final int map_main_fragment = 2131230950;

    public static final int map_map_settings_button = 2131230951;

    /**
     * map_search names precede map_settings names because, after 'map_se', 'a' < 't'.
     */
    public static final int map_search_container = 2131230952;

    public static final int map_search_list = 2131230953;

    public static final int map_settings_cluster_container = 2131230954;

    public static final int map_settings_cluster_off = 2131230955;

    public static final int map_settings_cluster_on = 2131230956;

    public static final int map_settings_flat_view = 2131230957;

    public static final int map_settings_road_restrictions = 2131230958;

    public static final int map_settings_road_satellite_view = 2131230959;

    public static final int map_settings_terrain_view = 2131230960;

    public static final int map_settings_traffic_conditions = 2131230961;

    public static final int map_settings_traffic_incidents = 2131230962;

    public static final int map_settings_truck_view = 2131230963;

    public static final int map_settings_view = 2131230964;

    public static final int map_view_map = 2131230965;

    public static final int map_zoom_to_fleet = 2131230966;

    public static final int map_zoom_to_route = 2131230967;

    public static final int masked = 2131230968;

    public static final int menu_logout = 2131230969;

    public static final int message = 2131230970;

    public static final int middle = 2131230971;

    public static final int mini = 2131230972;

    public static final int mtrl_child_content_container = 2131230973;

    public static final int mtrl_internal_children_alpha_tag = 2131230974;

    /**
     * mtrl names precede multiply because 't' < 'u' at the second character.
     */
    public static final int multiply = 2131230975;

    public static final int name = 2131230976;

    public static final int navigation_drawer_feedback = 2131230977;

    public static final int navigation_drawer_legal = 2131230978;

    public static final int navigation_drawer_logout = 2131230979;

    public static final int navigation_drawer_rating = 2131230980;

    public static final int navigation_drawer_settings = 2131230981;

    public static final int navigation_drawer_version = 2131230982;

    public static final int navigation_drawer_whats_new = 2131230983;

    public static final int navigation_header_container = 2131230984;

    public static final int navigation_main = 2131230985;

    public static final int never = 2131230986;

    public static final int none = 2131230987;

    public static final int normal = 2131230988;

    public static final int notification_background = 2131230989;

    public static final int notification_details = 2131230990;

    public static final int notification_icon = 2131230991;

    public static final int notification_list_item = 2131230992;

    public static final int notification_main_column = 2131230993;

    public static final int notification_main_column_container = 2131230994;

    public static final int notification_title = 2131230995;

    /**
     * notifications_empty follows all notification_ names by the '_' < 's' rule.
     */
    public static final int notifications_empty = 2131230996;

    public static final int notifications_fleet_monitor_divider = 2131230997;

    public static final int notifications_fleet_monitor_label = 2131230998;

    public static final int notifications_fleet_monitor_notifications = 2131230999;

    /**
     * This value, 2131231000, is 2131230720 + 280, so this is the 281st field.
     */
    public static final int notifications_fleet_monitor_section = 2131231000;

    public static final int notifications_service_care_divider = 2131231001;

    public static final int notifications_service_care_label = 2131231002;

    public static final int notifications_service_care_notifications = 2131231003;

    /**
     * fleet_monitor names precede service_care names because 'f' < 's'; within each group divider,
     * label, notifications and section follow letter order.
     */
    public static final int notifications_service_care_section = 2131231004;

    public static final int off = 2131231005;

    public static final int on = 2131231006;

    /**
     * onAttachStateChangeListener and onDateChanged sit between on and onboarding_btn because
     * their capitals 'A' (65) and 'D' (68) sort below 'b' (98); onAttachStateChangeListener gets
     * 2131231007.
     */
    public static final int onAttachStateChangeListener = 2131231007;

    public static final int onDateChanged = 2131231008;

    public static final int onboarding_btn = 2131231009;

    public static final int onboarding_image = 2131231010;

    public static final int onboarding_option = 2131231011;

    public static final int onboarding_text_main = 2131231012;

    public static final int onboarding_text_sub = 2131231013;

    public static final int outline = 2131231014;

    public static final int packed = 2131231015;

    public static final int parallax = 2131231016;

    public static final int parent = 2131231017;

    /**
     * parent, parentPanel and parent_matrix follow the same rule: the bare prefix first, then 'P'
     * (80) before '_' (95).
     */
    public static final int parentPanel = 2131231018;

    public static final int parent_matrix = 2131231019;

    public static final int percent = 2131231020;

    public static final int pin = 2131231021;

    public static final int play_store = 2131231022;

    public static final int preview_item_description = 2131231023;

    public static final int preview_item_icon = 2131231024;

    public static final int preview_item_title = 2131231025;

    public static final int progress_circular = 2131231026;

    public static final int progress_horizontal = 2131231027;

    public static final int progress_screen = 2131231028;

    public static final int radial = 2131231029;

    public static final int radio = 2131231030;

    public static final int rating_bar = 2131231031;

    public static final int rating_container = 2131231032;

    public static final int rating_description = 2131231033;

    public static final int rating_header = 2131231034;

    public static final int rating_icon = 2131231035;

    /**
     * rating_rate_button precedes rating_rating_bar because 'e' < 'i' after the shared
     * 'rating_rat'.
     */
    public static final int rating_rate_button = 2131231036;

    public static final int rating_rating_bar = 2131231037;

    public static final int rating_rating_bar_caption = 2131231038;

    public static final int rating_rating_bar_header = 2131231039;

    public static final int rating_rating_bar_icon = 2131231040;

    public static final int rating_rating_bar_rate_button = 2131231041;

    /**
     * rating_satellite names precede rating_star names ('a' < 't'), and their suffixes run 1 to 7
     * and 1 to 5 with no two-digit values, so here text order and numeric order agree.
     */
    public static final int rating_satellite_1 = 2131231042;

    public static final int rating_satellite_2 = 2131231043;

    public static final int rating_satellite_3 = 2131231044;

    public static final int rating_satellite_4 = 2131231045;

    public static final int rating_satellite_5 = 2131231046;

    public static final int rating_satellite_6 = 2131231047;

    public static final int rating_satellite_7 = 2131231048;

    public static final int rating_star_1 = 2131231049;

    public static final int rating_star_2 = 2131231050;

    public static final int rating_star_3 = 2131231051;

    public static final int rating_star_4 = 2131231052;

    public static final int rating_star_5 = 2131231053;

    public static final int rating_thanks = 2131231054;

    public static final int rating_title = 2131231055;

    public static final int remaining_driving_time_duration = 2131231056;

    public static final int remaining_driving_time_group = 2131231057;

    public static final int remaining_driving_time_joker1 = 2131231058;

    public static final int remaining_driving_time_joker2 = 2131231059;

    public static final int remaining_driving_time_label = 2131231060;

    public static final int remaining_driving_time_progress = 2131231061;

    /**
     * remaining_time_no_data follows all remaining_driving_time names because 'd' < 't' after
     * 'remaining_'.
     */
    public static final int remaining_time_no_data = 2131231062;

    public static final int restart = 2131231063;

    public static final int reverse = 2131231064;

    public static final int right = 2131231065;

    public static final int right_icon = 2131231066;

    public static final int right_side = 2131231067;

    public static final int right_to_left = 2131231068;

    public static final int save_image_matrix = 2131231069;

    public static final int save_non_transition_alpha = 2131231070;

    public static final int save_scale_type = 2131231071;

    public static final int screen = 2131231072;

    public static final int scroll = 2131231073;

    /**
     * scroll comes first, then scrollIndicatorDown, scrollIndicatorUp and scrollView, then
     * scrollable, since capitals 'I' (73) and 'V' (86) sort below lowercase 'a' (97).
     */
    public static final int scrollIndicatorDown = 2131231074;

    public static final int scrollIndicatorUp = 2131231075;

    public static final int scrollView = 2131231076;

    public static final int scrollable = 2131231077;

    public static final int search_badge = 2131231078;

    public static final int search_bar = 2131231079;

    public static final int search_button = 2131231080;

    public static final int search_close_btn = 2131231081;

    public static final int search_edit_frame = 2131231082;

    public static final int search_go_btn = 2131231083;

    public static final int search_intro = 2131231084;

    public static final int search_intro_container = 2131231085;

    public static final int search_mag_icon = 2131231086;

    public static final int search_no_results = 2131231087;

    public static final int search_no_results_container = 2131231088;

    public static final int search_plate = 2131231089;

    public static final int search_src_text = 2131231090;

    public static final int search_voice_btn = 2131231091;

    public static final int section_header_item = 2131231092;

    public static final int section_header_top_line = 2131231093;

    public static final int select_dialog_listview = 2131231094;

    /**
     * selected follows select_dialog_listview because '_' (95) < 'e' (101); the section names come
     * earlier since 'c' < 'l' at the third character.
     */
    public static final int selected = 2131231095;

    public static final int settings_analytics_opt_in = 2131231096;

    public static final int settings_crashlytics_opt_in = 2131231097;

    public static final int settings_permissions = 2131231098;

    public static final int shortcut = 2131231099;

    public static final int showCustom = 2131231100;

    public static final int showHome = 2131231101;

    public static final int showTitle = 2131231102;

    public static final int smallLabel = 2131231103;

    public static final int snackbar_action = 2131231104;

    public static final int snackbar_text = 2131231105;

    public static final int snap = 2131231106;

    public static final int snapMargins = 2131231107;

    public static final int spacer = 2131231108;

    public static final int splash_background = 2131231109;

    public static final int splash_container = 2131231110;

    public static final int splash_truck_bottom = 2131231111;

    public static final int splash_truck_top = 2131231112;

    public static final int split_action_bar = 2131231113;

    public static final int spread = 2131231114;

    public static final int spread_inside = 2131231115;

    public static final int src_atop = 2131231116;

    public static final int src_in = 2131231117;

    public static final int src_over = 2131231118;

    public static final int standard = 2131231119;

    public static final int start = 2131231120;

    public static final int start_container = 2131231121;

    public static final int stretch = 2131231122;

    public static final int submenuarrow = 2131231123;

    public static final int submit_area = 2131231124;

    public static final int tabMode = 2131231125;

    public static final int tag_accessibility_actions = 2131231126;

    public static final int tag_accessibility_clickable_spans = 2131231127;

    public static final int tag_accessibility_heading = 2131231128;

    public static final int tag_accessibility_pane_title = 2131231129;

    public static final int tag_screen_reader_focusable = 2131231130;

    public static final int tag_transition_group = 2131231131;

    public static final int tag_unhandled_key_event_manager = 2131231132;

    public static final int tag_unhandled_key_listeners = 2131231133;

    /**
     * This run traces the byte order in one place: text, text2 ('2' = 50), textSpacerNoButtons and
     * textSpacerNoTitle ('S' = 83), textStart, textWatcher ('W' = 87), text_input_password_toggle
     * ('_' = 95), then textinput_counter ('i' = 105), holding 2131231134 to 2131231141.
     */
    public static final int text = 2131231134;

    public static final int text2 = 2131231135;

    public static final int textSpacerNoButtons = 2131231136;

    public static final int textSpacerNoTitle = 2131231137;

    public static final int textStart = 2131231138;

    public static final int textWatcher = 2131231139;

    public static final int text_input_password_toggle = 2131231140;

    public static final int textinput_counter = 2131231141;

    public static final int textinput_error = 2131231142;

    public static final int textinput_helper_text = 2131231143;

    public static final int time = 2131231144;

    /**
     * title, titleDividerNoCustom and title_template show capital before underscore once more;
     * time precedes them since 'm' < 't'.
     */
    public static final int title = 2131231145;

    public static final int titleDividerNoCustom = 2131231146;

    public static final int title_template = 2131231147;

    public static final int top = 2131231148;

    public static final int topPanel = 2131231149;

    public static final int top_to_bottom = 2131231150;

    /**
     * touch_outside follows top_to_bottom since 'p' < 'u' at the third character.
     */
    public static final int touch_outside = 2131231151;

    public static final int tour_add_info = 2131231152;

    public static final int tour_guideline = 2131231153;

    public static final int tour_list_constraint_layout = 2131231154;

    public static final int tour_list_item_container = 2131231155;

    public static final int tour_name = 2131231156;

    public static final int tour_status_icon = 2131231157;

    /**
     * tours_loading_container follows every tour_ name by the '_' < 's' rule.
     */
    public static final int tours_loading_container = 2131231158;

    public static final int transition_current_scene = 2131231159;

    public static final int transition_layout_save = 2131231160;

    public static final int transition_position = 2131231161;

    public static final int transition_scene_layoutid_cache = 2131231162;

    public static final int transition_transform = 2131231163;

    /**
     * truck_detail_popup precedes the truck_details_ names because '_' < 's' at the character
     * after 'detail'.
     */
    public static final int truck_detail_popup = 2131231164;

    public static final int truck_details_constraint_layout = 2131231165;

    public static final int truck_details_container = 2131231166;

    public static final int truck_details_driver_card = 2131231167;

    public static final int truck_details_driver_label = 2131231168;

    public static final int truck_details_driving_history_card = 2131231169;

    public static final int truck_details_electric_range = 2131231170;

    public static final int truck_details_electric_range_image = 2131231171;

    public static final int truck_details_fuel = 2131231172;

    public static final int truck_details_fuel_card = 2131231173;

    public static final int truck_details_fuel_image = 2131231174;

    public static final int truck_details_groups_divider = 2131231175;

    public static final int truck_details_milage = 2131231176;

    public static final int truck_details_milage_card = 2131231177;

    public static final int truck_details_milage_image = 2131231178;

    public static final int truck_details_notification_list = 2131231179;

    public static final int truck_details_notifications_label = 2131231180;

    public static final int truck_details_position = 2131231181;

    public static final int truck_details_position_card = 2131231182;

    public static final int truck_details_position_image = 2131231183;

    public static final int truck_details_position_label = 2131231184;

    public static final int truck_details_speed = 2131231185;

    public static final int truck_details_speed_card = 2131231186;

    public static final int truck_details_speed_image = 2131231187;

    /**
     * The state_of_charge names run bare, then _card, _group, _guideline, _image: 'c' < 'g' < 'i',
     * with 'r' < 'u' putting group before guideline.
     */
    public static final int truck_details_state_of_charge = 2131231188;

    public static final int truck_details_state_of_charge_card = 2131231189;

    public static final int truck_details_state_of_charge_group = 2131231190;

    public static final int truck_details_state_of_charge_guideline = 2131231191;

    public static final int truck_details_state_of_charge_image = 2131231192;

    public static final int truck_details_tours_label = 2131231193;

    public static final int truck_details_tours_most_significant_tour = 2131231194;

    public static final int truck_details_tours_tour_list = 2131231195;

    public static final int truck_details_vehicle_groups = 2131231196;

    public static final int truck_details_vehicle_groups_container = 2131231197;

    public static final int truck_details_vehicle_groups_label = 2131231198;

    public static final int truck_details_vehicle_label = 2131231199;

    public static final int truck_details_view = 2131231200;

    /**
     * trucks (2131231201) follows every truck_ name by the '_' < 's' rule.
     */
    public static final int trucks = 2131231201;

    public static final int unchecked = 2131231202;

    public static final int uniform = 2131231203;

    public static final int unlabeled = 2131231204;

    public static final int up = 2131231205;

    /**
     * useLogo precedes userEmail and userName because 'L' (76) < 'r' (114) at the fourth
     * character.
     */
    public static final int useLogo = 2131231206;

    public static final int userEmail = 2131231207;

    public static final int userName = 2131231208;

    public static final int vehicle_address_card = 2131231209;

    public static final int vehicle_coordinates_card = 2131231210;

    public static final int vehicle_info_card = 2131231211;

    public static final int vehicle_latitude = 2131231212;

    public static final int vehicle_list = 2131231213;

    public static final int vehicle_longitude = 2131231214;

    public static final int vehicle_share_card = 2131231215;

    /**
     * vehicles_filter names follow all vehicle_ names because '_' < 's'.
     */
    public static final int vehicles_filter_container = 2131231216;

    public static final int vehicles_filter_filter_info = 2131231217;

    /**
     * The filters_ names follow vehicles_filter_filter_info because '_' < 's' at the character
     * after 'filter'.
     */
    public static final int vehicles_filter_filters_container = 2131231218;

    public static final int vehicles_filter_filters_list = 2131231219;

    public static final int vehicles_filter_filters_list_container = 2131231220;

    public static final int vehicles_filter_groups_container = 2131231221;

    public static final int vehicles_filter_groups_empty = 2131231222;

    public static final int vehicles_filter_groups_list = 2131231223;

    public static final int vehicles_filter_groups_list_container = 2131231224;

    public static final int vehicles_filter_tabs = 2131231225;

    public static final int view_offset_helper = 2131231226;

    public static final int visible = 2131231227;

    public static final int warnings = 2131231228;

    /**
     * whats_new names run caption, header, icon, the item_ names, then list; item_version precedes
     * its divider extensions as their prefix.
     */
    public static final int whats_new_caption = 2131231229;

    public static final int whats_new_header = 2131231230;

    public static final int whats_new_icon = 2131231231;

    public static final int whats_new_item_description = 2131231232;

    public static final int whats_new_item_title = 2131231233;

    public static final int whats_new_item_version = 2131231234;

    public static final int whats_new_item_version_divider_bottom = 2131231235;

    public static final int whats_new_item_version_divider_top = 2131231236;

    public static final int whats_new_list = 2131231237;

    /**
     * withText follows the whats_new names since 'h' < 'i' at the second character.
     */
    public static final int withText = 2131231238;

    public static final int wrap = 2131231239;

    /**
     * Last and largest value, 2131231240 = 2131230720 + 520, closing a run of 521 fields. It sits
     * 16,252,407 below Integer.MAX_VALUE (2,147,483,647), so that many further one-step entries
     * fit before int overflow.
     */
    public static final int wrap_content = 2131231240;
}
