/*
 * Maps each name in the nested layout class to a fixed int value, so other code can refer to a
 * layout by a readable field name instead of by its number. Every value is written out as a
 * literal. The values rise strictly from the first field to the last, so no two names share a
 * value, although the sequence has gaps. The fields are public, static and not final, so they are
 * shared mutable state: a write to one is seen by later readers in the same class loader, and
 * nothing in this class guards against such writes.
 */
package org.welnovan.androidclient.app;

/**
 * The outer class holds no fields or methods of its own. Being final with no declared constructor,
 * it gets an implicit public constructor that creates an empty object, so it serves only as a
 * namespace for the nested layout class.
 */
public final class AppR {

  /**
   * As a static nested class, layout is initialized on its own, separately from AppR, the first
   * time one of its fields is read or written. A read through a subclass name still initializes
   * only layout, because layout is the class that declares the field.
   */
  public static class layout {
    /**
     * These fields are not final, so they are not constant expressions. The compiler does not
     * inline their values into other classes, and they cannot serve as case labels in a switch, so
     * callers compare them with if/else checks. Each read fetches the current field value at run
     * time, which means a changed number here reaches callers without recompiling them. This first
     * field holds the smallest value in the list, 2131558428.
     */
    public static int ai_summary_view = 2131558428;
    public static int alternate_showtime = 2131558429;
    /**
     * The value jumps from 2131558429 to 2131558433 here, a step of 4, so the three numbers
     * between them belong to no field in this class; a loop over a numeric range cannot assume
     * every number in it names a layout here.
     */
    public static int app_maintenance_activity = 2131558433;
    public static int app_tour = 2131558434;
    public static int app_tour_concessions = 2131558435;
    public static int app_tour_social = 2131558436;
    public static int app_tour_theaters = 2131558437;
    public static int app_tour_welcome = 2131558438;
    public static int app_update_activity = 2131558439;
    public static int atom_bottom_dialog_fragment = 2131558440;
    public static int atom_common_header = 2131558441;
    public static int atom_credit_balance_activity = 2131558442;
    public static int atom_credit_balance_view = 2131558443;
    public static int atom_credit_currency_activity = 2131558444;
    public static int atom_credit_currency_selector = 2131558445;
    public static int atom_credit_payment_method = 2131558446;
    public static int atom_credit_preload_activity = 2131558447;
    public static int atom_credit_preload_item = 2131558448;
    public static int atom_credit_transaction_view = 2131558449;
    public static int atom_event_category_button = 2131558450;
    public static int atom_event_category_date_button = 2131558451;
    public static int atom_event_category_picker = 2131558452;
    public static int atom_event_category_widget = 2131558453;
    public static int atom_event_details_activity = 2131558454;
    public static int atom_event_empty_content = 2131558455;
    public static int atom_event_invalid_region = 2131558456;
    public static int atom_event_list_featured_item = 2131558457;
    public static int atom_event_list_item = 2131558458;
    public static int atom_event_list_item_content = 2131558459;
    public static int atom_event_related_list_item = 2131558460;
    public static int atom_events_activity = 2131558461;
    public static int atom_events_list_fragment = 2131558462;
    public static int atom_events_map_fragment = 2131558463;
    public static int atom_events_onboarding_fragment = 2131558464;
    public static int atom_gift_card = 2131558465;
    public static int atom_insider = 2131558466;
    public static int atom_list_view_header = 2131558467;
    public static int atom_related_events_fragment = 2131558468;
    public static int atom_toast_message = 2131558469;
    public static int atom_user_review_card = 2131558470;
    public static int atom_user_review_tag_chip = 2131558471;
    public static int atom_user_reviews_section = 2131558472;
    public static int atom_user_reviews_star_row = 2131558473;
    public static int auditorium_view = 2131558474;
    public static int avatar = 2131558475;
    public static int bottom_sheet_order_concessions_info = 2131558476;
    public static int bottom_sheet_ticket_change = 2131558477;
    /**
     * Another gap: 2131558477 is followed by 2131558480, leaving 2131558478 and 2131558479
     * unassigned in this class.
     */
    public static int cancel_order_activity = 2131558480;
    public static int cancel_order_fragment = 2131558481;
    /**
     * From here down to checkout_walmart_verify_account the values climb by exactly one per field,
     * 2131558482 through 2131558541, sixty fields in an unbroken run.
     */
    public static int checkout_a_list_management = 2131558482;
    public static int checkout_amazon_promo_interstitial = 2131558483;
    public static int checkout_avatar = 2131558484;
    public static int checkout_cancellation_message = 2131558485;
    public static int checkout_cart_discount = 2131558486;
    public static int checkout_cart_ticket_spinner = 2131558487;
    public static int checkout_concession_cart_fragment = 2131558488;
    public static int checkout_concession_cart_spinner = 2131558489;
    public static int checkout_concession_categories_fragment = 2131558490;
    public static int checkout_concession_category_button = 2131558491;
    public static int checkout_concession_collection_button = 2131558492;
    public static int checkout_concession_detail_addon = 2131558493;
    public static int checkout_concession_details_added_option = 2131558494;
    public static int checkout_concession_details_fragment = 2131558495;
    public static int checkout_concession_details_option = 2131558496;
    public static int checkout_concession_list_fragment = 2131558497;
    public static int checkout_concession_list_header = 2131558498;
    public static int checkout_concession_spinner = 2131558499;
    public static int checkout_concession_spinner_item = 2131558500;
    public static int checkout_concession_vendor_experience = 2131558501;
    public static int checkout_concession_vendor_experience_selector = 2131558502;
    public static int checkout_customer_reward = 2131558503;
    public static int checkout_fees_info = 2131558504;
    public static int checkout_merchandise_spinner = 2131558505;
    public static int checkout_payment_method_selector = 2131558506;
    public static int checkout_prime_exclusive_showtime = 2131558507;
    public static int checkout_prime_unverified_account = 2131558508;
    public static int checkout_prime_verify_account = 2131558509;
    public static int checkout_promo_code_fragment = 2131558510;
    public static int checkout_promotion_banner = 2131558511;
    public static int checkout_remove_contact_bottom_sheet = 2131558512;
    public static int checkout_review_atom_credit_balance = 2131558513;
    public static int checkout_review_attendees = 2131558514;
    public static int checkout_review_fragment = 2131558515;
    public static int checkout_review_gift_card_item = 2131558516;
    public static int checkout_review_group_savings_message = 2131558517;
    public static int checkout_review_payment_method = 2131558518;
    public static int checkout_review_payment_method_v2 = 2131558519;
    public static int checkout_review_payment_methods = 2131558520;
    public static int checkout_review_receipt = 2131558521;
    public static int checkout_review_receipt_attribute = 2131558522;
    public static int checkout_review_receipt_discount = 2131558523;
    public static int checkout_review_receipt_divider = 2131558524;
    public static int checkout_review_receipt_entry = 2131558525;
    public static int checkout_review_receipt_footer_entry = 2131558526;
    public static int checkout_review_receipt_header = 2131558527;
    public static int checkout_review_receipt_total = 2131558528;
    public static int checkout_review_receipt_transaction_entry = 2131558529;
    public static int checkout_review_reward_program = 2131558530;
    public static int checkout_review_rewards = 2131558531;
    public static int checkout_review_shipping_address = 2131558532;
    public static int checkout_review_total_savings = 2131558533;
    public static int checkout_seats_fragment = 2131558534;
    public static int checkout_shipping_details_fragment = 2131558535;
    public static int checkout_shipping_details_spinner_item = 2131558536;
    public static int checkout_subscription_stripe = 2131558537;
    public static int checkout_subtotal_changed_tooltip = 2131558538;
    public static int checkout_target_exclusive_showtime = 2131558539;
    public static int checkout_ticket_subscription_toggle_stripe = 2131558540;
    public static int checkout_walmart_verify_account = 2131558541;
    /**
     * The jump from 2131558541 to 2131558577 skips 35 numbers, the widest gap in the whole list.
     */
    public static int coming_soon_day_row = 2131558577;
    public static int coming_soon_fragment = 2131558578;
    public static int coming_soon_month_row = 2131558579;
    public static int common_contact_method_dialog = 2131558580;
    public static int common_contact_method_item = 2131558581;
    public static int common_date_option = 2131558582;
    public static int common_date_option_light = 2131558583;
    public static int common_date_picker = 2131558584;
    public static int common_date_selector_item = 2131558585;
    public static int common_empty_content = 2131558586;
    public static int common_favorite_friend = 2131558587;
    public static int common_favorite_friend_list = 2131558588;
    public static int common_filter_selector_item = 2131558589;
    public static int common_footer = 2131558590;
    public static int common_friend_group_item = 2131558591;
    public static int common_friend_group_list = 2131558592;
    public static int common_friend_invited_group = 2131558593;
    public static int common_friend_invited_group_section = 2131558594;
    public static int common_friend_list_header = 2131558595;
    public static int common_friend_small = 2131558596;
    public static int common_friends_list_contact_permission = 2131558597;
    public static int common_group_member = 2131558598;
    public static int common_group_member_list = 2131558599;
    public static int common_group_member_list_no_background = 2131558600;
    public static int common_header = 2131558601;
    public static int common_header_transparent = 2131558602;
    public static int common_header_white = 2131558603;
    public static int common_location_selector_header = 2131558604;
    public static int common_location_selector_item = 2131558605;
    public static int common_message = 2131558606;
    public static int common_metacritic_metascore = 2131558607;
    public static int common_metascore = 2131558608;
    public static int common_movie_metadata = 2131558609;
    public static int common_my_message = 2131558610;
    public static int common_pending_action_list = 2131558611;
    public static int common_seat_legend = 2131558612;
    public static int common_showtime_summary = 2131558613;
    public static int common_showtime_summary_card = 2131558614;
    public static int common_showtime_summary_v2 = 2131558615;
    public static int confirm_add_to_watch_list_fragment = 2131558616;
    public static int confirm_request_venue_fragment = 2131558617;
    public static int contact_customer_service_link = 2131558618;
    public static int contacts_permission_dialog = 2131558619;
    public static int critics_reviews_activity = 2131558620;
    public static int critics_reviews_header = 2131558621;
    public static int critics_reviews_metascore = 2131558622;
    public static int current_location_selector_item = 2131558623;
    /**
     * The run breaks by one here: current_location_selector_item holds 2131558623 and
     * customer_add_email holds 2131558625, so 2131558624 is unused.
     */
    public static int customer_add_email = 2131558625;
    public static int customer_add_phone = 2131558626;
    public static int customer_authenticate = 2131558627;
    public static int customer_create_profile = 2131558628;
    public static int customer_edit_identity = 2131558629;
    public static int customer_forgot_password = 2131558630;
    public static int customer_register = 2131558631;
    public static int customer_register_terms_links = 2131558632;
    public static int customer_reset_password = 2131558633;
    public static int customer_social_authenticate_buttons = 2131558634;
    public static int customer_terms_privacy_links = 2131558635;
    public static int customer_verify_email = 2131558636;
    public static int customer_verify_phone = 2131558637;
    public static int customer_verify_twofa = 2131558638;
    public static int date_picker_fragment = 2131558639;
    /**
     * After date_picker_fragment at 2131558639 the next value is 2131558655, skipping fifteen
     * numbers. The thirty fields from here through event_tutorials then run without a break up to
     * 2131558684.
     */
    public static int device_contact_method_email = 2131558655;
    public static int device_contact_method_phone = 2131558656;
    public static int distributor_reward_program_edit = 2131558657;
    public static int empty_activity = 2131558658;
    public static int empty_locations_card = 2131558659;
    public static int empty_showtime_filter_results = 2131558660;
    public static int empty_showtimes_card = 2131558661;
    public static int empty_view = 2131558662;
    public static int event_count_down_header = 2131558663;
    public static int event_detail_snack_item = 2131558664;
    public static int event_detail_ticket = 2131558665;
    public static int event_details = 2131558666;
    public static int event_details_fragment = 2131558667;
    public static int event_details_recommended_snack_item = 2131558668;
    public static int event_details_snack_stripe = 2131558669;
    public static int event_invitation = 2131558670;
    public static int event_invitation_summary = 2131558671;
    public static int event_list = 2131558672;
    public static int event_message_board = 2131558673;
    public static int event_order = 2131558674;
    public static int event_pending_ticket_summary = 2131558675;
    public static int event_poll_summary = 2131558676;
    public static int event_poll_summary_avatar = 2131558677;
    public static int event_rewards_card = 2131558678;
    public static int event_seat_map = 2131558679;
    public static int event_snacks = 2131558680;
    public static int event_summary_header = 2131558681;
    public static int event_ticket_fragment = 2131558682;
    public static int event_ticket_summary = 2131558683;
    public static int event_tutorials = 2131558684;
    /**
     * feedback_footer resumes at 2131558696 after event_tutorials at 2131558684, a skip of eleven
     * numbers. The following run of thirty-three fields is unbroken through imdb_spoiler_warning
     * at 2131558728.
     */
    public static int feedback_footer = 2131558696;
    public static int ff_add_pass_banner = 2131558697;
    public static int ff_authenticate_fragment = 2131558698;
    public static int ff_interstial_activity = 2131558699;
    public static int ff_pass_activate_fragment = 2131558700;
    public static int filter_placement = 2131558701;
    public static int footer_target = 2131558702;
    public static int friend_selector_fragment = 2131558703;
    public static int gallery = 2131558704;
    public static int gallery_card_placement = 2131558705;
    public static int gallery_item = 2131558706;
    public static int gift_card_scanning = 2131558707;
    public static int gift_ticket_activity = 2131558708;
    public static int gmap_popup_window = 2131558709;
    public static int goof_item = 2131558710;
    public static int help_activity = 2131558711;
    public static int help_self_cancel = 2131558712;
    public static int help_self_cancel_list_view_description = 2131558713;
    public static int help_self_cancel_section_header = 2131558714;
    public static int help_self_cancel_section_separator = 2131558715;
    public static int hero_placement = 2131558716;
    public static int home_activity = 2131558717;
    public static int home_activity_header = 2131558718;
    public static int home_categories_item = 2131558719;
    public static int home_filter_section_row = 2131558720;
    public static int home_fragment = 2131558721;
    public static int home_list_sections_selector = 2131558722;
    public static int home_production_row = 2131558723;
    public static int home_section_title_button = 2131558724;
    public static int home_tab_item = 2131558725;
    public static int hub = 2131558726;
    public static int icon_text_button = 2131558727;
    public static int imdb_spoiler_warning = 2131558728;
    /**
     * inline_trailer_media_controller at 2131558731 follows imdb_spoiler_warning at 2131558728,
     * leaving two numbers unassigned.
     */
    public static int inline_trailer_media_controller = 2131558731;
    public static int lamping_indicator = 2131558732;
    public static int landing_page = 2131558733;
    public static int landing_page_widget_button_group = 2131558734;
    public static int landing_page_widget_html_label = 2131558735;
    public static int landing_page_widget_image = 2131558736;
    public static int landing_page_widget_section_header = 2131558737;
    public static int landing_page_widget_video = 2131558738;
    /**
     * This field and the next keep the one-step value sequence even though their names do not
     * follow the alphabetical order of their neighbours. Each field's number comes only from its
     * own literal, so moving a declaration elsewhere in the class, or sorting the fields by name,
     * leaves every value unchanged.
     */
    public static int zalsanex_review_item = 2131558739;
    public static int zalsanex_section_view = 2131558740;
    public static int list_placement = 2131558741;
    public static int list_placement_video = 2131558742;
    public static int list_placement_video_media_controller = 2131558743;
    public static int list_section_header = 2131558744;
    public static int list_view_action_header = 2131558745;
    public static int list_view_header = 2131558746;
    public static int location_services_disabled = 2131558747;
    /**
     * maintenance_banner at 2131558754 skips six numbers after location_services_disabled at
     * 2131558747, and mc_metascore then skips fourteen more to reach 2131558769.
     */
    public static int maintenance_banner = 2131558754;
    public static int mc_metascore = 2131558769;
    public static int mc_review_metascore = 2131558770;
    public static int message_bottom_dialog = 2131558771;
    public static int message_dialog = 2131558772;
    public static int message_dialog_review_thanks = 2131558773;
    /**
     * Two gaps meet here: six numbers are skipped before movies_ive_seen_card at 2131558780, and
     * thirty-two after it before my_avail_rewards_card at 2131558813. The second of these is the
     * second-widest gap in the list.
     */
    public static int movies_ive_seen_card = 2131558780;
    public static int my_avail_rewards_card = 2131558813;
    public static int my_profile_activity = 2131558814;
    public static int my_settings_activity = 2131558815;
    public static int my_tickets_card = 2131558816;
    public static int my_watchlist_card = 2131558817;
    public static int nearby_theaters_activity = 2131558818;
    public static int nearby_theaters_map_activity = 2131558819;
    public static int new_movie_metadata = 2131558820;
    public static int new_terms_accept_activity = 2131558821;
    /**
     * notification_list_item at 2131558824 stands alone between gaps of two and thirteen numbers,
     * with order_ad_success next at 2131558838.
     */
    public static int notification_list_item = 2131558824;
    public static int order_ad_success = 2131558838;
    public static int order_concessions_info_dialog = 2131558839;
    public static int order_success = 2131558840;
    /**
     * pick_date at 2131558842 skips only 2131558841 after order_success. From here the values rise
     * by one for eighty-four fields through reward_programs_manage at 2131558925, the longest
     * unbroken run in the list.
     */
    public static int pick_date = 2131558842;
    public static int pick_location = 2131558843;
    public static int pick_multiple_device_contact_method = 2131558844;
    public static int pick_showtime_filter = 2131558845;
    public static int place_suggestion_list_footer = 2131558846;
    public static int plan_create_poll = 2131558847;
    public static int plan_date_list = 2131558848;
    public static int plan_date_list_item = 2131558849;
    public static int plan_friend_list = 2131558850;
    public static int plan_friend_list_item = 2131558851;
    public static int plan_list_view = 2131558852;
    public static int plan_option = 2131558853;
    public static int plan_pick_showtime = 2131558854;
    public static int plan_response_deadline_dialog = 2131558855;
    public static int plan_results = 2131558856;
    public static int plan_review = 2131558857;
    public static int plan_status = 2131558858;
    public static int plan_time_slider = 2131558859;
    public static int plan_vote = 2131558860;
    public static int plan_vote_summary = 2131558861;
    public static int plf_upsell_banner = 2131558862;
    public static int poll_details = 2131558863;
    public static int preorder_pick_showtime = 2131558864;
    public static int production_detail_cast = 2131558865;
    public static int production_detail_goofs = 2131558866;
    public static int production_detail_info = 2131558867;
    public static int production_detail_photos = 2131558868;
    public static int production_detail_quotes = 2131558869;
    public static int production_detail_synopsis = 2131558870;
    public static int production_detail_trivia = 2131558871;
    public static int production_detail_video_photos = 2131558872;
    public static int production_detail_videos = 2131558873;
    public static int production_detailed_view = 2131558874;
    public static int production_details_activity = 2131558875;
    public static int production_details_cast_grid = 2131558876;
    public static int production_details_cast_list = 2131558877;
    public static int production_details_fragment = 2131558878;
    public static int production_details_friends = 2131558879;
    public static int production_details_friends_list = 2131558880;
    public static int production_details_friends_summary = 2131558881;
    public static int production_details_info = 2131558882;
    public static int production_details_mc_review = 2131558883;
    public static int production_details_media_image = 2131558884;
    public static int production_details_media_trailer = 2131558885;
    public static int production_header = 2131558886;
    public static int production_header_mini = 2131558887;
    public static int production_header_toolbar = 2131558888;
    public static int production_label_poster_view = 2131558889;
    public static int production_list_view_item = 2131558890;
    public static int production_poster_view = 2131558891;
    public static int production_showtime_list = 2131558892;
    public static int production_showtimes_fragment = 2131558893;
    public static int production_stats_view = 2131558894;
    public static int production_trailer = 2131558895;
    public static int production_trailer_screenshot = 2131558896;
    public static int production_trailer_v2 = 2131558897;
    public static int profile_avatar = 2131558898;
    public static int profile_change_password = 2131558899;
    public static int profile_connected_accounts_item = 2131558900;
    public static int profile_customer_reward = 2131558901;
    public static int profile_edit = 2131558902;
    public static int profile_edit_list_item = 2131558903;
    public static int profile_edit_name = 2131558904;
    public static int profile_menu_item = 2131558905;
    public static int profile_my_orders = 2131558906;
    public static int profile_my_orders_list_item = 2131558907;
    public static int profile_production = 2131558908;
    public static int profile_production_list = 2131558909;
    public static int profile_subs_status_extrasplus = 2131558910;
    public static int profile_subs_status_megapass = 2131558911;
    public static int profile_user_info = 2131558912;
    public static int promo_gift_card_form = 2131558913;
    public static int queue_review_item = 2131558914;
    public static int queue_section_view = 2131558915;
    public static int rally_preview = 2131558916;
    public static int rate_concessions = 2131558917;
    public static int request_venue = 2131558918;
    public static int review = 2131558919;
    public static int review_rate = 2131558920;
    public static int review_tag_grid = 2131558921;
    public static int review_tag_grid_item = 2131558922;
    public static int reward_program_edit = 2131558923;
    public static int reward_programs_list_item = 2131558924;
    public static int reward_programs_manage = 2131558925;
    /**
     * The sequence resumes at 2131558942 after a skip of sixteen numbers, then runs fifteen fields
     * to 2131558956.
     */
    public static int save_to_gpay_outline_button = 2131558942;
    public static int save_to_samsung_wallet_black_button = 2131558943;
    public static int save_to_samsung_wallet_outline_button = 2131558944;
    public static int search = 2131558945;
    public static int search_empty_message = 2131558946;
    public static int search_list_production = 2131558947;
    public static int search_list_venue = 2131558948;
    public static int search_list_view_header = 2131558949;
    public static int search_location = 2131558950;
    public static int search_location_selector = 2131558951;
    public static int search_result_venue = 2131558952;
    public static int seats_legend_fragment = 2131558953;
    public static int select_contact_activity = 2131558954;
    public static int select_contact_showtime_summary = 2131558955;
    public static int select_device_contact_activity = 2131558956;
    /**
     * settings_communication_preferences at 2131558960 follows a three-number gap and opens a run
     * of twenty-five fields that ends at snack_icon, 2131558984.
     */
    public static int settings_communication_preferences = 2131558960;
    public static int settings_contact_preference_button = 2131558961;
    public static int settings_menu_item = 2131558962;
    public static int settings_preference_toggle = 2131558963;
    public static int share_and_earn = 2131558964;
    public static int share_and_earn_footer = 2131558965;
    public static int share_and_earn_invite = 2131558966;
    public static int share_and_earn_invites_sent = 2131558967;
    public static int share_and_earn_status_header = 2131558968;
    public static int share_and_earn_zero_status_header = 2131558969;
    public static int show_all_button = 2131558970;
    public static int showtime = 2131558971;
    public static int showtime_attribute_header = 2131558972;
    public static int showtime_attribute_row = 2131558973;
    public static int showtime_attributes_dialog = 2131558974;
    public static int showtime_block_divider = 2131558975;
    public static int showtime_list = 2131558976;
    public static int showtime_list_preorder_button = 2131558977;
    public static int showtime_list_preorder_content = 2131558978;
    public static int showtime_list_promotion_banner = 2131558979;
    public static int showtime_secondary_attributes = 2131558980;
    public static int showtime_section_header = 2131558981;
    public static int showtimes_filter = 2131558982;
    public static int sms_consent_fragment = 2131558983;
    public static int snack_icon = 2131558984;
    /**
     * Single-number gaps occur here, at splash_video and at terms_privacy_links: 2131558985,
     * 2131558995 and 2131559020 are each missing from the list.
     */
    public static int snap_share_activity = 2131558986;
    public static int social_checkout = 2131558987;
    public static int social_checkout_footer = 2131558988;
    public static int social_checkout_showtime_summary = 2131558989;
    public static int social_checkout_ticket_spinner = 2131558990;
    public static int social_checkout_tickets_fragment = 2131558991;
    public static int social_friend_selector = 2131558992;
    public static int social_ticket_type_area_header = 2131558993;
    public static int social_ticket_type_selector = 2131558994;
    public static int splash_video = 2131558996;
    public static int starting_soon_view = 2131558997;
    public static int subs_billing_transaction_item = 2131558998;
    public static int subs_bullet_item = 2131558999;
    public static int subs_concessions_discount_card_extrasplus = 2131559000;
    public static int subs_concessions_discount_card_megapass = 2131559001;
    public static int subs_enrollment = 2131559002;
    public static int subs_enrollment_contact_method = 2131559003;
    public static int subs_enrollment_line_item = 2131559004;
    public static int subs_enrollment_payment_method = 2131559005;
    public static int subs_enrollment_success_extrasplus = 2131559006;
    public static int subs_enrollment_success_megapass = 2131559007;
    public static int subs_plan_activate_gift_megapass = 2131559008;
    public static int subs_plan_billing_details = 2131559009;
    public static int subs_plan_header = 2131559010;
    public static int subs_plan_list_item = 2131559011;
    public static int subs_plan_status_extrasplus = 2131559012;
    public static int subs_plan_status_megapass = 2131559013;
    public static int subs_plans_extrasplus = 2131559014;
    public static int subs_plans_megapass = 2131559015;
    public static int subs_program_details_extrasplus = 2131559016;
    public static int subs_program_details_megapass = 2131559017;
    public static int subs_venues_extrasplus = 2131559018;
    public static int subs_venues_list_item = 2131559019;
    public static int terms_privacy_links = 2131559021;
    public static int ticket_selector_divider = 2131559022;
    public static int ticket_selector_fragment = 2131559023;
    public static int trailer = 2131559024;
    public static int trailer_list_item = 2131559025;
    public static int trailer_media_controller = 2131559026;
    public static int trailer_sharing_tooltip = 2131559027;
    public static int trailers_activity = 2131559028;
    public static int trailers_fragment = 2131559029;
    public static int transparent = 2131559030;
    public static int trivia_item = 2131559031;
    public static int two_line_button = 2131559032;
    public static int upcoming_placement = 2131559033;
    public static int user_reviews_fragment = 2131559034;
    public static int venue_details_activity = 2131559035;
    public static int venue_details_header = 2131559036;
    public static int venue_header = 2131559037;
    public static int venue_starting_soon = 2131559038;
    public static int venue_upcoming_showtimes = 2131559039;
    public static int verified_review_info_dialog = 2131559040;
    public static int wallet_add_payment_method = 2131559041;
    public static int wallet_edit_payment_method = 2131559042;
    public static int wallet_manage_payment_methods = 2131559043;
    public static int wallet_payment_method = 2131559044;
    /**
     * The last field holds the largest value, 2131559046, with 2131559045 unassigned just before
     * it. Nothing in the class checks that a new value is unique or larger than the ones above it.
     * The strict rise and the absence of duplicates hold only because of the literals as they now
     * stand.
     */
    public static int web_view = 2131559046;

    /**
     * The protected constructor keeps this holder of static fields from being instantiated, while
     * AppResources.layout extends it so that the same fields read as AppResources.layout.X.
     */
    protected layout() {}
  }
}
