package org.welnovan.androidclient.app;

/**
 * Holds the integer resource identifiers the app looks up at run time, grouped by resource kind in
 * nested classes. Every field is a plain public static int, not a final constant, so none of them
 * can be used where Java demands a compile-time constant, such as a switch case label or an
 * annotation value.
 */
public final class AppResources {

    /**
     * String resource identifiers. The fields are listed by name, not by value. The values rise in
     * the same order here, but with gaps, so one identifier can never be computed from another by
     * adding an offset.
     */
    public static final class string {
        public static int subs_enrollment_success_welcome_message_extrasplus = 2131953167;
        public static int subs_enrollment_success_welcome_message_megapass = 2131953168;
        public static int subs_enrollment_success_welcome_title = 2131953169;
        public static int subs_enrollment_terms_link = 2131953170;
        public static int subs_enrollment_title = 2131953171;
        public static int subs_event_qr_code_reveal_time = 2131953172;
        public static int subs_order_error_blacklisted_customer = 2131953173;
        public static int subs_order_error_ineligible_customer = 2131953174;
        public static int subs_order_error_ineligible_customer_grace_period = 2131953175;
        public static int subs_order_error_invalid_payment_instrument = 2131953176;
        public static int subs_order_error_invalid_product = 2131953177;
        public static int subs_order_error_redemption_code = 2131953178;
        public static int subs_plan_benefits_header_extrasplus = 2131953179;
        public static int subs_plan_benefits_short_desc_megapass = 2131953180;
        public static int subs_plan_benefits_short_desc_premium_megapass = 2131953181;
        public static int subs_plan_billing_details_cancel = 2131953182;
        public static int subs_plan_billing_details_cancel_subscription = 2131953183;
        public static int subs_plan_billing_details_canceled = 2131953184;
        public static int subs_plan_billing_details_confirm_cancel_confirm = 2131953185;
        public static int subs_plan_billing_details_confirm_cancel_dismiss = 2131953186;
        public static int subs_plan_billing_details_confirm_cancel_gifted_message = 2131953187;
        public static int subs_plan_billing_details_confirm_cancel_message = 2131953188;
        public static int subs_plan_billing_details_confirm_cancel_message_extrasplus = 2131953189;
        public static int subs_plan_billing_details_confirm_cancel_title = 2131953190;
        public static int subs_plan_billing_details_confirm_early_cancel_message = 2131953191;
        public static int subs_plan_billing_details_confirm_past_due_message = 2131953192;
        public static int subs_plan_billing_details_empty_transactions = 2131953193;
        public static int subs_plan_billing_details_title_extrasplus = 2131953194;
        public static int subs_plan_billing_details_title_megapass = 2131953195;
        public static int subs_plan_billing_payment_method = 2131953196;
        public static int subs_plan_billing_transaction_payment_method = 2131953197;
        public static int subs_plan_details_collapse_action = 2131953198;
        public static int subs_plan_details_expand_action = 2131953199;
        public static int subs_plan_enter_code_megapass = 2131953200;
        public static int subs_plan_get_plan_button = 2131953201;
        public static int subs_plan_gift_code_benefits_extra_megapass = 2131953202;
        public static int subs_plan_gift_code_benefits_header_megapass = 2131953203;
        public static int subs_plan_gift_code_hint = 2131953204;
        public static int subs_plan_help_link = 2131953205;
        public static int subs_plan_status_benefits_header = 2131953206;
        public static int subs_plan_status_concessions_discount_extrasplus = 2131953207;
        public static int subs_plan_status_concessions_discount_megapass = 2131953208;
        public static int subs_plan_status_concessions_discount_multiline_2_extrasplus = 2131953209;
        public static int subs_plan_status_concessions_discount_multiline_2_megapass = 2131953210;
        public static int subs_plan_status_concessions_discount_multiline_3_extrasplus = 2131953211;
        public static int subs_plan_status_concessions_discount_multiline_extrasplus = 2131953212;
        public static int subs_plan_status_concessions_discount_multiline_megapass = 2131953213;
        public static int subs_plan_status_ended = 2131953214;
        public static int subs_plan_status_ends_date = 2131953215;
        public static int subs_plan_status_expires_date = 2131953216;
        public static int subs_plan_status_gift_disclaimer = 2131953217;
        public static int subs_plan_status_gift_disclaimer_canceled = 2131953218;
        public static int subs_plan_status_gift_ends_date = 2131953219;
        public static int subs_plan_status_help_link = 2131953220;
        public static int subs_plan_status_past_due = 2131953221;
        public static int subs_plan_status_price = 2131953222;
        public static int subs_plan_status_price_extrasplus = 2131953223;
        public static int subs_plan_status_renew_membership = 2131953224;
        public static int subs_plan_status_renewal_date = 2131953225;
        public static int subs_plan_status_update_payment = 2131953226;
        public static int subs_plan_term = 2131953227;
        public static int subs_plan_term_extrasplus = 2131953228;
        public static int subs_profile_plan_status_billing_link_extrasplus = 2131953229;
        public static int subs_profile_plan_status_billing_link_megapass = 2131953230;
        public static int subs_program_book_message_extrasplus = 2131953231;
        public static int subs_program_book_message_megapass = 2131953232;
        public static int subs_program_book_title_extrasplus = 2131953233;
        public static int subs_program_book_title_megapass = 2131953234;
        public static int subs_program_cancel_message_megapass = 2131953235;
        public static int subs_program_cancel_title_megapass = 2131953236;
        public static int subs_program_concessions_message_extrasplus = 2131953237;
        public static int subs_program_concessions_message_megapass = 2131953238;
        public static int subs_program_concessions_premium_message_megapass = 2131953239;
        public static int subs_program_concessions_premium_title_megapass = 2131953240;
        public static int subs_program_concessions_title_extrasplus = 2131953241;
        public static int subs_program_concessions_title_megapass = 2131953242;
        public static int subs_program_details_additional_benefits_extrasplus = 2131953243;
        public static int subs_program_details_additional_benefits_megapass = 2131953244;
        public static int subs_program_details_plan_button_extrasplus = 2131953245;
        public static int subs_program_details_plan_button_megapass = 2131953246;
        public static int subs_program_details_premium_sub_title_megapass = 2131953247;
        public static int subs_program_details_premium_title_megapass = 2131953248;
        public static int subs_program_details_sub_title_extrasplus = 2131953249;
        public static int subs_program_details_sub_title_megapass = 2131953250;
        public static int subs_program_details_third_title_megapass = 2131953251;
        public static int subs_program_details_title_extrasplus = 2131953252;
        public static int subs_program_details_title_megapass = 2131953253;
        public static int subs_program_enter_your_gift_code_megapass = 2131953254;
        public static int subs_program_faq_extrasplus = 2131953255;
        public static int subs_program_faq_megapass = 2131953256;
        public static int subs_program_friends_message_extrasplus = 2131953257;
        public static int subs_program_friends_message_megapass = 2131953258;
        public static int subs_program_friends_title_extrasplus = 2131953259;
        public static int subs_program_friends_title_megapass = 2131953260;
        public static int subs_program_gift_plan_megapass = 2131953261;
        public static int subs_program_half_3d_message_extrasplus = 2131953262;
        public static int subs_program_half_3d_title_extrasplus = 2131953263;
        public static int subs_program_invalid_program_error = 2131953264;
        public static int subs_program_movie_message_extrasplus = 2131953265;
        public static int subs_program_movie_message_megapass = 2131953266;
        public static int subs_program_movie_title_extrasplus = 2131953267;
        public static int subs_program_movie_title_megapass = 2131953268;
        public static int subs_program_questions_title = 2131953269;
        public static int subs_program_restrictions_extrasplus = 2131953270;
        public static int subs_program_restrictions_megapass = 2131953271;
        public static int subs_program_rollover_message_megapass = 2131953272;
        public static int subs_program_rollover_title_megapass = 2131953273;
        public static int subs_program_vip_upgrade_message_extrasplus = 2131953274;
        public static int subs_program_vip_upgrade_title_extrasplus = 2131953275;
        public static int subs_ticket_toggle_disabled_message = 2131953276;
        public static int subs_ticket_toggle_message = 2131953277;
        public static int subs_venues_coming_soon_venues_header = 2131953278;
        public static int subs_venues_coming_soon_venues_sub_header = 2131953279;
        public static int subs_venues_empty_message = 2131953280;
        public static int subs_venues_header = 2131953281;
        public static int subs_venues_select_venue_button = 2131953282;
        public static int subs_venues_venue_address = 2131953283;
        public static int subscription_stripe_ended = 2131953284;
        public static int subscription_stripe_ends_date = 2131953285;
        public static int subscription_stripe_expires_date = 2131953286;
        public static int subscription_stripe_past_due = 2131953287;
        public static int subscription_stripe_renewal_date = 2131953288;
        public static int summary_generated_from_reviews = 2131953289;
        public static int support_service_url = 2131953290;
        /**
         * The value jumps from 2131953290 to 2131953296 here, so five values in between belong to
         * no field in this class. A missing value is not a typo to be filled in.
         */
        public static int target_exclusive_event_description = 2131953296;
        public static int terms = 2131953298;
        public static int terms_of_use_underlined = 2131953299;
        public static int thanks_for_joining_atom = 2131953300;
        public static int theGroupHeader = 2131953301;
        public static int theaterLoyalty = 2131953302;
        public static int this_weekend = 2131953303;
        public static int ticketIdLabel = 2131953304;
        public static int ticketSummaryCountdown = 2131953305;
        public static int ticketSummaryStarted = 2131953306;
        public static int tickets_atom_identity = 2131953307;
        public static int tickets_send_to = 2131953308;
        public static int tickets_send_to_friend = 2131953309;
        public static int tickets_sent_to = 2131953310;
        public static int time = 2131953311;
        public static int to = 2131953312;
        public static int today = 2131953313;
        public static int todayFull = 2131953314;
        public static int todayMonthDay = 2131953315;
        public static int tomorrow = 2131953316;
        public static int tomorrowFull = 2131953317;
        public static int tomorrowMonthDay = 2131953318;
        public static int tooManyVerificationAttempts = 2131953319;
        /**
         * Another gap: 2131953319 is followed by 2131953322, so adding or removing a name must not
         * shift the values of its neighbours.
         */
        public static int top_mentions = 2131953322;
        public static int top_reviews = 2131953323;
        public static int tosURL = 2131953324;
        public static int trailers_empty_list_message = 2131953325;
        public static int trailers_empty_list_title = 2131953326;
        public static int trailers_more_info = 2131953327;
        public static int trailers_release_date = 2131953328;
        public static int trailers_title = 2131953329;
        public static int unexpectedOtpResendFailure = 2131953330;
        public static int unknownLocationHeader = 2131953331;
        public static int unknownLocationMessage = 2131953332;
        public static int unknownOtpVerificationError = 2131953333;
        public static int unsupportedVenueBannerText = 2131953334;
        public static int upcoming_showtimes = 2131953335;
        public static int updatingEmailMessage = 2131953336;
        public static int updatingPhoneMessage = 2131953337;
        public static int use = 2131953338;
        public static int userReviews = 2131953339;
        public static int userReviewsTab = 2131953340;
        public static int venueConcessionsBadge = 2131953341;
        public static int venueDetailsDistance = 2131953342;
        public static int venueDetailsTitle = 2131953343;
        public static int venueShowtimesHeader = 2131953344;
        public static int venueStartingSoonHeader = 2131953345;
        public static int venueStartsSoonTitle = 2131953346;
        public static int venueUnsupported = 2131953347;
        public static int venueUpcomingShowtimes = 2131953348;
        public static int verification_code_hint = 2131953349;
        public static int verification_code_sent = 2131953350;
        public static int verified_review_badge = 2131953351;
        public static int verified_review_info_description = 2131953352;
        public static int verified_review_info_title = 2131953353;
        public static int verify = 2131953354;
        public static int verifyCancel = 2131953355;
        public static int verifyEmailHeader = 2131953356;
        public static int verifyEmailLabel = 2131953357;
        public static int verifyHelpMessage = 2131953358;
        public static int verifyPhoneHeader = 2131953359;
        public static int verifySendCode = 2131953360;
        public static int verify_code_sent = 2131953361;
        public static int verifying = 2131953362;
        public static int verifyingAccountMessage = 2131953363;
        public static int viewAllWithNumber = 2131953364;
        public static int viewEvent = 2131953365;
        public static int viewMessagesLabel = 2131953366;
        public static int viewResults = 2131953367;
        public static int viewTicket = 2131953368;
        public static int view_all = 2131953369;
        public static int view_all_snacks = 2131953370;
        public static int view_more_popular_reviews_on_queue = 2131953371;
        public static int view_your_receipt = 2131953372;
        public static int view_your_snacks = 2131953373;
        public static int view_your_ticket = 2131953374;
        public static int voteNow = 2131953375;
        public static int voted = 2131953376;
        public static int walletCreditCardErrorDefault = 2131953377;
        public static int walletCreditCardErrorGeneric = 2131953378;
        public static int walletCreditCardErrorNoFunds = 2131953379;
        public static int walletCreditCardErrorRemove = 2131953380;
        public static int walletPayPalErrorClosed = 2131953381;
        public static int walletPayPalErrorInvalid = 2131953382;
        /**
         * The value skips 2131953383 between the preceding field and this one. Any lookup by value
         * has to go through the named field, never by position in the list.
         */
        public static int wallet_credit_card_subs_error_remove = 2131953384;
        public static int walmart_non_member_description = 2131953385;
        public static int walmart_sign_in_page_description = 2131953386;
        public static int watchlist = 2131953387;
        public static int watchlistAdded = 2131953388;
        public static int we_found_dates_and_times = 2131953389;
        public static int welcome_back = 2131953390;
        public static int what_did_you_think = 2131953391;
        public static int what_to_do_at_the_theater = 2131953392;
        public static int when = 2131953393;
        public static int where = 2131953394;
        public static int who_s_going = 2131953395;
        public static int whosComingHeader = 2131953396;
        public static int whosHereHeader = 2131953397;
        public static int yes = 2131953398;
        public static int you = 2131953399;
        public static int yourTotal = 2131953400;
        public static int your_loyalty_program = 2131953401;
        public static int your_order = 2131953402;
        public static int your_snacks = 2131953403;
        public static int your_snacks_concessions_confirmation_numbers = 2131953404;
        public static int your_snacks_concessions_order_numbers = 2131953405;
        public static int your_subscriptions = 2131953406;
        public static int zendesk_channel_part_1 = 2131953407;
        public static int zendesk_channel_part_2 = 2131953408;
        /**
         * The values jump from 2131953408 to 2131953433 at the end of the list. The last two
         * identifiers are far from the rest, and a range check over this class would have to cover
         * that spread.
         */
        public static int zoom_in = 2131953433;
        public static int zoom_out = 2131953434;

        /**
         * The private constructor keeps this holder from being instantiated; only its static
         * fields are meant to be used.
         */
        private string() {}
    }

    /**
     * Style and theme resource identifiers. Names use underscores where a style extends a parent,
     * as in Button_Primary_Blue under Button_Primary. Listing order follows the names, which does
     * not always match numeric order.
     */
    public static final class style {
        public static int ActivityAnimation_Slide = 2132017152;
        public static int ActivityAnimation_UpDown = 2132017153;

        public static int MelreRixDetailContent = 2132017165;
        public static int MelreRixDetailInfoContent = 2132017166;
        public static int MelreRixDetailInfoTitle = 2132017167;
        public static int MelreRixDetailTitle = 2132017168;
        public static int MelreRixListTitle = 2132017169;
        public static int MelreRixMapMarkerTextStyle = 2132017170;
        public static int BodyText = 2132017454;
        public static int BodyText1 = 2132017455;
        public static int BodyText1Black = 2132017456;
        public static int BodyText1Link = 2132017457;
        public static int BodyText1LowContrast = 2132017458;
        public static int BodyText2 = 2132017459;
        public static int BodyText2Black = 2132017460;
        public static int BodyText2Link = 2132017461;
        public static int BodyText2LowContrast = 2132017462;
        public static int BodyText3 = 2132017463;
        public static int BodyText3Black = 2132017464;
        public static int BodyText3Link = 2132017465;
        public static int BodyText3LowContrast = 2132017466;
        public static int Button = 2132017651;
        public static int Button_AccentColor = 2132017652;
        public static int Button_Blue = 2132017653;
        public static int Button_BlueOutline = 2132017654;
        public static int Button_BlueOutlineBlackBackground = 2132017655;
        public static int Button_BluePill = 2132017656;
        public static int Button_BluePill_Auth = 2132017657;
        public static int Button_GreyColor = 2132017658;
        public static int Button_Primary = 2132017659;
        public static int Button_Primary_Blue = 2132017660;
        public static int Button_RequestVenue = 2132017661;
        public static int Button_Review = 2132017662;
        public static int Button_Secondary = 2132017663;
        public static int Button_Secondary_Blue = 2132017664;
        public static int Button_Secondary_Blue_WhiteText = 2132017665;
        public static int Button_Skip = 2132017666;
        public static int Button_Spoiler = 2132017667;
        public static int Button_Tertiary = 2132017668;
        public static int Button_WhiteColor = 2132017669;
        public static int Button_WhiteOutline = 2132017670;
        public static int CardElement = 2132017671;
        public static int CardElement_White = 2132017672;
        public static int CardHeader = 2132017673;
        public static int Checkbox = 2132017677;
        public static int CheckboxBlue = 2132017678;
        public static int CheckoutSwitch = 2132017679;
        public static int Cta = 2132017680;
        public static int CtaBlack = 2132017681;
        public static int CtaLink = 2132017682;
        public static int CtaLowContrast = 2132017683;

        /**
         * Theme variants share the DefaultTheme prefix. Their values run from 2132017684 to
         * 2132017692 with no gap, but they are not listed in value order; see the last entry of
         * this group.
         */
        public static int DefaultTheme = 2132017684;
        public static int DefaultTheme_Bridge = 2132017685;
        public static int DefaultTheme_Dialog = 2132017686;
        public static int DefaultTheme_FullScreen = 2132017687;
        public static int DefaultTheme_NoDisplay = 2132017688;
        public static int DefaultTheme_Transparent = 2132017689;
        public static int DefaultTheme_TransparentToolbar = 2132017691;
        public static int DefaultTheme_TransparentWindow = 2132017692;
        /**
         * Listed last because of its name, but its value 2132017690 sits between
         * DefaultTheme_Transparent (2132017689) and DefaultTheme_TransparentToolbar (2132017691).
         * Code must not assume the last-listed theme has the highest value.
         */
        public static int DefaultTheme_Transparent_UpDown = 2132017690;

        public static int EmptyContentMessage = 2132017696;
        public static int Footer = 2132017732;
        public static int HeaderListView = 2132017733;
        public static int Heading = 2132017734;
        public static int Heading1 = 2132017735;
        public static int Heading1Black = 2132017736;
        public static int Heading1Link = 2132017737;
        public static int Heading1LowContrast = 2132017738;
        public static int Heading2 = 2132017739;
        public static int Heading2Black = 2132017740;
        public static int Heading2Link = 2132017741;
        public static int Heading2LowContrast = 2132017742;
        public static int Heading3 = 2132017743;
        public static int Heading3Black = 2132017744;
        public static int Heading3Link = 2132017745;
        public static int Heading3LowContrast = 2132017746;
        public static int Heading4 = 2132017747;
        public static int Heading4Black = 2132017748;
        public static int Heading4Link = 2132017749;
        public static int Heading4LowContrast = 2132017750;
        public static int Heading5 = 2132017751;
        public static int Heading5Black = 2132017752;
        public static int Heading5Link = 2132017753;
        public static int Heading5LowContrast = 2132017754;
        public static int Heading6 = 2132017755;
        public static int Heading6Black = 2132017756;
        public static int Heading6Link = 2132017757;
        public static int Heading6LowContrast = 2132017758;
        public static int Heading7 = 2132017759;
        public static int Heading7Black = 2132017760;
        public static int Heading7Link = 2132017761;
        public static int Heading7LowContrast = 2132017762;
        public static int ListView = 2132017763;
        public static int ListView_Concessions = 2132017764;
        public static int ListView_Friends = 2132017765;
        public static int MaterialInputLayout = 2132017786;
        public static int MaterialInputLayout_HintTextAppearance = 2132017787;
        public static int MenuItemAppearance = 2132017788;
        public static int RadioButtonStyle = 2132017819;
        public static int RoundedEditText = 2132017820;
        /**
         * This value, 2132017823, is higher than the two entries listed after it (2132017821 and
         * 2132017822). Name order and value order differ here as well.
         */
        public static int RoundedEditTextV2 = 2132017823;
        public static int RoundedEditText_NoBackground = 2132017821;
        public static int RoundedEditText_Review = 2132017822;
        public static int RoundedText = 2132017824;
        public static int ScrollView = 2132017842;
        /**
         * SplashTheme and the entries after it jump from 2132017842 to 2132017907, so the style
         * values are not one continuous run.
         */
        public static int SplashTheme = 2132017907;
        public static int SubHeader = 2132017908;
        public static int SubsProgramDetailTitle = 2132017909;
        public static int SubscriptionSwitch = 2132017910;
        public static int Text = 2132017911;
        public static int Text_12sp = 2132017912;
        public static int Text_12sp_Bold = 2132017913;
        public static int Text_12sp_LessSemiWhite = 2132017914;
        public static int Text_12sp_MoreSemiWhite = 2132017915;
        public static int Text_12sp_SemiGrey = 2132017916;
        public static int Text_14sp = 2132017917;
        public static int Text_14sp_Blue = 2132017918;
        public static int Text_14sp_Bold = 2132017919;
        public static int Text_14sp_MoreSemiWhite = 2132017920;
        public static int Text_16sp = 2132017921;
        public static int Text_16sp_Bold = 2132017922;
        public static int Text_20sp = 2132017923;
        public static int Text_20sp_Bold = 2132017924;
        public static int TicketButton = 2132018303;
        public static int ToolbarAppearance = 2132018304;
        public static int ToolbarAppearance_White = 2132018305;
        public static int ToolbarSubtitleAppearance = 2132018306;
        public static int ToolbarTitleAppearance = 2132018307;
        public static int TransparentBottomSheet = 2132018308;
        public static int TransparentBottomSheet_NoScrim = 2132018309;
        public static int Widget_AppTheme_BottomSheet = 2132018387;
        public static int Widget_AppTheme_BottomSheetDark = 2132018388;

        /**
         * Private constructor so the style holder is used only through its static fields.
         */
        private style() {}
    }

    /**
     * Attribute groups used with custom views. Each int[] below lists attribute identifiers for
     * one view. Each index constant named Group_attr is a position in the array named Group, not
     * an attribute identifier itself.
     */
    public static final class styleable {
        /**
         * Index constants restart at 0 for every group, so the same number means different
         * attributes in different groups. An index is meaningful only together with its own array.
         * For example, DatePickerView_colorTheme = 0 and DrawableTextView_drawableBottomCompat = 0
         * point into different arrays.
         */
        public static int DatePickerView_colorTheme = 0;
        public static int DatePickerView_numOfDays = 1;
        /**
         * Indices 0 to 3 match the four entries of the DrawableTextView array. Inserting an
         * attribute in that array means renumbering every index after the insertion point.
         */
        public static int DrawableTextView_drawableBottomCompat = 0;
        public static int DrawableTextView_drawableLeftCompat = 1;
        public static int DrawableTextView_drawableRightCompat = 2;
        public static int DrawableTextView_drawableTopCompat = 3;
        /**
         * For example, IconTextButton_labelTextSize = 3 selects 2130969313, the fourth value in
         * the IconTextButton array; labelText = 1 selects 2130969311.
         */
        public static int IconTextButton_iconDrawable = 0;
        public static int IconTextButton_labelText = 1;
        public static int IconTextButton_labelTextColor = 2;
        public static int IconTextButton_labelTextSize = 3;
        /**
         * Single-entry groups use index 0 only; any other index would fall outside their
         * one-element arrays.
         */
        public static int MovieMetadata_layout_type = 0;
        public static int PaymentMethodView_layout = 0;
        public static int TwoLineButton_subtitleLabelText = 0;
        public static int TwoLineButton_titleLabelText = 1;
        public static int baseColors_actionBarColor = 0;
        public static int baseColors_footerBarColor = 1;
        /**
         * Indices 0 to 2 match the three preparer values in array order (2130969799, 2130969800,
         * 2130969801), so pending, prepare and submitted map to those in that order.
         */
        public static int preparer_state_pending = 0;
        public static int preparer_state_prepare = 1;
        public static int preparer_state_submitted = 2;

        /**
         * Every array here is in ascending numeric order, and the index constants above count
         * positions in that order. Changing an array's order or length without updating its
         * indices would make lookups return the wrong attribute or run past the end.
         */
        public static int[] DatePickerView = {2130968922, 2130969588};
        /**
         * Four entries, matching indices 0 to 3 of DrawableTextView. The values are ascending but
         * not consecutive (2130969048, then 2130969050), so positions cannot be derived from value
         * differences.
         */
        public static int[] DrawableTextView = {2130969048, 2130969050, 2130969051, 2130969056};
        public static int[] IconTextButton = {2130969235, 2130969311, 2130969312, 2130969313};
        /**
         * One-element arrays pair with a single index of 0, so a read at MovieMetadata_layout_type
         * or PaymentMethodView_layout always takes the first and only element.
         */
        public static int[] MovieMetadata = {2130969395};
        public static int[] PaymentMethodView = {2130969323};
        public static int[] TwoLineButton = {2130969816, 2130969964};
        /**
         * Two entries: index 0 (actionBarColor) gives 2130968579 and index 1 (footerBarColor)
         * gives 2130969186.
         */
        public static int[] baseColors = {2130968579, 2130969186};
        public static int[] preparer = {2130969799, 2130969800, 2130969801};

        /**
         * Private constructor so the styleable holder is never instantiated.
         */
        private styleable() {}
    }

    /**
     * XML resource identifiers. As with the other groups, values are not consecutive: 2132148225
     * is followed by 2132148228, so each file is reached only through its named field.
     */
    public static final class xml {
        public static int file_paths = 2132148225;
        public static int network_security_config = 2132148228;
        public static int remote_configs_defaults = 2132148229;

        /**
         * Private constructor so the xml holder is used only through its static fields.
         */
        private xml() {}
    }

}
