package org.welnovan.androidclient.app;

/**
 * This final class holds no state of its own, only the nested string table, and it cannot be
 * subclassed.
 */
public final class AppResources {

    /**
     * Every field is public static and not final. None of them is a compile-time constant, so none
     * can be used as a switch case label, and the compiler does not inline them into callers. Each
     * read loads the current value at run time. Any code can assign to these fields, and there is
     * one slot per field per loaded class, so an assignment changes what every later reader sees.
     */
    public static final class string {
        /**
         * Values strictly ascend in declaration order, and the names are in plain character-code
         * order, so the two orders agree. Uppercase letters sort before '_' and '_' sorts before
         * lowercase letters. For example, 'R' (82) sorts before '_' (95), so createRatingHeader
         * gets 2131952113 and create_an_account gets 2131952114. A new entry keeps both orders
         * only if its value falls between its neighbours' values. Every value is positive and well
         * below Integer.MAX_VALUE (2147483647). The largest here, 2131952739, leaves 15530908 of
         * headroom, so adding small offsets cannot overflow.
         */
        public static int concessionsBadgePrefix = 2131952080;
        public static int concessionsCalories = 2131952081;
        public static int concessionsCaloriesRange = 2131952082;
        public static int concessionsCartConfirmRemove = 2131952083;
        public static int concessionsCartSubtotal = 2131952084;
        public static int concessionsCartUpdated = 2131952085;
        public static int concessionsLoading = 2131952086;
        public static int concessionsUpsellBuyButton = 2131952087;
        public static int concessionsUpsellConfirmButton = 2131952088;
        public static int confirm = 2131952089;
        public static int confirm_cvv = 2131952090;
        public static int connect = 2131952091;
        public static int connect_ff_pass = 2131952092;
        public static int connect_with_amazon = 2131952093;
        public static int connect_with_facebook = 2131952094;
        public static int connect_with_google = 2131952095;
        public static int connect_with_snapchat = 2131952096;
        public static int connected = 2131952097;
        public static int connectedAccountsAlreadyConnected = 2131952098;
        public static int contactMethodDialogHeader = 2131952099;
        public static int contactPermissionsDialogMessage = 2131952100;
        public static int contactPermissionsDialogTitle = 2131952101;
        public static int contactPermissionsListMessage = 2131952102;
        public static int contactPermissionsListTitle = 2131952103;
        public static int continue_btn = 2131952104;
        public static int continue_with_amazon = 2131952105;
        public static int continue_with_email = 2131952106;
        public static int continue_with_facebook = 2131952107;
        public static int continue_with_google = 2131952108;
        public static int continue_with_snapchat = 2131952109;
        public static int continue_with_walmart = 2131952110;
        /**
         * Consecutive names do not always differ by one. continue_with_walmart is 2131952110 and
         * this entry is 2131952113, a step of 3. Never derive one id from another by adding an
         * offset; always read the named field.
         */
        public static int createRatingHeader = 2131952113;
        public static int create_an_account = 2131952114;
        public static int create_your_profile = 2131952115;
        public static int credit_balance = 2131952116;
        public static int credit_balance_currency = 2131952117;
        public static int criticsReviews = 2131952118;
        public static int criticsReviewsCount = 2131952119;
        public static int criticsReviewsTab = 2131952120;
        /**
         * critics_reviews and criticsReviews have similar names but distinct values (2131952121
         * and 2131952118). Changing or removing one leaves the other untouched.
         */
        public static int critics_reviews = 2131952121;
        public static int currentLocation = 2131952122;
        public static int customerRewardAppliedNextVisit = 2131952123;
        public static int customerRewardDateFormat = 2131952124;
        public static int customer_service_feedback_subject = 2131952125;
        public static int cvv_confirm_success = 2131952126;
        public static int cvv_confirmation_title = 2131952127;
        public static int cvv_incorrect = 2131952128;
        public static int date = 2131952129;
        public static int dateAndLocationPlaceLookupFailedMessage = 2131952130;
        public static int dateHelperDateFormat = 2131952131;
        public static int dateHelperDayDateFormat = 2131952132;
        public static int dateHelperDayFormat = 2131952133;
        public static int dateHelperDayFormatFull = 2131952134;
        public static int dateHelperDayMonthFormat = 2131952135;
        public static int dateHelperMonthDayFormat = 2131952136;
        public static int dateHelperShortDayFormat = 2131952137;
        public static int datePickerHeader = 2131952138;
        public static int datePickerSubHeader = 2131952139;
        public static int declined = 2131952140;
        public static int default_web_client_id = 2131952143;
        public static int dialogIncorrectTimeMessage = 2131952144;
        public static int dialogNcpIneligible = 2131952145;
        public static int dialogNoNetworkButtonNegativeAndroid10 = 2131952146;
        public static int dialogNoNetworkButtonPositiveAndroid10 = 2131952147;
        public static int dialogNoNetworkMessage = 2131952148;
        public static int dialogNoNetworkMessageAndroid10 = 2131952149;
        public static int dialogNoNetworkTitle = 2131952150;
        public static int dialogUpdateMessage = 2131952151;
        public static int dialogUpdateTitle = 2131952152;
        public static int dialogVerifyTooManyAccounts = 2131952153;
        public static int didn_t_receive_it_send_a_new_code = 2131952154;
        public static int disconnect = 2131952155;
        public static int dislike = 2131952156;
        public static int dismiss = 2131952157;
        public static int distributorRewardProgramConnect = 2131952158;
        public static int distributorRewardProgramConnectMessage = 2131952159;
        public static int distributorRewardProgramDeletingRewardCard = 2131952160;
        public static int distributorRewardProgramDisconnect = 2131952161;
        public static int distributorRewardProgramDisconnectMessage = 2131952162;
        public static int distributorRewardProgramsDeleteConfirmation = 2131952163;
        public static int distributorRewardProgramsLinkError = 2131952164;
        public static int don_t_have_an_atom_account = 2131952165;
        public static int done = 2131952166;
        public static int donotsellURL = 2131952167;
        public static int edit = 2131952169;
        public static int editCreditCardHeader = 2131952170;
        public static int editEmailHeader = 2131952171;
        public static int editEmailLabel = 2131952172;
        public static int editIdentityUpdateLabel = 2131952173;
        public static int editInfo = 2131952174;
        public static int editPhoneHeader = 2131952175;
        public static int editPhoneLabel = 2131952176;
        public static int editProfileEditNameHeader = 2131952177;
        public static int editProfileHeader = 2131952178;
        public static int editProfilePendingVerification = 2131952179;
        public static int email = 2131952180;
        public static int emailVerificationMessage = 2131952181;
        public static int emailVerificationTitle = 2131952182;
        public static int empty_snacks = 2131952183;
        public static int enter_pass_identity = 2131952184;
        public static int entitlementConsumedMessage = 2131952185;
        public static int eventDefaultMessage = 2131952192;
        public static int eventDetailsExpired = 2131952193;
        public static int eventDetailsObfuscatedQRCodeHelpLink = 2131952194;
        public static int eventDetailsObfuscatedQRCodeMessage = 2131952195;
        public static int eventDetailsTutorial = 2131952196;
        public static int eventGroupListMyTicket = 2131952197;
        public static int eventGroupListMyTickets = 2131952198;
        public static int eventHeaderShowtimeStarted = 2131952199;
        public static int eventOrderCanceledMessage = 2131952200;
        public static int eventOrderCancelingOrder = 2131952201;
        public static int eventOrderEmailReceiptAddButton = 2131952202;
        public static int eventOrderEmailReceiptAddTitle = 2131952203;
        public static int eventOrderEmailReceiptButton = 2131952204;
        public static int eventOrderEmailReceiptSentButton = 2131952205;
        public static int eventOrderEmailReceiptVerifyButton = 2131952206;
        public static int eventOrderEmailReceiptVerifyTitle = 2131952207;
        public static int eventOrderGroupSavings = 2131952208;
        public static int eventOrderRefundedMessage = 2131952209;
        public static int eventOrderUnverifiedEmail = 2131952210;
        public static int eventOrderVerifiedEmail = 2131952211;
        public static int eventOrderWhoWhent = 2131952212;
        public static int eventShareMessage = 2131952213;
        public static int event_details_prepare = 2131952214;
        public static int event_details_prepare_submitted = 2131952215;
        public static int event_details_prepare_submitted_pickup_id = 2131952216;
        public static int event_ticket_prepare_my_snack = 2131952217;
        public static int event_ticket_prepare_order_dialog_message = 2131952218;
        public static int event_ticket_prepare_order_dialog_message_confirm = 2131952219;
        public static int event_ticket_prepare_order_dialog_title = 2131952220;
        public static int event_ticket_prepare_order_dialog_title_confirm = 2131952221;
        public static int event_ticket_preparing_order = 2131952222;
        /**
         * The step from event_ticket_preparing_order (2131952222) to this entry (2131952277) is
         * 55. This is the largest jump in the table, so position in the file says nothing about
         * numeric distance. This field and the other key- and id-named entries hold only an int
         * handle, not the text their names suggest.
         */
        public static int facebook_app_id = 2131952277;
        public static int facebook_client_token = 2131952278;
        public static int favoriteTheaters = 2131952282;
        public static int feedbackPromptHappy = 2131952284;
        public static int feedbackPromptHaveMoment = 2131952285;
        public static int feedbackPromptMessage = 2131952286;
        public static int feedbackPromptReviewOnPlay = 2131952287;
        public static int feedbackPromptTitle = 2131952288;
        public static int feedbackPromptUnhappy = 2131952289;
        public static int ff_need_atom_account = 2131952290;
        public static int find_showtimes = 2131952291;
        public static int firebase_database_url = 2131952292;
        public static int firstNameHint = 2131952293;
        /**
         * firstNameHint (2131952293) and first_name_hint (2131952294) are separate entries with
         * separate values. A caller using one is unaffected by edits to the other. lastNameHint
         * and last_name_hint follow the same rule.
         */
        public static int first_name_hint = 2131952294;
        public static int forgotPasswordDescription = 2131952296;
        public static int forgotPasswordHeader = 2131952297;
        public static int formattedTimeUntilDays = 2131952298;
        public static int formattedTimeUntilHours = 2131952299;
        public static int formattedTimeUntilMinutes = 2131952300;
        public static int formattedTimeUntilPassed = 2131952301;
        public static int friendListHeaderSearchHint = 2131952302;
        public static int friends = 2131952303;
        public static int friendsRecentGroupHeader = 2131952304;
        public static int friendsRecentHeader = 2131952305;
        public static int friendsSelectedLabel = 2131952306;
        public static int gateway_search_selector = 2131952307;
        public static int gateway_search_view_text = 2131952308;
        public static int gcm_defaultSenderId = 2131952309;
        public static int general_admission_short = 2131952310;
        public static int general_admission_short_with_count = 2131952311;
        public static int genericErrorMessage = 2131952312;
        public static int giftCardErrorDuplicate = 2131952314;
        public static int giftCardErrorDuplicateAccount = 2131952315;
        public static int giftCardErrorGeneric = 2131952316;
        public static int giftCardErrorInactiveStoredValueCard = 2131952317;
        public static int giftCardErrorInsufficientFunds = 2131952318;
        public static int giftCardErrorInvalidNumber = 2131952319;
        public static int giftCardLowStorageMessage = 2131952320;
        public static int giftCardLowStorageTitle = 2131952321;
        public static int giftCardScanningError = 2131952322;
        /**
         * google_api_key, like the entries that follow it, stores only an int handle here. No
         * string value lives in this class.
         */
        public static int google_api_key = 2131952323;
        public static int google_app_id = 2131952324;
        public static int google_crash_reporting_api_key = 2131952325;
        public static int google_geo_api_id = 2131952326;
        /**
         * The four google_places_id_part entries take the consecutive values 2131952327 through
         * 2131952330. Nothing in this class joins them, so any code that needs all four must read
         * each field.
         */
        public static int google_places_id_part_1 = 2131952327;
        public static int google_places_id_part_2 = 2131952328;
        public static int google_places_id_part_3 = 2131952329;
        public static int google_places_id_part_4 = 2131952330;
        public static int google_server_client_id = 2131952331;
        public static int google_storage_bucket = 2131952332;
        public static int gotIt = 2131952333;
        public static int groupDiscountExplanation = 2131952335;
        public static int groupDiscountTitle = 2131952336;
        public static int have_a_ff_pass = 2131952337;
        public static int have_an_atom_account = 2131952338;
        public static int help = 2131952339;
        public static int helpCenter = 2131952340;
        public static int helpURL = 2131952341;
        public static int homeFilterLabel = 2131952343;
        public static int homeFilterNoSectionLabel = 2131952344;
        public static int homeFilterSearchHint = 2131952345;
        public static int homeFilterSectionsHeader = 2131952346;
        public static int how_to_scan_your_ticket = 2131952347;
        public static int hubGiftCards = 2131952348;
        public static int hubHeader = 2131952349;
        public static int hubHelpCenter = 2131952350;
        public static int hubPendingCount = 2131952351;
        public static int hubRally = 2131952352;
        public static int hubReferral = 2131952353;
        public static int hubTicketsAndInvites = 2131952354;
        public static int invalidCode = 2131952358;
        public static int invitationDecline = 2131952359;
        public static int invitationDeclined = 2131952360;
        public static int invitationDeclinedMessage = 2131952361;
        public static int invitationGoing = 2131952362;
        public static int invitationHeader = 2131952363;
        public static int invitationInvited = 2131952364;
        public static int invitationJoin = 2131952365;
        public static int invitationJoinTheConversation = 2131952366;
        public static int invitationNotGoing = 2131952367;
        public static int invitationSoldOut = 2131952368;
        public static int invitationSummary = 2131952369;
        public static int invitationThanks = 2131952370;
        public static int inviteMessage = 2131952371;
        public static int invite_friends = 2131952372;
        public static int invitedGroudHeader = 2131952373;
        public static int landingPageUpdateMessage = 2131952379;
        public static int lastNameHint = 2131952380;
        public static int last_name_hint = 2131952381;
        public static int learn_more = 2131952382;
        public static int learn_more_about_ff_pass = 2131952383;
        public static int legalURL = 2131952384;
        public static int zalsanex_user_reviews = 2131952385;
        public static int like = 2131952386;
        public static int link_prime_account_close_button = 2131952387;
        public static int link_prime_account_description_login = 2131952388;
        public static int link_prime_account_description_signup = 2131952389;
        public static int link_prime_account_unverified = 2131952390;
        public static int loading = 2131952391;
        public static int locationDateSelector = 2131952392;
        public static int locationDontAskAgainMessage = 2131952393;
        public static int locationFooterAllow = 2131952394;
        public static int locationFooterDismiss = 2131952395;
        public static int locationFooterTitle = 2131952396;
        public static int locationFragmentTitle = 2131952397;
        public static int locationPopupAllow = 2131952398;
        public static int locationPopupDismiss = 2131952399;
        public static int locationPopupTitle = 2131952400;
        public static int locationSelectorNoLocation = 2131952401;
        public static int locationSelectorRecentLocations = 2131952402;
        public static int locationSelectorSearchHint = 2131952403;
        public static int locationServicesEnableHeader = 2131952404;
        public static int locationServicesEnableMessage = 2131952405;
        public static int locationsEmptyContentMessage = 2131952406;
        public static int log_in = 2131952407;
        public static int log_out_confirmation_title = 2131952408;
        public static int login_with_amazon = 2131952409;
        public static int love = 2131952410;
        public static int maintenanceDefaultDescription = 2131952485;
        public static int makeTonightAMovieNightCTA = 2131952486;
        public static int manage_your_order = 2131952487;
        public static int meh = 2131952510;
        public static int menuAddToWatchlist = 2131952511;
        public static int menuRemoveFromWatchlist = 2131952512;
        public static int menuReviewLikeReview = 2131952513;
        public static int menuReviewReport = 2131952514;
        public static int menuShareMovie = 2131952515;
        public static int merchandiseLoading = 2131952516;
        public static int messageBoardHint = 2131952517;
        public static int messagingTitle = 2131952518;
        public static int metacriticReviewLoading = 2131952520;
        public static int metacriticReviewsHeader = 2131952521;
        public static int metacriticScore = 2131952522;
        public static int metacriticTBD = 2131952523;
        /**
         * A name that is a prefix of another sorts first. metacriticTBD (2131952523) therefore
         * comes directly before metacriticTBD_Uppercase (2131952524).
         */
        public static int metacriticTBD_Uppercase = 2131952524;
        public static int missingRequiredModifier = 2131952525;
        public static int moviegoers_are_saying = 2131952526;
        public static int movies_i_have_seen_title = 2131952527;
        public static int movies_i_have_seen_title_count = 2131952528;
        public static int myAvailableRewards = 2131952591;
        public static int myConnectedAccounts = 2131952592;
        public static int myEventsAwaitingHeader = 2131952593;
        public static int myEventsEventsHeader = 2131952594;
        public static int myEventsHeader = 2131952595;
        public static int myEventsMyTicketsHeader = 2131952596;
        public static int myEventsNoResultsMessage = 2131952597;
        public static int myEventsPollsHeader = 2131952598;
        public static int myOrdersEmptyContentMessage = 2131952599;
        public static int myOrdersHeader = 2131952600;
        public static int myProfile = 2131952601;
        public static int myTicketsAndInvites = 2131952602;
        public static int my_atom_cash = 2131952603;
        public static int my_atom_cash_balance_loading = 2131952604;
        public static int my_atom_cash_balance_multiple = 2131952605;
        public static int my_atom_cash_balance_single = 2131952606;
        public static int my_watch_list_title = 2131952607;
        public static int my_watch_list_title_count = 2131952608;
        public static int nearby = 2131952610;
        public static int nearbyTheaters = 2131952611;
        public static int need_help = 2131952612;
        public static int next = 2131952613;
        public static int next_30_days = 2131952614;
        public static int next_7_days = 2131952615;
        public static int no = 2131952616;
        public static int noReviews = 2131952617;
        public static int noReviewsIndicator = 2131952618;
        public static int noThanks = 2131952619;
        /**
         * no_button follows noThanks because 'T' (84) sorts before '_' (95). That gives 2131952619
         * for noThanks and 2131952620 for no_button. The shortest name, no, comes first at
         * 2131952616.
         */
        public static int no_button = 2131952620;
        public static int no_current_showtimes = 2131952621;
        public static int notificationDialogTitle = 2131952623;
        public static int notificationsEmptyLabel = 2131952624;
        public static int notify_venue_available = 2131952625;
        public static int notify_venue_available_selected = 2131952626;
        public static int notify_venue_available_selected_confirm_message = 2131952627;
        public static int notify_venue_available_selected_confirm_title = 2131952628;
        public static int notify_venue_ticketing_unavailable = 2131952629;
        public static int notify_venue_view_nearby_theaters = 2131952630;
        public static int now = 2131952631;
        public static int ok = 2131952632;
        public static int on = 2131952633;
        public static int open_in_maps = 2131952634;
        public static int or = 2131952635;
        public static int orderConcessionsInfoMessage = 2131952636;
        public static int orderConcessionsInfoTitle = 2131952637;
        public static int orderErrorCapLimitReached = 2131952638;
        public static int orderErrorClosedPayPal = 2131952639;
        public static int orderErrorCreateEvent = 2131952640;
        public static int orderErrorCurrencyMismatch = 2131952641;
        public static int orderErrorDuplicateRequestId = 2131952642;
        public static int orderErrorEventClosed = 2131952643;
        public static int orderErrorExpiredCreditCard = 2131952644;
        public static int orderErrorFraudDetected = 2131952645;
        public static int orderErrorGenericPaymentMethod = 2131952646;
        public static int orderErrorInsufficientFunds = 2131952647;
        public static int orderErrorInvalidAddress = 2131952648;
        public static int orderErrorInvalidCVV = 2131952649;
        public static int orderErrorInvalidCardNumber = 2131952650;
        public static int orderErrorInvalidDeliveryTime = 2131952651;
        public static int orderErrorInvalidExpirationDate = 2131952652;
        public static int orderErrorInvalidPayPal = 2131952653;
        public static int orderErrorInvalidProduct = 2131952654;
        public static int orderErrorInvalidQuantity = 2131952655;
        public static int orderErrorInvalidRewardProgramNumber = 2131952656;
        public static int orderErrorInvalidSeatSection = 2131952657;
        public static int orderErrorInvalidShowtime = 2131952658;
        public static int orderErrorInventoryUnavailable = 2131952659;
        public static int orderErrorMarketplaceIdMismatch = 2131952660;
        public static int orderErrorMissingAddress = 2131952661;
        public static int orderErrorMissingExternalPaymentInfo = 2131952662;
        public static int orderErrorMissingVerifiedPhone = 2131952663;
        public static int orderErrorOrderCanceled = 2131952664;
        public static int orderErrorPaymentInstrumentNotFound = 2131952665;
        public static int orderErrorProductNotFound = 2131952666;
        public static int orderErrorQuantityUnavailable = 2131952667;
        public static int orderErrorRestrictedSeat = 2131952668;
        public static int orderErrorSeatUnavailable = 2131952669;
        public static int orderErrorSettlementStarted = 2131952670;
        public static int orderErrorShowtimeCanceled = 2131952671;
        public static int orderErrorVendorExperience = 2131952672;
        public static int orderErrorVenueUnreachable = 2131952673;
        public static int orderErrorWallet = 2131952674;
        /**
         * orderErrordAddressNotAllowed sorts after orderErrorWallet because 'd' (100) comes after
         * 'W' (87). Renaming this field to different letters would move its place in the name
         * order, which would no longer match its value.
         */
        public static int orderErrordAddressNotAllowed = 2131952675;
        public static int orderFailureServiceException = 2131952676;
        public static int orderLeaseErrorVendorEmbargo = 2131952677;
        public static int orderReviewHeader = 2131952678;
        public static int orderTimeout = 2131952679;
        public static int orderUpdateSuccessMessage = 2131952680;
        /**
         * Every camel-case orderError and orderUpdate name sorts before the snake-case order_
         * names, because 'U' (85) and other uppercase letters precede '_' (95).
         * orderUpdateSuccessMessage (2131952680) directly precedes
         * order_error_payment_method_not_supported (2131952681).
         */
        public static int order_error_payment_method_not_supported = 2131952681;
        public static int order_error_promotion_declined = 2131952682;
        public static int order_success_ad_view_receipt = 2131952683;
        public static int order_success_join_dismiss = 2131952684;
        public static int order_success_join_message = 2131952685;
        public static int order_success_message = 2131952686;
        public static int order_success_message_ad = 2131952687;
        public static int order_success_share_showtime_button = 2131952688;
        public static int order_success_share_to_snap_button = 2131952689;
        public static int order_success_share_to_snap_message = 2131952690;
        public static int order_success_share_to_snap_short_button = 2131952691;
        public static int order_success_title = 2131952692;
        public static int order_success_uppercase_title = 2131952693;
        public static int otpRateLimitingReached = 2131952694;
        public static int passes_are_sold_directly_by_ff = 2131952695;
        public static int password_min = 2131952696;
        public static int past_showtime_refund_description = 2131952698;
        public static int past_showtimes = 2131952699;
        public static int paymentMethodCardHeader = 2131952704;
        public static int paymentMethodCardMask = 2131952705;
        public static int paymentMethodDefaultHeader = 2131952706;
        public static int paymentMethodEndingIn = 2131952707;
        public static int paymentMethodExpirationHint = 2131952708;
        public static int paymentMethodPrimaryHeader = 2131952709;
        public static int paymentMethodRemoveMessage = 2131952710;
        public static int paymentMethodRemovingCreditCard = 2131952711;
        public static int paymentMethodSavingCreditCard = 2131952712;
        /**
         * paymentMethodsHeader (2131952713) is the last camel-case entry before payment_method_add
         * (2131952714). paymentMethodPrimaryHeader (2131952709) and payment_method_primary_header
         * (2131952725) are distinct ids, so each must be updated on its own.
         */
        public static int paymentMethodsHeader = 2131952713;
        public static int payment_method_add = 2131952714;
        public static int payment_method_add_card = 2131952715;
        public static int payment_method_amazon_pay = 2131952716;
        public static int payment_method_area_code_hint = 2131952717;
        public static int payment_method_credit_card = 2131952718;
        public static int payment_method_cvv_hint = 2131952719;
        public static int payment_method_google_pay = 2131952720;
        public static int payment_method_header = 2131952721;
        public static int payment_method_last_four = 2131952722;
        public static int payment_method_number_hint = 2131952723;
        public static int payment_method_paypal = 2131952724;
        public static int payment_method_primary_header = 2131952725;
        public static int payment_method_primary_label = 2131952726;
        public static int payment_method_secure_message_two_lines = 2131952727;
        public static int payment_method_selector_header = 2131952728;
        public static int payment_method_venmo = 2131952729;
        public static int pendingOrderMessage = 2131952730;
        public static int phoneCancelMessage = 2131952731;
        public static int phoneContinueLabel = 2131952732;
        public static int phoneHeader = 2131952733;
        public static int phoneLabel = 2131952734;
        public static int pickAShowtimeHeader = 2131952735;
        public static int pick_showtime_attribute_header = 2131952736;
        public static int planAddMessage = 2131952737;
        public static int planExpiredMessage = 2131952738;
        public static int planInviteHeader = 2131952739;
    }

}
