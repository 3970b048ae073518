package org.welnovan.androidclient.app;

/**
 * Holds integer handles for packaged resources, grouped by resource type in nested classes; the
 * class only holds values and nothing in it builds or loads a resource.
 */
public final class AppResources
{
    /**
     * Drawable handles. Every value here has the same top 16 bits, 0x7f08. In the Android resource
     * ID layout, the top byte is the package (0x7f for the app's own resources), the next byte is
     * the resource type, and the low 16 bits are the entry index. For example, 0x7f0800ad splits
     * into package 0x7f, type 0x08 and entry 0x00ad, which is 173.
     */
    public static final class drawable
    {
        /**
         * These fields are static but not final, so they are not compile-time constants. They
         * cannot be used as switch case labels, they are read at run time rather than inlined into
         * callers, and any code can reassign them. Each value must equal the ID the packaged
         * resource table gives that drawable. If it does not, a lookup either returns a different
         * drawable or fails with Resources.NotFoundException.
         */
        public static int atom_home_rounded_background = 0x7f0800ad;
        public static int atom_home_selector_background = 0x7f0800ae;
        public static int atom_logo_blue_stacked = 0x7f0800af;
        public static int atom_rating_pill_bg = 0x7f0800b0;
        public static int atom_review_add_button = 0x7f0800b1;
        public static int atom_review_divider = 0x7f0800b2;
        public static int atom_review_helpful_pill_bg = 0x7f0800b3;
        public static int atom_review_input_background = 0x7f0800b4;
        public static int atom_review_submit_button = 0x7f0800b5;
        public static int atom_review_tag_pill_bg = 0x7f0800b6;
        public static int atom_review_tag_pill_selected = 0x7f0800b7;
        public static int atom_review_tag_pill_unselected = 0x7f0800b8;
        public static int atom_review_thanks_dialog_bg = 0x7f0800b9;
        public static int atom_review_thanks_dialog_button = 0x7f0800ba;
        public static int atom_review_thanks_pill_bg = 0x7f0800bb;
        public static int atom_rounded_background = 0x7f0800bc;
        public static int atom_selector_background = 0x7f0800bd;
        public static int atom_stacked_gift_cards = 0x7f0800be;
        public static int atom_tag_chip_bg = 0x7f0800bf;
        public static int atom_user_review_card_bg = 0x7f0800c0;
        public static int atom_verified_user_reviews = 0x7f0800c1;
        public static int atom_what_did_you_think_button = 0x7f0800c2;
        public static int atom_white_selector_background = 0x7f0800c3;
        /**
         * The values jump from 0x7f0800c4 to 0x7f0800c7 here, so names next to each other are not
         * always one apart. Never work out one handle from another by adding or subtracting
         * offsets.
         */
        public static int auth_pill_button_background = 0x7f0800c4;
        /**
         * As far as this list goes, values rise with the names in alphabetical order. A new entry
         * placed out of that order would not match how the rest of the list is laid out.
         */
        public static int background_round_right_corners_white = 0x7f0800c7;
        public static int background_round_top_corners_primary_color = 0x7f0800c8;
        public static int background_round_top_corners_white = 0x7f0800c9;
        public static int background_selector_dark = 0x7f0800ca;
        public static int background_selector_dark_flat = 0x7f0800cb;
        public static int background_selector_light = 0x7f0800cc;
        public static int background_selector_transparent = 0x7f0800cd;
        public static int black_clickable_background = 0x7f0800ce;
        public static int black_clickable_rounded_background = 0x7f0800cf;
        public static int black_rounded_background = 0x7f0800d0;
        public static int black_rounded_outline_background = 0x7f0800d1;
        public static int blue_border_black_fill_button = 0x7f0800d2;
        public static int blue_border_button = 0x7f0800d3;
        public static int blue_button = 0x7f0800d4;
        public static int blue_check = 0x7f0800d5;
        public static int blue_form_button = 0x7f0800d6;
        public static int blue_gradient_button = 0x7f0800d7;
        public static int blue_grey_light_rounded_background = 0x7f0800d8;
        public static int blue_grey_rounded_button = 0x7f0800d9;
        public static int blue_outline_button = 0x7f0800da;
        public static int blue_outline_pill = 0x7f0800db;
        public static int blue_pill_button_background = 0x7f0800dc;
        public static int bottom_rounded_background = 0x7f0800dd;
        /**
         * Another jump, from entry 0x00dd to 0x00e9. Code that walks a range of handles would hit
         * IDs that have no field in this class.
         */
        public static int bubble_white_shadow = 0x7f0800e9;
        public static int cart_icon = 0x7f0800ea;
        public static int cart_iconblue = 0x7f0800eb;
        public static int cart_ticket = 0x7f0800ec;
        public static int category_item_background = 0x7f0800ed;
        public static int category_round_button = 0x7f0800ee;
        public static int category_round_selector = 0x7f0800ef;
        public static int chase_acceptance_mark = 0x7f0800f0;
        public static int checkout_contact_section_background = 0x7f0800f1;
        public static int checkout_selector_button_background = 0x7f0800f2;
        public static int checkout_self_avatar = 0x7f0800f3;
        public static int checkout_sheet_selector_background = 0x7f0800f4;
        public static int checkout_ticket_section_background = 0x7f0800f5;
        public static int chv_13p = 0x7f0800f6;
        public static int chv_14a = 0x7f0800f7;
        public static int chv_16p = 0x7f0800f8;
        public static int chv_18a = 0x7f0800f9;
        public static int chv_18p = 0x7f0800fa;
        public static int chv_g = 0x7f0800fb;
        public static int chv_nr = 0x7f0800fc;
        public static int chv_pg = 0x7f0800fd;
        public static int chv_r = 0x7f0800fe;
        public static int clickable_bordered_section_background = 0x7f0800ff;
        public static int clickable_darkergrey_background = 0x7f080100;
        public static int clickable_section_background = 0x7f080101;
        public static int clickable_transparent_section_background = 0x7f080102;
        public static int clickable_white_background = 0x7f080103;
        public static int clickable_white_rounded_blue_stroke_background = 0x7f080104;
        public static int com_appboy_push_large_notification_icon = 0x7f080105;
        public static int com_appboy_push_small_notification_icon = 0x7f080106;
        /**
         * The entry index jumps from 0x0106 to 0x0132. Do not treat any run of these values as a
         * dense table.
         */
        public static int coming_soon_emoji = 0x7f080132;
        public static int concession_list_divider = 0x7f080148;
        public static int concession_upsell = 0x7f080149;
        public static int concessions_intro_background = 0x7f08014a;
        public static int concessions_intro_gradient_up = 0x7f08014b;
        public static int confirmationcheck = 0x7f08014c;
        public static int contact_customer_service = 0x7f08014d;
        public static int contact_selector_search_field_background = 0x7f08014e;
        public static int cvv_card_icon = 0x7f08014f;
        public static int dashed_border = 0x7f080150;
        public static int diff_logo = 0x7f080156;
        public static int discover_logo = 0x7f080157;
        public static int down_carat = 0x7f080158;
        public static int edit_text_cursor = 0x7f080159;
        public static int email_icon = 0x7f08015a;
        public static int empty_avatar = 0x7f08015b;
        public static int event_clickable_item_background = 0x7f08015c;
        public static int event_detail_snack_item_background = 0x7f08015d;
        public static int event_detail_snack_stripe_background = 0x7f08015e;
        public static int event_detail_snack_vendor_info_background = 0x7f08015f;
        public static int event_item_background = 0x7f080160;
        public static int event_logo = 0x7f080161;
        public static int event_map_pin_featured = 0x7f080162;
        public static int event_tutorial_concessions = 0x7f080163;
        public static int event_tutorial_express_pickup = 0x7f080164;
        public static int event_tutorial_no_ticketing = 0x7f080165;
        public static int event_tutorial_seat_delivery = 0x7f080166;
        public static int event_tutorial_venue = 0x7f080167;
        public static int featured_emoji = 0x7f0801b7;
        public static int ff_rounded_background = 0x7f0801b8;
        public static int footer_cart_button = 0x7f0801b9;
        public static int fullscreen = 0x7f0801ba;
        public static int gift_card_pin_hint = 0x7f0801bb;
        public static int google_pay_logo = 0x7f0801bc;
        public static int gpay_logo = 0x7f0801bf;
        public static int gpay_save_with_outline = 0x7f0801c2;
        public static int gpay_save_with_outline_button = 0x7f0801c3;
        public static int gradient_down = 0x7f0801c4;
        public static int gradient_up = 0x7f0801c6;
        public static int grey_3_button = 0x7f0801c7;
        public static int grey_border = 0x7f0801c8;
        public static int grey_rounded_border = 0x7f0801c9;
        public static int grey_rounded_button = 0x7f0801ca;
        public static int home_filter_section_row_background = 0x7f0801cb;
        public static int home_header_logo = 0x7f0801cc;
        public static int home_section_title_button_background = 0x7f0801cd;
        public static int how_to_scan = 0x7f0801ce;
        public static int ic_access_tickets = 0x7f0801cf;
        public static int ic_add_to_google_wallet = 0x7f0801d0;
        public static int ic_add_to_samsung_wallet = 0x7f0801d1;
        public static int ic_add_to_samsung_wallet_black = 0x7f0801d2;
        public static int ic_add_to_samsung_wallet_white = 0x7f0801d3;
        public static int ic_address = 0x7f0801d4;
        public static int ic_amazon_pay_logo = 0x7f0801d5;
        public static int ic_amazon_small = 0x7f0801d6;
        public static int ic_amazon_square = 0x7f0801d7;
        public static int ic_amazon_square2 = 0x7f0801d8;
        public static int ic_amazonpay_button_logo = 0x7f0801d9;
        public static int ic_amazonpay_chevrons = 0x7f0801da;
        /**
         * Entry 0x01db is skipped between the previous block and this one. Count-based indexing
         * breaks here just as it does at the other jumps.
         */
        public static int ic_arrow_down_18 = 0x7f0801dc;
        public static int ic_arrow_up_18 = 0x7f0801dd;
        public static int ic_atom_cash = 0x7f0801de;
        public static int ic_atom_credit_preload = 0x7f0801df;
        public static int ic_atom_logo_white = 0x7f0801e0;
        public static int ic_block_grey_24px = 0x7f0801e1;
        public static int ic_bullet = 0x7f0801e2;
        public static int ic_calendar = 0x7f0801e3;
        public static int ic_calendar_grey2 = 0x7f0801e4;
        public static int ic_cancel_16dp = 0x7f0801eb;
        public static int ic_cancel_black_24px = 0x7f0801ec;
        public static int ic_cancel_shield = 0x7f0801ed;
        public static int ic_change_showtime = 0x7f0801ee;
        public static int ic_chase_pay_logo_outline = 0x7f0801ef;
        public static int ic_check = 0x7f0801f0;
        public static int ic_check_black = 0x7f0801f1;
        public static int ic_check_blue_24px = 0x7f0801f2;
        public static int ic_check_green_12dp = 0x7f0801f3;
        public static int ic_chevron_down = 0x7f0801f4;
        public static int ic_clear_edit = 0x7f0801f6;
        public static int ic_close_black = 0x7f0801f8;
        public static int ic_close_red_12dp = 0x7f0801f9;
        public static int ic_close_white = 0x7f0801fa;
        public static int ic_comm_prefs = 0x7f0801fb;
        public static int ic_compass = 0x7f0801fc;
        public static int ic_credit_card_outline = 0x7f0801fd;
        public static int ic_date = 0x7f0801fe;
        public static int ic_discover_logo_outline = 0x7f0801ff;
        public static int ic_dismiss_down = 0x7f080200;
        public static int ic_donotsellmyinfo = 0x7f080201;
        public static int ic_drink_32dp = 0x7f080202;
        public static int ic_email = 0x7f080203;
        public static int ic_exo_pause = 0x7f080204;
        public static int ic_exo_play = 0x7f080205;
        public static int ic_exo_play_anim = 0x7f080206;
        public static int ic_external_link = 0x7f080207;
        public static int ic_external_link_white = 0x7f080208;
        public static int ic_facebook = 0x7f080209;
        public static int ic_facebook2 = 0x7f08020a;
        public static int ic_facebook_login_rounded = 0x7f08020b;
        public static int ic_feedback = 0x7f08020c;
        public static int ic_film_reel = 0x7f08020d;
        public static int ic_fullscreen = 0x7f08020e;
        public static int ic_google = 0x7f08020f;
        public static int ic_google2 = 0x7f080210;
        public static int ic_google_pay_mark = 0x7f080211;
        public static int ic_help = 0x7f080212;
        public static int ic_help_24dp = 0x7f080213;
        public static int ic_help_blue = 0x7f080214;
        public static int ic_home_active = 0x7f080215;
        public static int ic_home_inactive = 0x7f080216;
        public static int ic_hub = 0x7f080217;
        public static int ic_hub_gift_cards = 0x7f080218;
        public static int ic_hub_help_center = 0x7f080219;
        public static int ic_hub_rally = 0x7f08021a;
        public static int ic_hub_referral = 0x7f08021b;
        public static int ic_hub_tickets = 0x7f08021c;
        public static int ic_icon_lock = 0x7f08021d;
        public static int ic_insider_active = 0x7f08021e;
        public static int ic_insider_inactive = 0x7f08021f;
        public static int ic_invite_friends = 0x7f080220;
        /**
         * The value runs from 0x0220 to 0x0222, skipping 0x0221. This entry sits on its own rather
         * than next to ic_invite_friends.
         */
        public static int ic_launcher_foreground = 0x7f080222;
        public static int ic_legal = 0x7f080223;
        public static int ic_list = 0x7f080224;
        public static int ic_loading_horiz_blue = 0x7f080225;
        public static int ic_location = 0x7f080226;
        public static int ic_locations_active = 0x7f080227;
        public static int ic_locations_inactive = 0x7f080228;
        public static int ic_log_out = 0x7f080229;
        public static int ic_map = 0x7f08022d;
        public static int ic_map_info = 0x7f08022e;
        public static int ic_map_pin = 0x7f08022f;
        public static int ic_map_pin_grey2 = 0x7f080230;
        public static int ic_map_pin_primary_accent = 0x7f080231;
        public static int ic_map_white = 0x7f080232;
        public static int ic_mastercard_logo_outline = 0x7f080233;
        public static int ic_megaplex_logo = 0x7f080234;
        public static int ic_mode_edit_white_24dp = 0x7f080235;
        public static int ic_more_vert_white_24px = 0x7f080236;
        public static int ic_my_gift_cards = 0x7f08023b;
        public static int ic_my_orders = 0x7f08023c;
        public static int ic_my_profile_active = 0x7f08023d;
        public static int ic_my_profile_inactive = 0x7f08023e;
        public static int ic_notice = 0x7f08023f;
        public static int ic_notice_black = 0x7f080240;
        /**
         * The entry index goes from 0x0240 to 0x0244. Keep each handle paired with its own name,
         * not with its position in the list.
         */
        public static int ic_payment_methods = 0x7f080244;
        public static int ic_paypal_logo_outline = 0x7f080245;
        public static int ic_phone = 0x7f080246;
        public static int ic_phone_contact = 0x7f080247;
        public static int ic_popcorn = 0x7f080248;
        public static int ic_poster_play = 0x7f080249;
        public static int ic_posterloader = 0x7f08024a;
        public static int ic_qr_code = 0x7f08024b;
        public static int ic_red_cancel = 0x7f08024c;
        public static int ic_refund = 0x7f08024d;
        public static int ic_reward_programs = 0x7f08024e;
        public static int ic_samsung_pay_logo_outline = 0x7f08024f;
        public static int ic_search = 0x7f080250;
        public static int ic_search_black = 0x7f080251;
        /**
         * The index skips 0x0252 between ic_search_black and this entry.
         */
        public static int ic_search_black_semi_transparent = 0x7f080253;
        public static int ic_search_states_black = 0x7f080254;
        public static int ic_settings_wheel = 0x7f080255;
        public static int ic_share_16dp = 0x7f080256;
        public static int ic_share_white_24dp = 0x7f080257;
        public static int ic_shortcut_myticket = 0x7f080258;
        public static int ic_shortcut_news = 0x7f080259;
        public static int ic_shortcut_search = 0x7f08025a;
        public static int ic_shortcut_theaters = 0x7f08025b;
        public static int ic_showtime_info = 0x7f08025c;
        public static int ic_small_dismiss_down = 0x7f08025d;
        public static int ic_snap_ghost_logo = 0x7f08025e;
        public static int ic_snapchat = 0x7f08025f;
        public static int ic_snapchat2 = 0x7f080260;
        public static int ic_social_footer_cart = 0x7f080261;
        public static int ic_social_footer_cart_blue = 0x7f080262;
        public static int ic_spay = 0x7f080263;
        public static int ic_speed_checkout = 0x7f080264;
        public static int ic_star_empty_dark = 0x7f080265;
        public static int ic_star_filled_blue = 0x7f080266;
        public static int ic_star_filled_white = 0x7f080267;
        public static int ic_star_outline_blue = 0x7f080268;
        public static int ic_star_outline_blue_stroke = 0x7f080269;
        public static int ic_star_outline_white = 0x7f08026a;
        public static int ic_sub_concession_extrasplus = 0x7f08026b;
        public static int ic_sub_concession_megapass = 0x7f08026c;
        public static int ic_sub_concession_small_extrasplus = 0x7f08026d;
        public static int ic_sub_concession_small_megapass = 0x7f08026e;
        public static int ic_subs_book_logo_extrasplus = 0x7f08026f;
        public static int ic_subs_book_logo_megapass = 0x7f080270;
        public static int ic_subs_cancel_logo_megapass = 0x7f080271;
        public static int ic_subs_concessions_deals_logo_megapass = 0x7f080272;
        public static int ic_subs_concessions_logo_extrasplus = 0x7f080273;
        public static int ic_subs_concessions_logo_megapass = 0x7f080274;
        public static int ic_subs_friends_logo_extrasplus = 0x7f080275;
        public static int ic_subs_friends_logo_megapass = 0x7f080276;
        public static int ic_subs_half_3d_logo_extrasplus = 0x7f080277;
        public static int ic_subs_info = 0x7f080278;
        public static int ic_subs_movie_logo_extrasplus = 0x7f080279;
        public static int ic_subs_movie_logo_megapass = 0x7f08027a;
        public static int ic_subs_rollover_logo_megapass = 0x7f08027b;
        public static int ic_subs_vip_upgrade_logo_extrasplus = 0x7f08027c;
        public static int ic_subscription_info = 0x7f08027d;
        public static int ic_theater_details = 0x7f08027e;
        public static int ic_thumb_up_gray = 0x7f08027f;
        public static int ic_thumb_up_grey_24px = 0x7f080280;
        public static int ic_thumb_up_regular = 0x7f080281;
        public static int ic_ticket = 0x7f080282;
        public static int ic_timer = 0x7f080283;
        public static int ic_trailer_close = 0x7f080284;
        public static int ic_trailers_active = 0x7f080285;
        public static int ic_trailers_inactive = 0x7f080286;
        public static int ic_triangle_blue = 0x7f080287;
        public static int ic_triangle_white = 0x7f080288;
        public static int ic_venmo_logo_outline = 0x7f080289;
        public static int ic_venue_star = 0x7f08028a;
        public static int ic_venue_star_filled = 0x7f08028b;
        public static int ic_verified_review = 0x7f08028c;
        public static int ic_video_ad_loading_anim = 0x7f08028d;
        public static int ic_video_ad_pause = 0x7f08028e;
        public static int ic_video_ad_play = 0x7f08028f;
        public static int ic_visa_logo_outline = 0x7f080290;
        public static int ic_volume_off = 0x7f080291;
        public static int ic_volume_off_24dp = 0x7f080292;
        public static int ic_volume_on = 0x7f080293;
        public static int ic_volume_on_24dp = 0x7f080294;
        public static int ic_warning_grey_24dp = 0x7f080295;
        public static int ic_warning_yellow = 0x7f080296;
        public static int ic_watchlist_not_selected = 0x7f080297;
        public static int ic_watchlist_selected = 0x7f080298;
        public static int ic_zoom_in = 0x7f080299;
        public static int ic_zoom_out = 0x7f08029a;
        /**
         * The index moves from 0x029a to 0x029c here.
         */
        public static int icon_clear = 0x7f08029c;
        public static int icon_confirm = 0x7f08029d;
        public static int icon_cvv = 0x7f08029e;
        public static int icon_cvvamex = 0x7f08029f;
        public static int icon_cvvblank = 0x7f0802a0;
        public static int icon_email = 0x7f0802a1;
        public static int icon_help = 0x7f0802a2;
        public static int icon_lock = 0x7f0802a3;
        public static int icon_notify = 0x7f0802a4;
        public static int icon_popcorn_black = 0x7f0802a5;
        public static int icon_push = 0x7f0802a6;
        public static int icon_scan = 0x7f0802a7;
        public static int icon_sms = 0x7f0802a8;
        public static int icon_warning = 0x7f0802a9;
        public static int icon_x = 0x7f0802aa;
        public static int imdb_logo = 0x7f0802ab;
        public static int international_films_emoji = 0x7f0802ad;
        public static int zalsanex_rating_badge_bg = 0x7f0802ae;
        public static int zalsanex_rating_stars_bg = 0x7f0802af;
        public static int zalsanex_star_full = 0x7f0802b0;
        public static int letterboxdappearsinicon = 0x7f0802b1;
        public static int letterboxdfulllogo = 0x7f0802b2;
        public static int letterboxdhalfstar = 0x7f0802b3;
        public static int letterboxdlikedcommentheart = 0x7f0802b4;
        public static int letterboxdlikedicon = 0x7f0802b5;
        public static int letterboxdlogosymbol = 0x7f0802b6;
        public static int letterboxdwatchicon = 0x7f0802b7;
        public static int list_item_background = 0x7f0802b8;
        public static int list_section_header = 0x7f0802b9;
        public static int list_section_separator = 0x7f0802ba;
        public static int location_footer = 0x7f0802bb;
        public static int location_popup = 0x7f0802bc;
        public static int location_search_background = 0x7f0802bd;
        /**
         * A jump from 0x02bd to 0x02c9. The pattern of gaps continues further down the list.
         */
        public static int map_floating_icon = 0x7f0802c9;
        public static int map_ic_white = 0x7f0802ca;
        public static int map_marker_bg = 0x7f0802cb;
        public static int map_marker_fill = 0x7f0802cc;
        public static int map_marker_outline = 0x7f0802cd;
        public static int map_pin_icon = 0x7f0802ce;
        public static int mastercard_logo = 0x7f0802cf;
        /**
         * Another jump, from 0x02cf to 0x02da.
         */
        public static int megapass_qr_premium = 0x7f0802da;
        public static int megapass_qr_standard = 0x7f0802db;
        public static int megaphoneicon = 0x7f0802dc;
        public static int menu = 0x7f0802dd;
        public static int message_background = 0x7f0802de;
        /**
         * Another jump, from 0x02de to 0x02e8.
         */
        public static int metacriticm = 0x7f0802e8;
        /**
         * These six handles run 0x7f0802e9 to 0x7f0802ee with no gaps. That holds only because
         * their names sort together, and they should still be looked up by name, not by counting
         * from one of them.
         */
        public static int mpaa_g = 0x7f0802e9;
        public static int mpaa_nc17 = 0x7f0802ea;
        public static int mpaa_nr = 0x7f0802eb;
        public static int mpaa_pg = 0x7f0802ec;
        public static int mpaa_pg13 = 0x7f0802ed;
        public static int mpaa_r = 0x7f0802ee;
        /**
         * A long jump from 0x02ee to 0x0315, with a further jump to 0x0323 on the next line.
         */
        public static int notch_background = 0x7f080315;
        public static int now_playing_emoji = 0x7f080323;
        public static int ntxff_logo = 0x7f080324;
        public static int obfuscated_qr_code = 0x7f080325;
        public static int order_success = 0x7f080326;
        public static int oscar_nominated_emoji = 0x7f080327;
        /**
         * The index moves from 0x0327 to 0x032c.
         */
        public static int paypal_button = 0x7f08032c;
        public static int paypal_logo = 0x7f08032d;
        public static int picker_edit_box_background = 0x7f08032e;
        public static int pie_progress_bar = 0x7f08032f;
        public static int placeholder_child = 0x7f080330;
        public static int placeholder_large = 0x7f080331;
        public static int placeholder_parent = 0x7f080332;
        public static int placeholder_poster_small = 0x7f080333;
        public static int placeholder_trailer = 0x7f080334;
        public static int powered_by_google_dark = 0x7f080335;
        public static int prepare_concessions = 0x7f080336;
        public static int preparer_button = 0x7f080337;
        public static int preview_qr_code = 0x7f080338;
        public static int primary_button = 0x7f080339;
        public static int prime_logo = 0x7f08033a;
        /**
         * The index moves from 0x033a to 0x033e.
         */
        public static int production_header_background = 0x7f08033e;
        public static int production_trailer_foreground = 0x7f08033f;
        public static int promo_code_edittext_background = 0x7f080340;
        public static int qr_code_background = 0x7f080341;
        public static int queue_comment_icon = 0x7f080342;
        public static int queue_mark = 0x7f080343;
        public static int queue_reaction_pill_bg = 0x7f080344;
        public static int queue_review_item_bg = 0x7f080345;
        public static int queue_score_box_bg = 0x7f080346;
        public static int queue_section_bg = 0x7f080347;
        public static int queue_sentiment_progress = 0x7f080348;
        public static int queue_thumbs_symbol = 0x7f080349;
        public static int queue_thumbs_up_symbol = 0x7f08034a;
        public static int radio_button_color = 0x7f08034b;
        public static int radio_button_text_color = 0x7f08034c;
        public static int red_border_button = 0x7f08034d;
        public static int regal_gift_card = 0x7f08034e;
        public static int regal_gift_card_logo_large = 0x7f08034f;
        public static int request_venue_button = 0x7f080350;
        public static int reviewtrianglepointer = 0x7f080351;
        /**
         * A jump from 0x0351 to 0x035d.
         */
        public static int rounded_background = 0x7f08035d;
        public static int rounded_edittext_background = 0x7f08035e;
        public static int rounded_edittext_white_background = 0x7f08035f;
        public static int rounded_walmart_button = 0x7f080360;
        public static int secondary_button = 0x7f080361;
        public static int selected_avatar = 0x7f080362;
        public static int showtime_attribute_background = 0x7f080363;
        public static int showtime_button = 0x7f080364;
        public static int showtime_netflix_sash = 0x7f080365;
        public static int showtime_prime_sash = 0x7f080366;
        public static int showtime_target_sash = 0x7f080367;
        public static int showtime_walmart_sash = 0x7f080368;
        public static int skip_button = 0x7f080369;
        /**
         * The index skips from 0x0369 to 0x036c.
         */
        public static int snap_yellow_button = 0x7f08036c;
        public static int snapchat_icon = 0x7f08036d;
        public static int sparkleicon = 0x7f08036e;
        public static int special_events_emoji = 0x7f08036f;
        public static int splash_background = 0x7f080370;
        public static int splash_logo = 0x7f080371;
        public static int splash_progress_bar = 0x7f080372;
        public static int standard_divider = 0x7f080373;
        public static int stars_empty_small = 0x7f080374;
        public static int stars_full_small = 0x7f080375;
        public static int stubs_premiere_logo = 0x7f080376;
        public static int subs_concessions_badge_outline = 0x7f080377;
        public static int subs_plan_background_extrasplus = 0x7f080378;
        public static int subs_plan_background_megapass = 0x7f080379;
        public static int subs_plan_item_background = 0x7f08037a;
        public static int subs_plan_logo_deactivated_extrasplus = 0x7f08037b;
        public static int subs_plan_logo_deactivated_megapass = 0x7f08037c;
        public static int subs_plan_logo_disabled_extrasplus = 0x7f08037d;
        public static int subs_plan_logo_disabled_megapass = 0x7f08037e;
        public static int subs_plan_logo_extrasplus = 0x7f08037f;
        public static int subs_plan_logo_megapass = 0x7f080380;
        /**
         * This is the highest handle in this class. Its entry index is 0x0381, which is 897, well
         * inside the 16-bit entry range that allows at most 65,536 entries per type. All shown
         * values are distinct, so no two names resolve to the same drawable.
         */
        public static int subs_plan_logo_states_extrasplus = 0x7f080381;
    }
}
