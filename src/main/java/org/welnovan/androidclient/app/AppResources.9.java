package org.welnovan.androidclient.app;

/**
 * This class only nests the string table and declares no fields or methods of its own. Being
 * final, it cannot be subclassed to add tables or shadow this one.
 */
public final class AppResources {

    /**
     * Each entry here is one int per name and nothing more; the name describes an entry, but the
     * field does not hold that content. Names rise in code-point order, with uppercase before
     * underscore and underscore before lowercase. So privacyURL comes before
     * privacy_policy_underlined, seatLeaseErrorGeneric before seat_legend, and
     * showtime_sold_out_indicator before showtimesTitleComingSoon. Values rise strictly in that
     * same order, so no two names share a number. A new entry that keeps both orders has to take a
     * number strictly between its neighbours' values. Where neighbours differ by one there is no
     * room, and the new entry can only go into one of the gaps noted below.
     */
    public static final class string {
        /**
         * These fields are static but not final, so none is a compile-time constant. Each read
         * happens at run time, which means a new value here reaches every reader without
         * recompiling that reader. It also means any class can reassign a field. For the same
         * reason none of these fields can be a case label in a switch, which needs a constant
         * expression; compare them with if/else instead. Within a run of names the value steps by
         * one: planLabel is planInviteSubHeader + 1 = 2131952741.
         */
        public static int planInviteSubHeader = 2131952740;
        public static int planLabel = 2131952741;
        public static int planMessage = 2131952742;
        public static int planOrganizerWhatNowHeader = 2131952743;
        public static int planOrganizerWhatNowLabel = 2131952744;
        public static int planOrganizerWhatNowMessage = 2131952745;
        public static int planPickMoviesHeader = 2131952746;
        public static int planPickMoviesSubHeader = 2131952747;
        public static int planPollCompleting = 2131952748;
        public static int planPollSentMessage = 2131952749;
        public static int planPollSentTitle = 2131952750;
        public static int planPollSubtextClosed = 2131952751;
        public static int planPollSubtextCloses = 2131952752;
        public static int planProductionsEmptyContentMessage = 2131952753;
        public static int planProductionsFooterLabel = 2131952754;
        public static int planResponseDeadlineLabel = 2131952755;
        public static int planResultsClosedHeader = 2131952756;
        public static int planResultsClosedNameHeader = 2131952757;
        public static int planResultsFailedNameHeader = 2131952758;
        public static int planResultsFinalVotes = 2131952759;
        public static int planResultsFindAnotherShowtime = 2131952760;
        public static int planResultsHeader = 2131952761;
        public static int planResultsNameHeader = 2131952762;
        public static int planResultsNameHeaderSubtext = 2131952763;
        public static int planResultsNo = 2131952764;
        public static int planResultsPickMovie = 2131952765;
        public static int planResultsPickShowtime = 2131952766;
        public static int planResultsTellFriends = 2131952767;
        public static int planResultsUnsupportedLocationMessage = 2131952768;
        public static int planResultsViewCurrentRecommendation = 2131952769;
        public static int planResultsWinner = 2131952770;
        public static int planResultsYes = 2131952771;
        public static int planReviewDeadlineTitle = 2131952772;
        public static int planReviewHeader = 2131952773;
        public static int planReviewRank = 2131952774;
        public static int planReviewResponseDeadlineFormat = 2131952775;
        public static int planReviewSubheader = 2131952776;
        public static int planSelectDateHeader = 2131952777;
        public static int planSelectDateSubheader = 2131952778;
        public static int planSendLabel = 2131952779;
        public static int planSendToLabel = 2131952780;
        public static int planStatusHeader = 2131952781;
        public static int planStatusMessage = 2131952782;
        public static int planStatusNoResponseMessage = 2131952783;
        public static int planStatusOpenMessage = 2131952784;
        public static int planStatusOpenRecommendationMessage = 2131952785;
        public static int planThankYouMessage = 2131952786;
        public static int planThankYouTitle = 2131952787;
        public static int planVoteFooterMessage = 2131952788;
        public static int planVoteHeader = 2131952789;
        public static int planVoteNo = 2131952790;
        public static int planVoteNoHeader = 2131952791;
        public static int planVoteNotAvailable = 2131952792;
        public static int planVoteNotVotedHeader = 2131952793;
        public static int planVoteRankHeader = 2131952794;
        public static int planVoteResetVotes = 2131952795;
        public static int planVoteSubmit = 2131952796;
        public static int planVoteSubmitting = 2131952797;
        public static int planVoteUndecidedHeader = 2131952798;
        public static int planVoteVotedHeader = 2131952799;
        public static int planVoteWhenAreYouAvailable = 2131952800;
        public static int planVoteYes = 2131952801;
        public static int planVoteYesHeader = 2131952802;
        public static int please_add_your_ff_pass_identity = 2131952803;
        public static int please_enter_the_6_digit_code_below = 2131952804;
        public static int plf_upsell_banner_description = 2131952805;
        public static int pollResultsWinningShowtimeFormat = 2131952806;
        public static int pollSummaryDateFormat = 2131952807;
        public static int pollSummaryInviteeGroupMessage = 2131952808;
        public static int pollSummaryInviteeMessage = 2131952809;
        public static int pollSummaryOrganizerMessage = 2131952810;
        public static int pollSummaryVotesIn = 2131952811;
        public static int pollTutorialHeader = 2131952812;
        public static int pollTutorialLabel = 2131952813;
        public static int posterStandardAttribute = 2131952814;
        public static int preOrderPickShowtimeFormat = 2131952815;
        public static int priceFree = 2131952816;
        /**
         * The step from priceFree (2131952816) to this field (2131952818) is two, so no field in
         * this class holds 2131952817. An entry sorting between these two names could take that
         * number and keep both orders.
         */
        public static int privacyURL = 2131952818;
        public static int privacy_policy_underlined = 2131952819;
        public static int productionDetailsCastDirector = 2131952820;
        public static int productionDetailsCastHeaderV2 = 2131952821;
        public static int productionDetailsCastProducer = 2131952822;
        public static int productionDetailsCastRuntime = 2131952823;
        public static int productionDetailsCastWriter = 2131952824;
        public static int productionDetailsGoofsHeader = 2131952825;
        public static int productionDetailsGoofsShortWarning = 2131952826;
        public static int productionDetailsGoofsWarning = 2131952827;
        public static int productionDetailsHasSeenIt = 2131952828;
        public static int productionDetailsImdbProvider = 2131952829;
        public static int productionDetailsInfoHeaderV2 = 2131952830;
        public static int productionDetailsMovieDetailsTab = 2131952831;
        public static int productionDetailsPhotoGalleryHeader = 2131952832;
        public static int productionDetailsPhotosHeader = 2131952833;
        public static int productionDetailsQuotesHeader = 2131952834;
        public static int productionDetailsQuotesShortWarning = 2131952835;
        public static int productionDetailsQuotesWarning = 2131952836;
        public static int productionDetailsReleaseDate = 2131952837;
        public static int productionDetailsReviewsAndTagsHeader = 2131952838;
        public static int productionDetailsReviewsTab = 2131952839;
        public static int productionDetailsShowtimesTab = 2131952840;
        public static int productionDetailsSynopsisHeader = 2131952841;
        public static int productionDetailsTriviaHeader = 2131952842;
        public static int productionDetailsTriviaShortWarning = 2131952843;
        public static int productionDetailsTriviaWarning = 2131952844;
        public static int productionDetailsVideoHeaderV2 = 2131952845;
        public static int productionDetailsVideosHeader = 2131952846;
        public static int productionDetailsWantsToSeeIt = 2131952847;
        public static int productionElementCardAction = 2131952848;
        public static int productionFriendsHeader = 2131952849;
        public static int productionPhotoCaption = 2131952850;
        public static int productionStatsReviewsNumReviews = 2131952851;
        public static int production_summary_showtime_auditorium = 2131952852;
        public static int profileAddEmail = 2131952853;
        public static int profileAddPhone = 2131952854;
        public static int profileChangePassword = 2131952855;
        public static int profileConnectedHeader = 2131952856;
        public static int profileEditLabel = 2131952857;
        public static int profileHeader = 2131952858;
        public static int profileMenuCommPref = 2131952859;
        public static int profileMenuDeleteAccount = 2131952860;
        public static int profileMenuGiftCards = 2131952861;
        public static int profileMenuHelp = 2131952862;
        public static int profileMenuLogOut = 2131952863;
        public static int profileMenuMyOrders = 2131952864;
        public static int profileMenuPayment = 2131952865;
        public static int profileNoMoviesInList = 2131952866;
        public static int profileRewards = 2131952867;
        public static int profileSeenHeader = 2131952868;
        public static int profileWatchlistHeader = 2131952869;
        public static int project_id = 2131952870;
        public static int promoCodeErrorExpired = 2131952871;
        public static int promoCodeErrorInvalid = 2131952872;
        public static int promoCodeErrorLimitExhausted = 2131952873;
        public static int promoCodeErrorNotEligible = 2131952874;
        public static int promoGiftCardsMessageAtom = 2131952875;
        public static int promoGiftCardsMessageDefault = 2131952876;
        public static int promoGiftCardsMessageRegal = 2131952877;
        public static int promoGiftCardsPinHint = 2131952878;
        public static int push = 2131952879;
        public static int queue_community_reviews = 2131952880;
        public static int rangeFormat = 2131952881;
        /**
         * Values jump from rangeFormat at 2131952881 to 2131952884 here. No field in this class
         * holds 2131952882 or 2131952883.
         */
        public static int rateConcessionsComment = 2131952884;
        public static int rateConcessionsDescription = 2131952885;
        public static int rateConcessionsHeader = 2131952886;
        public static int rateConcessionsMessageHint = 2131952887;
        public static int rateConcessionsTagsTitleNegative = 2131952888;
        public static int rateConcessionsTagsTitlePositive = 2131952889;
        public static int rate_already_reviewed = 2131952890;
        public static int rate_header = 2131952891;
        public static int rate_header_verified = 2131952892;
        public static int read_all_atom_user_reviews = 2131952893;
        public static int read_less = 2131952894;
        public static int read_more = 2131952895;
        public static int receipt_atom_cash = 2131952896;
        public static int receipt_atom_gift_card = 2131952897;
        public static int receipt_atom_legacy_gift_card = 2131952898;
        public static int receipt_national_gift_card = 2131952899;
        public static int receipt_regal_gift_card = 2131952900;
        public static int recentlyReleasedHeader = 2131952901;
        public static int refund = 2131952902;
        public static int refund_accepted = 2131952903;
        public static int refund_atom_cash_description = 2131952904;
        public static int refund_check = 2131952905;
        public static int refund_legacy_purchase_description = 2131952906;
        public static int refund_original_payment_description = 2131952907;
        public static int regalGiftCardsHeader = 2131952908;
        public static int registerAndOur = 2131952909;
        public static int registerPrivacyPolicy = 2131952910;
        public static int registerSignUpLabel = 2131952911;
        public static int registerTermsOfUse = 2131952912;
        public static int registerYouAgreeToAtoms = 2131952913;
        public static int registerYouAgreeToOur = 2131952914;
        public static int registrationHeader = 2131952915;
        public static int registration_submit_label = 2131952916;
        public static int remove = 2131952917;
        public static int removed_from_favorite_theaters = 2131952918;
        public static int removed_from_watchlist = 2131952919;
        public static int requesting = 2131952920;
        public static int resendTwoFaFailed = 2131952921;
        public static int resending = 2131952922;
        public static int reservedSeatingLetUsKnow = 2131952923;
        public static int reservedSeatingPickSeats = 2131952924;
        public static int reservedSeatingReservingYourSeats = 2131952925;
        public static int reservedSeatingScreen = 2131952926;
        public static int reservedSeatingStillThere = 2131952927;
        public static int reservedSeatingXofYSeatsAssigned = 2131952928;
        public static int reservedSeatingYesImHere = 2131952929;
        public static int reserved_seating_change_showtime_cart_warning = 2131952930;
        public static int reserved_seating_change_showtime_cart_warning_nevermind = 2131952931;
        public static int reserved_seating_change_showtime_cart_warning_yes = 2131952932;
        public static int reserved_seating_change_showtime_no_match = 2131952933;
        public static int reserved_seating_change_showtime_no_match_change = 2131952934;
        public static int reserved_seating_change_showtime_no_match_continue = 2131952935;
        public static int reserved_seating_change_showtime_tooltip = 2131952936;
        public static int reserved_seating_changing_showtimes = 2131952937;
        public static int reserved_seating_reserve_seats = 2131952938;
        public static int resetPasswordChangePassword = 2131952939;
        public static int resetPasswordHeader = 2131952940;
        public static int resetPasswordMessage = 2131952941;
        public static int resetPasswordNewCodeSent = 2131952942;
        public static int resetPasswordNewPassword = 2131952943;
        public static int resetPasswordSendNewCode = 2131952944;
        public static int resetPasswordVerificationCode = 2131952945;
        public static int resettingPassword = 2131952946;
        public static int respondNow = 2131952947;
        public static int results = 2131952948;
        public static int reviewBookButtonLabel = 2131952949;
        public static int reviewCreateReviewFirst = 2131952950;
        public static int reviewGroupBookButtonLabel = 2131952951;
        public static int reviewGroupPurchaseButtonLabel = 2131952952;
        public static int reviewPaymentMethodHeader = 2131952953;
        public static int reviewPollAddMessageDefault = 2131952954;
        public static int reviewPopularTagsHeader = 2131952955;
        public static int reviewProductionAlreadyExistsError = 2131952956;
        public static int reviewProductionHeader = 2131952957;
        public static int reviewPurchaseButtonLabel = 2131952958;
        public static int reviewReceiptAttribute = 2131952959;
        public static int reviewReceiptDiscountLabel = 2131952960;
        public static int reviewReceiptExtraSavingsMessage = 2131952961;
        public static int reviewReceiptHeader = 2131952962;
        public static int reviewReceiptOverallSavings = 2131952963;
        public static int reviewReceiptSectionHeader = 2131952964;
        public static int reviewReceiptTicketsSentToLabel = 2131952965;
        public static int reviewReceiptYourTotalLabel = 2131952966;
        public static int reviewShippingAddressHeader = 2131952967;
        public static int reviewThanksTitle = 2131952968;
        public static int reviewVenueAlreadyExistsError = 2131952969;
        public static int reviewViewFullReview = 2131952970;
        public static int review_section_add_comment = 2131952971;
        public static int review_section_add_tags = 2131952972;
        public static int review_section_create_own_tags = 2131952973;
        public static int review_thanks_got_it = 2131952974;
        public static int rewardProgramCurrentBalance = 2131952975;
        public static int rewardProgramDeletingRewardCard = 2131952976;
        public static int rewardProgramDiscountsApplied = 2131952977;
        public static int rewardProgramSavingRewardCard = 2131952978;
        public static int rewardProgramToNextReward = 2131952979;
        public static int rewardProgramUseBalance = 2131952980;
        public static int rewardProgramsDeleteConfirmation = 2131952981;
        public static int rewardProgramsEmptyContentMessage = 2131952982;
        public static int rewardProgramsInvalidCard = 2131952983;
        public static int rewardProgramsUnsupportedTheater = 2131952984;
        public static int reward_program_add_your_card_number = 2131952985;
        public static int reward_program_add_your_email = 2131952986;
        public static int reward_program_add_your_phone = 2131952987;
        public static int reward_program_amc_message = 2131952988;
        public static int reward_program_create_account_label = 2131952989;
        public static int reward_program_enter_email_hint = 2131952990;
        public static int reward_program_enter_email_message = 2131952991;
        public static int reward_program_enter_number_hint = 2131952992;
        public static int reward_program_enter_number_message = 2131952993;
        public static int reward_program_enter_phone_number_hint = 2131952994;
        public static int reward_program_enter_phone_number_message = 2131952995;
        public static int reward_program_existing_account_label = 2131952996;
        public static int reward_program_your_card_number = 2131952997;
        public static int reward_program_your_email = 2131952998;
        public static int reward_program_your_phone = 2131952999;
        public static int rideshare_label = 2131953000;
        /**
         * Values jump from rideshare_label at 2131953000 to 2131953023 here. No field in this
         * class holds any of the 22 numbers in between.
         */
        public static int save = 2131953023;
        public static int save_to_google_pay = 2131953024;
        public static int save_to_google_pay_error = 2131953025;
        public static int save_to_google_pay_menu = 2131953026;
        public static int screen = 2131953027;
        public static int searchAddressHeader = 2131953028;
        public static int searchLocationSelectorSearchHint = 2131953029;
        public static int searchNoResultsMessage = 2131953030;
        public static int search_list_header_movies = 2131953031;
        public static int search_list_header_venues = 2131953032;
        /**
         * Values jump from search_list_header_venues at 2131953032 to 2131953037 here. No field in
         * this class holds the four numbers 2131953033 to 2131953036.
         */
        public static int seat = 2131953037;
        public static int seatLeaseErrorGeneric = 2131953038;
        public static int seatLeaseErrorInvalidQuantity = 2131953039;
        public static int seatLeaseErrorInventoryUnavailable = 2131953040;
        public static int seatLeaseErrorOfferNotFound = 2131953041;
        public static int seatLeaseErrorProductNotFound = 2131953042;
        public static int seatLeaseErrorSeatUnavailable = 2131953043;
        public static int seatLeaseErrorUnavailableOrRestricted = 2131953044;
        public static int seatLeaseErrorVenueUnreachable = 2131953045;
        public static int seat_legend = 2131953046;
        public static int seat_legend_bottom_text = 2131953047;
        public static int seat_map = 2131953048;
        public static int seeAllButton = 2131953049;
        public static int seeWhatsComingSoon = 2131953050;
        public static int see_all_events = 2131953051;
        public static int see_all_reviews_on_zalsanex = 2131953052;
        public static int see_results = 2131953053;
        public static int select = 2131953054;
        public static int selectLocationHeader = 2131953055;
        public static int select_date = 2131953056;
        public static int select_device_contacts_empty_message = 2131953057;
        public static int select_device_contacts_search_hint = 2131953058;
        /**
         * Values step from select_device_contacts_search_hint at 2131953058 to 2131953060 here. No
         * field in this class holds 2131953059.
         */
        public static int send = 2131953060;
        public static int separator_line = 2131953061;
        public static int settings = 2131953062;
        public static int settingsCommentsLabel = 2131953063;
        public static int settingsCommunicationContactLabel = 2131953064;
        public static int settingsCommunicationHeader = 2131953065;
        public static int settingsCommunicationInvitedLabel = 2131953066;
        public static int settingsCommunicationNotificationLabel = 2131953067;
        public static int settingsCommunicationPollLabel = 2131953068;
        public static int settingsCommunicationSaving = 2131953069;
        public static int settingsEmailFinalReceiptLabel = 2131953070;
        public static int settingsFriendJoinLabel = 2131953071;
        public static int settingsHelpLoading = 2131953072;
        public static int settingsLegalLoading = 2131953073;
        public static int settingsOffersLabel = 2131953074;
        public static int settingsPrivacyPolicyLoading = 2131953075;
        public static int settingsResponsesLabel = 2131953076;
        public static int settingsTidbitsLabel = 2131953077;
        public static int shareAndEarnConfirmation = 2131953078;
        public static int shareAndEarnEmptyMessage = 2131953079;
        public static int shareAndEarnHeader = 2131953080;
        public static int shareAndEarnHeaderClaimed = 2131953081;
        public static int shareAndEarnHeaderIneligible = 2131953082;
        public static int shareAndEarnHeaderPending = 2131953083;
        public static int shareAndEarnInviteButton = 2131953084;
        public static int shareAndEarnInviteHeader = 2131953085;
        public static int shareAndEarnInviteListActionPendingMessage = 2131953086;
        public static int shareAndEarnInviteListMessage = 2131953087;
        public static int shareAndEarnPendingActionHeader = 2131953088;
        public static int shareAndEarnReInviteButton = 2131953089;
        public static int shareAndEarnRewardsBalance = 2131953090;
        public static int shareAndEarnRewardsTitle = 2131953091;
        public static int shareAndEarnSendingInvites = 2131953092;
        public static int share_movie_invite = 2131953093;
        public static int share_movie_trailer_invite = 2131953094;
        public static int share_movie_trailer_tooltip_message = 2131953095;
        public static int share_sheet_title = 2131953096;
        public static int shortcut_mytickets_long_label = 2131953097;
        public static int shortcut_mytickets_short_label = 2131953098;
        public static int shortcut_news_long_label = 2131953099;
        public static int shortcut_news_short_label = 2131953100;
        public static int shortcut_search_movies_long_label = 2131953101;
        public static int shortcut_search_movies_short_label = 2131953102;
        public static int shortcut_theaters_long_label = 2131953103;
        public static int shortcut_theaters_short_label = 2131953104;
        public static int show = 2131953105;
        public static int showtimeApproachingMessage = 2131953106;
        public static int showtimeAttributesTitle = 2131953107;
        public static int showtimeAttributesTitleCaps = 2131953108;
        public static int showtimeListFormatStandard = 2131953109;
        public static int showtimeListTomorrowMessage = 2131953110;
        public static int showtimeListTomorrowTitle = 2131953111;
        public static int showtime_filter_empty_result_movie = 2131953112;
        public static int showtime_filter_empty_result_venue = 2131953113;
        public static int showtime_low_inventory_indicator = 2131953114;
        public static int showtime_sold_out_indicator = 2131953115;
        public static int showtimesTitleComingSoon = 2131953116;
        public static int showtimesTitleNotAvailable = 2131953117;
        public static int showtimes_coming_soon_add_button = 2131953118;
        public static int showtimes_coming_soon_added_button = 2131953119;
        public static int showtimes_confirm_added_to_watch_list_message = 2131953120;
        public static int showtimes_confirm_added_to_watch_list_title = 2131953121;
        public static int showtimes_message_coming_soon = 2131953122;
        public static int showtimes_message_not_available = 2131953123;
        /**
         * Values jump from showtimes_message_not_available at 2131953123 to 2131953126 here. No
         * field in this class holds 2131953124 or 2131953125.
         */
        public static int sign_up = 2131953126;
        public static int singleTicketType = 2131953127;
        public static int skip = 2131953128;
        public static int skip_the_line_by_ordering_your_snacks_in_advance = 2131953129;
        public static int sms = 2131953130;
        public static int sms_data_rates_message = 2131953131;
        public static int sms_subscription_message = 2131953132;
        /**
         * Values jump from sms_subscription_message at 2131953132 to 2131953135 here. No field in
         * this class holds 2131953133 or 2131953134.
         */
        public static int snapchat_activity_name = 2131953135;
        public static int snapchat_key = 2131953136;
        /**
         * Values jump from the previous field at 2131953136 to 2131953141 here. No field in this
         * class holds the four numbers 2131953137 to 2131953140.
         */
        public static int submit = 2131953141;
        /**
         * Names with the subs_ prefix follow submit because "subm" sorts before "subs". Within the
         * prefix, subs_enrollment_gift_end_date precedes subs_enrollment_gifted_megapass because
         * underscore sorts before lowercase e.
         */
        public static int subs_billing_transaction_payment_method = 2131953142;
        public static int subs_bullet_symbol = 2131953143;
        public static int subs_cancel_description_extrasplus = 2131953144;
        public static int subs_cancel_description_megapass = 2131953145;
        public static int subs_checkout_offer_changed_change_extrasplus = 2131953146;
        public static int subs_checkout_offer_changed_change_megapass = 2131953147;
        public static int subs_checkout_offer_changed_dismiss = 2131953148;
        public static int subs_checkout_offer_changed_message_extrasplus = 2131953149;
        public static int subs_checkout_offer_changed_message_megapass = 2131953150;
        public static int subs_enrollment_add_payment = 2131953151;
        public static int subs_enrollment_add_payment_gift_end_date = 2131953152;
        public static int subs_enrollment_button_no_price = 2131953153;
        public static int subs_enrollment_cancel_by = 2131953154;
        public static int subs_enrollment_gift_button_megapass = 2131953155;
        public static int subs_enrollment_gift_end_date = 2131953156;
        public static int subs_enrollment_gifted_megapass = 2131953157;
        public static int subs_enrollment_help_link = 2131953158;
        public static int subs_enrollment_line_item_label = 2131953159;
        public static int subs_enrollment_monthly_charge_message_extrasplus = 2131953160;
        public static int subs_enrollment_monthly_charge_message_megapass = 2131953161;
        public static int subs_enrollment_monthly_charge_message_premium_megapass = 2131953162;
        public static int subs_enrollment_privacy_policy_link = 2131953163;
        public static int subs_enrollment_renewal_date = 2131953164;
        public static int subs_enrollment_renewal_date_item = 2131953165;
        public static int subs_enrollment_success_browse_button = 2131953166;
    }
}
