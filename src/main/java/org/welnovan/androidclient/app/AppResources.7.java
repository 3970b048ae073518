package org.welnovan.androidclient.app;

/**
 * Holds integer resource identifiers, with one nested class per resource type. Every value here
 * starts with the byte 0x7f, and each nested class uses its own second byte: 0x0f for menu, 0x10
 * for mipmap, 0x11 for plurals, 0x12 for raw and 0x13 for string. No two fields may share a value,
 * or two names would resolve to the same resource.
 */
public final class AppResources
{
	/**
	 * None of the fields in this file are final, so none is a compile-time constant. They cannot
	 * serve as switch case labels, and assigning to one changes what every later reader sees.
	 * Treat them as read-only.
	 */
	public static final class menu
	{
		/**
		 * Example of the layout: 0x7f0f0003 splits into 0x7f, group byte 0x0f and entry 0x0003,
		 * which is the fourth menu entry counting from zero. Entries sit in the low 16 bits of
		 * each value.
		 */
		public static int menu_atom_event_detail                    = 0x7f0f0000;
		public static int menu_close                                = 0x7f0f0001;
		public static int menu_production_detail                    = 0x7f0f0002;
		public static int menu_review                               = 0x7f0f0003;
		public static int menu_review_remove                        = 0x7f0f0004;
		public static int menu_seat_map                             = 0x7f0f0005;
		public static int menu_theaters_search                      = 0x7f0f0006;

		/**
		 * The private constructor keeps this class from being instantiated, because it only holds
		 * static fields. The other nested classes follow the same rule.
		 */
		private menu()
		{
		}
	}

	public static final class mipmap
	{
		/**
		 * app_icon (0x0000) and app_icon_round (0x0001) are separate entries, so changing one
		 * leaves the other as it is.
		 */
		public static int app_icon       = 0x7f100000;
		public static int app_icon_round = 0x7f100001;

		private mipmap()
		{
		}
	}

	/**
	 * Plural identifiers name quantity strings. On Android they belong with quantity-aware lookups
	 * such as Resources.getQuantityString. An identifier from the string class is not a plural
	 * resource and cannot stand in for one there.
	 */
	public static final class plurals
	{
		/**
		 * The low words in this class are not contiguous. 0x0000, 0x0009, 0x000a and 0x000c
		 * through 0x001f have no field here. Never derive one identifier from another by adding an
		 * offset; always use the named field.
		 */
		public static int changeMySeatsButton                      = 0x7f110001;
		public static int changeMySeatsProgress                    = 0x7f110002;
		public static int changeMySeatsSuccess                     = 0x7f110003;
		/**
		 * This plural (0x7f110004) and checkoutConcessionsVendorExperienceEventSummaryNoSeats in
		 * the string class (0x7f13012b) are different resource types with different group bytes.
		 * One cannot be passed where the other is expected.
		 */
		public static int checkoutConcessionsVendorExperienceEventSummary = 0x7f110004;
		public static int confirm_send                             = 0x7f110005;
		public static int eventGroupListHolderTickets              = 0x7f110006;
		public static int eventGroupListMyTickets                  = 0x7f110007;
		public static int eventHeaderShowtimeDays                  = 0x7f110008;
		public static int friendsWantToSeeIt                       = 0x7f11000b;
		public static int reserved_seating_attendance              = 0x7f110020;
		public static int subs_plan_status_passes_remaining        = 0x7f110021;
		public static int subs_venues_available_venues_header      = 0x7f110022;
		public static int subscription_stripe_passes_available     = 0x7f110023;
		public static int subscription_stripe_used_passes          = 0x7f110024;

		private plurals()
		{
		}
	}

	public static final class raw
	{
		/**
		 * Raw entries here start at 0x0015. After event_tutorial_venue at 0x0019, the next one is
		 * mytruststore at 0x0203, so the gaps give callers no pattern to rely on.
		 */
		public static int event_tutorial_concessions               = 0x7f120015;
		public static int event_tutorial_express_pickup            = 0x7f120016;
		public static int event_tutorial_no_ticketing              = 0x7f120017;
		public static int event_tutorial_seat_delivery             = 0x7f120018;
		public static int event_tutorial_venue                     = 0x7f120019;
		/**
		 * A raw resource is read as an unprocessed byte stream, for instance through
		 * Resources.openRawResource, not as parsed XML or as a string value.
		 */
		public static int mytruststore                             = 0x7f120203;

		private raw()
		{
		}
	}

	/**
	 * In this class, declaration order is not value order.
	 * com_google_firebase_crashlytics_mapping_file_id (0x0188) comes after two entries with higher
	 * values (0x0189 and 0x018a), so sorting by name does not sort by identifier.
	 */
	public static final class string
	{
		public static int LocationPopupMessage                      = 0x7f130000;
		public static int accountBadCredentials                     = 0x7f13001c;
		public static int accountIdentityAlreadyExists              = 0x7f13001d;
		public static int accountIdentityHint                       = 0x7f13001e;
		public static int accountIdentityNotFound                   = 0x7f13001f;
		public static int accountInfoHeader                         = 0x7f130020;
		public static int accountInvalidEmail                       = 0x7f130021;
		public static int accountInvalidIdentity                    = 0x7f130022;
		public static int accountInvalidPassword                    = 0x7f130023;
		public static int accountInvalidPhoneNumber                 = 0x7f130024;
		public static int accountInvalidValidationCode              = 0x7f130025;
		public static int accountLockedError                        = 0x7f130026;
		public static int accountLoggedOutError                     = 0x7f130027;
		public static int accountSignInToLink                       = 0x7f130028;
		public static int accountUnsupportedPhoneType               = 0x7f130029;
		public static int accountVerifiedMessage                    = 0x7f13002a;
		public static int accountVerifiedTitle                      = 0x7f13002b;
		public static int account_deactivated_error                 = 0x7f13002c;
		public static int account_email_hint                        = 0x7f13002d;
		public static int account_hide_field                        = 0x7f13002e;
		/**
		 * account_identity_hint and accountIdentityHint (0x001e) are separate entries even though
		 * their words match. Text changed under one name does not show under the other.
		 */
		public static int account_identity_hint                     = 0x7f13002f;
		public static int account_password_hint                     = 0x7f130030;
		public static int account_phone_number_hint                 = 0x7f130031;
		public static int account_required_field_label              = 0x7f130032;
		public static int account_show_field                        = 0x7f130033;
		public static int account_sing_in_to_link_account           = 0x7f130034;
		public static int ada_ad_placement                          = 0x7f130035;
		public static int ada_checkout_add_ticket                   = 0x7f130036;
		public static int ada_checkout_auditorium                   = 0x7f130037;
		public static int ada_checkout_footer_amazon_pay            = 0x7f130038;
		public static int ada_checkout_footer_cart                  = 0x7f130039;
		public static int ada_checkout_recent_contacts              = 0x7f13003a;
		public static int ada_checkout_seat                         = 0x7f13003b;
		public static int ada_checkout_seat_selected                = 0x7f13003c;
		public static int ada_checkout_selected_seats               = 0x7f13003d;
		public static int ada_checkout_ticket_selector_title        = 0x7f13003e;
		public static int ada_checkout_your_guest_ticket            = 0x7f13003f;
		public static int ada_checkout_your_ticket                  = 0x7f130040;
		public static int ada_clear_edit_text                       = 0x7f130041;
		public static int ada_close_button                          = 0x7f130042;
		public static int ada_cta_get_tickets                       = 0x7f130043;
		public static int ada_date_selector                         = 0x7f130044;
		public static int ada_extrasplus                            = 0x7f130045;
		public static int ada_format_selector                       = 0x7f130046;
		public static int ada_fullscreen                            = 0x7f130047;
		public static int ada_help_client_version                   = 0x7f130048;
		public static int ada_home_list_header                      = 0x7f130049;
		public static int ada_hub                                   = 0x7f13004a;
		public static int ada_list_item                             = 0x7f13004b;
		public static int ada_location_footer                       = 0x7f13004c;
		public static int ada_location_selector                     = 0x7f13004d;
		public static int ada_megapass                              = 0x7f13004e;
		public static int ada_meta_score                            = 0x7f13004f;
		public static int ada_mute                                  = 0x7f130050;
		public static int ada_pause                                 = 0x7f130051;
		public static int ada_payment_method_amazon_pay             = 0x7f130052;
		public static int ada_payment_method_amex                   = 0x7f130053;
		public static int ada_payment_method_discover               = 0x7f130054;
		public static int ada_payment_method_google_pay             = 0x7f130055;
		public static int ada_payment_method_last_four              = 0x7f130056;
		public static int ada_payment_method_mastercard             = 0x7f130057;
		public static int ada_payment_method_paypal                 = 0x7f130058;
		public static int ada_payment_method_primary                = 0x7f130059;
		public static int ada_payment_method_selected               = 0x7f13005a;
		public static int ada_payment_method_venmo                  = 0x7f13005b;
		public static int ada_payment_method_visa                   = 0x7f13005c;
		public static int ada_play                                  = 0x7f13005d;
		public static int ada_play_trailer                          = 0x7f13005e;
		public static int ada_production_add_to_watch_list          = 0x7f13005f;
		public static int ada_production_remove_from_watch_list     = 0x7f130060;
		public static int ada_production_share                      = 0x7f130061;
		public static int ada_profile_connected_with_amazon         = 0x7f130062;
		public static int ada_profile_connected_with_facebook       = 0x7f130063;
		public static int ada_profile_connected_with_google         = 0x7f130064;
		public static int ada_profile_connected_with_snapchat       = 0x7f130065;
		public static int ada_profile_movies_i_have_seen            = 0x7f130066;
		public static int ada_profile_settings                      = 0x7f130067;
		public static int ada_profile_view_all                      = 0x7f130068;
		public static int ada_profile_watch_list                    = 0x7f130069;
		public static int ada_rating_13p                            = 0x7f13006a;
		public static int ada_rating_14a                            = 0x7f13006b;
		public static int ada_rating_16p                            = 0x7f13006c;
		public static int ada_rating_18a                            = 0x7f13006d;
		public static int ada_rating_18p                            = 0x7f13006e;
		public static int ada_rating_g                              = 0x7f13006f;
		public static int ada_rating_nc_17                          = 0x7f130070;
		public static int ada_rating_nr                             = 0x7f130071;
		public static int ada_rating_pg                             = 0x7f130072;
		public static int ada_rating_pg_13                          = 0x7f130073;
		public static int ada_rating_r                              = 0x7f130074;
		public static int ada_runtime                               = 0x7f130075;
		public static int ada_scan_button                           = 0x7f130076;
		public static int ada_search_selector                       = 0x7f130077;
		public static int ada_showtime_features                     = 0x7f130078;
		public static int ada_showtime_format                       = 0x7f130079;
		public static int ada_showtime_starts_soon                  = 0x7f13007a;
		public static int ada_showtime_time                         = 0x7f13007b;
		public static int ada_star_reviews                          = 0x7f13007c;
		public static int ada_tab_insider                           = 0x7f13007d;
		public static int ada_tab_movies                            = 0x7f13007e;
		public static int ada_tab_profile                           = 0x7f13007f;
		public static int ada_tab_theaters                          = 0x7f130080;
		public static int ada_tab_trailers                          = 0x7f130081;
		public static int ada_ticket_save_to_gpay                   = 0x7f130082;
		public static int ada_tour_done_button                      = 0x7f130083;
		public static int ada_unmute                                = 0x7f130084;
		public static int ada_venue_add_to_favorites                = 0x7f130085;
		public static int ada_venue_address                         = 0x7f130086;
		public static int ada_venue_concessions_badge               = 0x7f130087;
		public static int ada_venue_remove_from_favorites           = 0x7f130088;
		public static int add                                       = 0x7f130089;
		public static int addEmailAddressHeader                     = 0x7f13008a;
		public static int addEmailDescription                       = 0x7f13008b;
		public static int addEmailHint                              = 0x7f13008c;
		public static int addEmailSubmitButton                      = 0x7f13008d;
		public static int addMoviesToListCTA                        = 0x7f13008e;
		public static int addPhoneHint                              = 0x7f13008f;
		public static int add_pass                                  = 0x7f130090;
		public static int add_payment_method                        = 0x7f130091;
		public static int add_snack                                 = 0x7f130092;
		public static int add_to_calendar                           = 0x7f130093;
		public static int added_to_favorite_theaters                = 0x7f130094;
		public static int added_to_watchlist                        = 0x7f130095;
		public static int addingEmailMessage                        = 0x7f130096;
		public static int addingPhoneMessage                        = 0x7f130097;
		public static int advertisementLabel                        = 0x7f130098;
		public static int ai_summary_read_less                      = 0x7f130099;
		public static int ai_summary_read_more                      = 0x7f13009a;
		public static int allow                                     = 0x7f13009b;
		public static int also_joining                              = 0x7f13009c;
		public static int amazon_prime_exclusive                    = 0x7f13009d;
		public static int amazon_prime_exclusive_description        = 0x7f13009e;
		public static int amazon_unable_to_verify                   = 0x7f13009f;
		public static int app_tour_atom_rewards_message             = 0x7f1300a4;
		public static int app_tour_atom_rewards_title               = 0x7f1300a5;
		public static int app_tour_concessions_message              = 0x7f1300a6;
		public static int app_tour_concessions_title                = 0x7f1300a7;
		public static int app_tour_skip                             = 0x7f1300a8;
		public static int app_tour_social_message                   = 0x7f1300a9;
		public static int app_tour_social_subtitle                  = 0x7f1300aa;
		public static int app_tour_theaters_message                 = 0x7f1300ab;
		public static int app_tour_theaters_subtitle                = 0x7f1300ac;
		public static int app_tour_welcome_message                  = 0x7f1300ad;
		public static int app_tour_welcome_title                    = 0x7f1300ae;
		public static int application_name                          = 0x7f1300b0;
		public static int at                                        = 0x7f1300b1;
		public static int atomGiftCardDescription                   = 0x7f1300b2;
		public static int atomGiftCardHint                          = 0x7f1300b3;
		public static int atomGiftCardTitle                         = 0x7f1300b4;
		public static int atomGiftCardsAddHint                      = 0x7f1300b5;
		public static int atomGiftCardsBalance                      = 0x7f1300b6;
		public static int atomGiftCardsHeader                       = 0x7f1300b7;
		public static int atomGiftCardsTitle                        = 0x7f1300b8;
		public static int atom_credit_add_funds                     = 0x7f1300b9;
		public static int atom_credit_added                         = 0x7f1300ba;
		public static int atom_credit_balance_amount                = 0x7f1300bb;
		public static int atom_credit_balance_amount_currency       = 0x7f1300bc;
		public static int atom_credit_balance_title                 = 0x7f1300bd;
		public static int atom_credit_buy_button                    = 0x7f1300be;
		public static int atom_credit_currency_code_CAD             = 0x7f1300bf;
		public static int atom_credit_currency_code_USD             = 0x7f1300c0;
		public static int atom_credit_currency_disclaimer           = 0x7f1300c1;
		public static int atom_credit_currency_header               = 0x7f1300c2;
		public static int atom_credit_currency_label_CAD            = 0x7f1300c3;
		public static int atom_credit_currency_label_USD            = 0x7f1300c4;
		public static int atom_credit_currency_name_CAD             = 0x7f1300c5;
		public static int atom_credit_currency_name_USD             = 0x7f1300c6;
		public static int atom_credit_payment_method_header         = 0x7f1300c7;
		public static int atom_credit_preload_currency              = 0x7f1300c8;
		public static int atom_credit_preload_description           = 0x7f1300c9;
		public static int atom_credit_preload_error_balance_limit   = 0x7f1300ca;
		public static int atom_credit_preload_error_empty_products  = 0x7f1300cb;
		public static int atom_credit_preload_error_frequency_limit = 0x7f1300cc;
		public static int atom_credit_preload_legal                 = 0x7f1300cd;
		public static int atom_credit_preload_price                 = 0x7f1300ce;
		public static int atom_credit_preload_title                 = 0x7f1300cf;
		public static int atom_credit_transaction_amount            = 0x7f1300d0;
		public static int atom_credit_transaction_details           = 0x7f1300d1;
		public static int atom_credit_transaction_label             = 0x7f1300d2;
		public static int atom_credit_transaction_offer             = 0x7f1300d3;
		public static int atom_credit_transactions_header           = 0x7f1300d4;
		public static int atom_event_date_and_time                  = 0x7f1300d5;
		public static int atom_event_description                    = 0x7f1300d6;
		public static int atom_event_discover_local_events          = 0x7f1300d7;
		public static int atom_event_distance                       = 0x7f1300d8;
		public static int atom_event_distance_price                 = 0x7f1300d9;
		public static int atom_event_events_in                      = 0x7f1300da;
		public static int atom_event_explore_events                 = 0x7f1300db;
		public static int atom_event_explore_more_events            = 0x7f1300dc;
		public static int atom_event_get_tickets                    = 0x7f1300dd;
		public static int atom_event_location                       = 0x7f1300de;
		public static int atom_event_location_title                 = 0x7f1300df;
		public static int atom_event_missing_price                  = 0x7f1300e0;
		public static int atom_event_no_result_description          = 0x7f1300e1;
		public static int atom_event_no_results_found               = 0x7f1300e2;
		public static int atom_event_powered_by                     = 0x7f1300e3;
		public static int atom_event_pricing                        = 0x7f1300e4;
		public static int atom_event_pricing_free                   = 0x7f1300e5;
		public static int atom_event_pricing_starts_free            = 0x7f1300e6;
		public static int atom_event_range                          = 0x7f1300e7;
		public static int atom_event_share_event                    = 0x7f1300e8;
		public static int atom_event_share_event_message            = 0x7f1300e9;
		public static int atom_event_short_pricing                  = 0x7f1300ea;
		public static int atom_event_short_pricing_range            = 0x7f1300eb;
		public static int atom_event_similar_events                 = 0x7f1300ec;
		public static int atom_event_upcoming                       = 0x7f1300ed;
		public static int atom_event_we_now_have_events             = 0x7f1300ee;
		public static int atom_events_can_book_tickets              = 0x7f1300ef;
		public static int atom_events_empty_region                  = 0x7f1300f0;
		public static int atom_events_in_your_city                  = 0x7f1300f1;
		public static int atom_events_other_dates_times             = 0x7f1300f2;
		public static int atom_events_search_in_this_area           = 0x7f1300f3;
		public static int atom_events_we_found_events               = 0x7f1300f4;
		public static int atom_events_we_found_events_default       = 0x7f1300f5;
		public static int atom_gift_cards_check_balance             = 0x7f1300f6;
		public static int atom_insider_news_tab                     = 0x7f1300f7;
		public static int atom_insider_upcoming_tab                 = 0x7f1300f8;
		public static int atom_review_helpful_votes                 = 0x7f1300f9;
		public static int atom_review_thanks_feedback               = 0x7f1300fa;
		public static int atom_reviews_section_title                = 0x7f1300fb;
		public static int atom_shop_gift_cards                      = 0x7f1300fc;
		public static int authenticatingAccountMessage              = 0x7f1300fd;
		public static int authenticationHeader                      = 0x7f1300fe;
		public static int authenticationNoAccount                   = 0x7f1300ff;
		public static int authenticationSubmitLabel                 = 0x7f130100;
		public static int authentication_forgot_your_password       = 0x7f130101;
		public static int availableToConnect                        = 0x7f130102;
		public static int browseNewReleases                         = 0x7f130109;
		public static int bumperPresale                             = 0x7f13010a;
		public static int bumperPresaleGateway                      = 0x7f13010b;
		public static int cameraDontAskAgainMessage                 = 0x7f130113;
		public static int cancel                                    = 0x7f130114;
		public static int cancelOrder                               = 0x7f130115;
		/**
		 * cancel_order (0x0116) and cancelOrder (0x0115) are likewise two distinct resources. Each
		 * caller gets only the text stored under the name it uses.
		 */
		public static int cancel_order                              = 0x7f130116;
		public static int cancel_order_error_non_refundable_payment_used = 0x7f130117;
		public static int cancel_tickets                            = 0x7f130118;
		public static int cha_ching                                 = 0x7f130119;
		public static int changePasswordHeader                      = 0x7f13011a;
		public static int changePasswordNewLabel                    = 0x7f13011b;
		public static int changePasswordOldLabel                    = 0x7f13011c;
		public static int changePasswordSubmit                      = 0x7f13011d;
		public static int change_payment_method                     = 0x7f13011e;
		public static int change_showtime                           = 0x7f13011f;
		public static int change_showtime_description               = 0x7f130120;
		public static int change_showtime_error                     = 0x7f130121;
		public static int changing_your_showtime                    = 0x7f130122;
		public static int checkoutCartHeader                        = 0x7f130126;
		public static int checkoutCartTickets                       = 0x7f130127;
		public static int checkoutConcessionsPickupTimeShowtime     = 0x7f130128;
		public static int checkoutConcessionsVendorExperienceDeliveryHeader = 0x7f130129;
		public static int checkoutConcessionsVendorExperienceDeliveryTimeLabel = 0x7f13012a;
		public static int checkoutConcessionsVendorExperienceEventSummaryNoSeats = 0x7f13012b;
		public static int checkoutConcessionsVendorExperienceMessageDelivery = 0x7f13012c;
		public static int checkoutConcessionsVendorExperienceMessagePickup = 0x7f13012d;
		public static int checkoutConcessionsVendorExperienceNameLabel = 0x7f13012e;
		public static int checkoutConcessionsVendorExperiencePickupHeader = 0x7f13012f;
		public static int checkoutConcessionsVendorExperiencePickupTimeLabel = 0x7f130130;
		public static int checkoutConcessionsVendorExperienceTimes = 0x7f130131;
		public static int checkoutConcessionsVendorExperienceTitleDelivery = 0x7f130132;
		public static int checkoutConcessionsVendorExperienceTitlePickup = 0x7f130133;
		public static int checkoutFeesDetails                       = 0x7f130134;
		public static int checkoutLoading                           = 0x7f130135;
		public static int checkoutReviewHeader                      = 0x7f130136;
		public static int checkoutReviewPromoCode                   = 0x7f130137;
		public static int checkoutReviewPromoCodeError              = 0x7f130138;
		public static int checkoutReviewPromoCodeSuccessTitle       = 0x7f130139;
		public static int checkoutReviewPromoCodeTitle              = 0x7f13013a;
		public static int checkoutReviewRewardsHeader               = 0x7f13013b;
		public static int checkoutShippingDetailsAddress            = 0x7f13013c;
		public static int checkoutShippingDetailsCityHint           = 0x7f13013d;
		public static int checkoutShippingDetailsHeader             = 0x7f13013e;
		public static int checkoutShippingDetailsNameHint           = 0x7f13013f;
		public static int checkoutShippingDetailsPostalCodeHint     = 0x7f130140;
		public static int checkoutShippingDetailsQuickSearch        = 0x7f130141;
		public static int checkoutShippingDetailsStreet2Hint        = 0x7f130142;
		public static int checkoutShippingDetailsStreetHint         = 0x7f130143;
		public static int checkoutShippingDetailsTitle              = 0x7f130144;
		public static int checkoutShippingDetailsZipHint            = 0x7f130145;
		public static int checkout_a_list_management_faq_description = 0x7f130146;
		public static int checkout_a_list_management_faq_title      = 0x7f130147;
		public static int checkout_a_list_management_title          = 0x7f130148;
		public static int checkout_a_list_management_toggle_off_description = 0x7f130149;
		public static int checkout_a_list_management_toggle_on_description = 0x7f13014a;
		public static int checkout_a_list_management_toggle_title   = 0x7f13014b;
		public static int checkout_amazon_promo_content             = 0x7f13014c;
		public static int checkout_amazon_promo_continue            = 0x7f13014d;
		public static int checkout_amazon_promo_secondary_action    = 0x7f13014e;
		public static int checkout_amazon_promo_terms               = 0x7f13014f;
		public static int checkout_amazon_promo_title               = 0x7f130150;
		public static int checkout_atom_credit_header               = 0x7f130151;
		public static int checkout_cancellation_message             = 0x7f130152;
		public static int checkout_cancellation_title               = 0x7f130153;
		public static int checkout_completing_order                 = 0x7f130154;
		public static int checkout_concessions_intro_delivery_description = 0x7f130155;
		public static int checkout_concessions_intro_delivery_title = 0x7f130156;
		public static int checkout_concessions_intro_description    = 0x7f130157;
		public static int checkout_concessions_intro_pickup_description = 0x7f130158;
		public static int checkout_concessions_intro_pickup_title   = 0x7f130159;
		public static int checkout_concessions_intro_title          = 0x7f13015a;
		public static int checkout_countdown_timer                  = 0x7f13015b;
		public static int checkout_friend_selector_browse_contacts  = 0x7f13015c;
		public static int checkout_friend_selector_contacts_action  = 0x7f13015d;
		public static int checkout_friend_selector_contacts_header  = 0x7f13015e;
		public static int checkout_friend_selector_contacts_label   = 0x7f13015f;
		public static int checkout_friend_selector_contacts_message = 0x7f130160;
		public static int checkout_friend_selector_contacts_sub_message = 0x7f130161;
		public static int checkout_friend_selector_recent_friends_header = 0x7f130162;
		public static int checkout_friend_selector_remove            = 0x7f130163;
		public static int checkout_friend_selector_remove_contact    = 0x7f130164;
		public static int checkout_friend_selector_remove_ticket     = 0x7f130165;
		public static int checkout_friend_selector_search_hint       = 0x7f130166;
		public static int checkout_friend_selector_selected_friend_header = 0x7f130167;
		public static int checkout_friend_selector_title             = 0x7f130168;
		public static int checkout_pick_seats                        = 0x7f130169;
		public static int checkout_review_manage_a_list              = 0x7f13016a;
		public static int checkout_review_payment_methods            = 0x7f13016b;
		public static int checkout_select_contact_qr_code            = 0x7f13016c;
		public static int checkout_select_contact_title              = 0x7f13016d;
		public static int checkout_selector_cancel                   = 0x7f13016e;
		public static int checkout_selector_close                    = 0x7f13016f;
		public static int checkout_social_ticket_loading             = 0x7f130170;
		public static int checkout_social_tickets_add_button         = 0x7f130171;
		public static int checkout_social_tickets_atom_identity      = 0x7f130172;
		public static int checkout_social_tickets_count_label        = 0x7f130173;
		public static int checkout_social_tickets_header             = 0x7f130174;
		public static int checkout_social_tickets_send_to            = 0x7f130175;
		public static int checkout_social_tickets_your_guest         = 0x7f130176;
		public static int checkout_target_exclusive_showtime_description = 0x7f130177;
		public static int checkout_target_exclusive_showtime_dismiss_link = 0x7f130178;
		public static int checkout_target_exclusive_showtime_error_message = 0x7f130179;
		public static int checkout_target_exclusive_showtime_password_hint = 0x7f13017a;
		public static int checkout_target_exclusive_showtime_password_message = 0x7f13017b;
		public static int checkout_target_exclusive_showtime_submit_button = 0x7f13017c;
		public static int checkout_target_exclusive_showtime_title  = 0x7f13017d;
		public static int checkout_ticket_selector_remove_button    = 0x7f13017e;
		public static int checkout_ticket_selector_title            = 0x7f13017f;
		public static int checkout_updating_order                   = 0x7f130180;
		public static int checkout_updating_payment_details         = 0x7f130181;
		public static int choose_date                               = 0x7f130182;
		/**
		 * close is 0x0184 and closed is 0x0187, with nothing at 0x0185 or 0x0186, and choose_date
		 * before it is 0x0182. Neighbours in this file therefore do not have neighbouring values.
		 */
		public static int close                                     = 0x7f130184;
		public static int closed                                    = 0x7f130187;
		public static int com_appboy_api_key                        = 0x7f130189;
		public static int com_appboy_firebase_cloud_messaging_sender_id = 0x7f13018a;
		public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f130188;
		public static int comingSoonEmptyContentMessage             = 0x7f1301ac;
		public static int comingSoonFeaturedReleases                = 0x7f1301ad;
		public static int communicationPreferencesTicketMessage     = 0x7f1301c0;
		public static int community                                 = 0x7f1301c1;
		public static int concessionAddOnPriceFrom                  = 0x7f1301c2;
		public static int concessionCartEmpty                       = 0x7f1301c3;
		public static int concessionDetailRemove                    = 0x7f1301c4;
		public static int concessionDetailsAddonsHeader             = 0x7f1301c5;
		public static int concessionDetailsNotes                    = 0x7f1301c6;
		public static int concessionDetailsNotesHint                = 0x7f1301c7;
		public static int concessionListEdit                        = 0x7f1301c8;
		public static int concessionListRemove                      = 0x7f1301c9;
		public static int concessionOptionDefaultLabel              = 0x7f1301ca;
		public static int concessionOptionLabel                     = 0x7f1301cb;
		public static int concessionOptionProductLabel              = 0x7f1301cc;
		public static int concessionsAddButtonLabel                 = 0x7f1301cd;
		public static int concessionsAddToCartButtonLabel           = 0x7f1301ce;
		public static int concessionsBadge                          = 0x7f1301cf;
	}
}
