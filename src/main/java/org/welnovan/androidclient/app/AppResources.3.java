package org.welnovan.androidclient.app;

/**
 * Holds integer resource handles in three nested groups. Each group's values sit in their own
 * range: drawable spans 2131231618 to 2131231679, font spans 2131296256 to 2131296281, and id
 * spans 2131361796 to 2131362459. The ranges don't overlap, so any value shown here belongs to
 * exactly one group. Keep that true when adding entries, or a number could no longer be traced
 * back to its group.
 */
public final class AppResources {
    /**
     * Font handles are listed in name order, and their values rise with that order. A new entry
     * needs a number not already used in this group.
     */
    public static final class font {
        /**
         * The private constructor stops anyone creating an instance, so the class is reached only
         * through its static fields.
         */
        private font() {}
        /**
         * None of these fields is final, so none is a compile-time constant. They can't be used as
         * switch case labels, and each use reads the field at run time. An assignment anywhere in
         * the process changes the value for every later reader.
         */
        public static int galano_grotesque_semibold = 2131296256;
        public static int montserrat = 2131296257;
        public static int montserrat_black = 2131296258;
        public static int montserrat_bold = 2131296259;
        public static int montserrat_extrabold = 2131296260;
        public static int montserrat_extralight = 2131296261;
        public static int montserrat_light = 2131296262;
        public static int montserrat_medium = 2131296263;
        public static int montserrat_regular = 2131296264;
        public static int montserrat_semibold = 2131296265;
        /**
         * Values here aren't fully contiguous. montserrat_thin is 2131296266 and source_sans_pro
         * is 2131296269, a difference of 3. That leaves 2131296267 and 2131296268 unassigned in
         * this group. Don't infer a font's handle by adding an offset to its neighbour.
         */
        public static int montserrat_thin = 2131296266;
        /**
         * This is the second family in the group. Its values run from 2131296269 to 2131296281
         * with no gaps. That gives 13 entries: source_sans_pro plus twelve weight and style
         * variants.
         */
        public static int source_sans_pro = 2131296269;
        public static int sourcesanspro_black = 2131296270;
        public static int sourcesanspro_blackitalic = 2131296271;
        public static int sourcesanspro_bold = 2131296272;
        public static int sourcesanspro_bolditalic = 2131296273;
        public static int sourcesanspro_extralight = 2131296274;
        public static int sourcesanspro_extralightitalic = 2131296275;
        public static int sourcesanspro_light = 2131296276;
        public static int sourcesanspro_lightitalic = 2131296277;
        public static int sourcesanspro_regular = 2131296278;
        public static int sourcesanspro_regularitalic = 2131296279;
        public static int sourcesanspro_semibold = 2131296280;
        public static int sourcesanspro_semibolditalic = 2131296281;
    }

    /**
     * View id handles. Unlike font and drawable, this class declares no constructor, so it gets
     * Java's default public one. Entries are sorted by name, and the values increase along that
     * order throughout.
     */
    public static final class id {
        /**
         * These three names start with capitals, so they sort ahead of every lowercase name and
         * carry the lowest values in the group. Dark is 2131361796, Light is 2131361798 and
         * TAG_INDEX is 2131361806. Because callers can only tell entries apart by number, each
         * value must stay unique within the group.
         */
        public static int Dark = 2131361796;
        public static int Light = 2131361798;
        /**
         * TAG_INDEX is an id handle like the rest, even though its name is in upper case. It is a
         * mutable static int, not a constant.
         */
        public static int TAG_INDEX = 2131361806;
        public static int aListManagement = 2131361809;
        public static int acceptButton = 2131361812;
        public static int acceptTermsCheckBox = 2131361813;
        public static int accessContactsLabel = 2131361814;
        public static int accessTicketsImageView = 2131361815;
        public static int accountFooter = 2131361849;
        public static int accountLogin = 2131361850;
        public static int accountRegister = 2131361851;
        public static int action = 2131361852;
        public static int actionButtons = 2131361854;
        public static int actionButtonsContainer = 2131361855;
        /**
         * Names with underscores sort by character code along with the camel-case names. That is
         * why action_close (2131361866) falls after actionButtonsContainer (2131361855) and before
         * activePaymentMethod (2131361884).
         */
        public static int action_close = 2131361866;
        public static int action_like = 2131361871;
        public static int action_report = 2131361877;
        public static int action_search = 2131361878;
        public static int action_seat_legend = 2131361879;
        public static int action_share = 2131361880;
        public static int action_watchlist = 2131361882;
        public static int activePaymentMethod = 2131361884;
        public static int addCardExpDate = 2131361887;
        public static int addConcessionsHeader = 2131361888;
        public static int addCustomTagButton = 2131361889;
        public static int addFundsButton = 2131361890;
        public static int addFundsIcon = 2131361891;
        public static int addFundsLabel = 2131361892;
        public static int addFundsMessage = 2131361893;
        public static int addMoviesToListText = 2131361894;
        public static int addPaymentMethodButton = 2131361895;
        public static int addSnackBtn = 2131361896;
        public static int addTicketButton = 2131361897;
        public static int address = 2131361898;
        public static int addressLine1 = 2131361899;
        public static int addressLine2 = 2131361900;
        public static int addressLine3 = 2131361901;
        public static int advertisementLabel = 2131361904;
        public static int agePolicyLink = 2131361906;
        public static int aiSummaryView = 2131361907;
        public static int alignView = 2131361909;
        public static int alternateShowtimes = 2131361913;
        public static int amazonButton = 2131361915;
        public static int amazonPayButton = 2131361916;
        public static int amazonPayLogo = 2131361917;
        public static int amazonPrimeLogo = 2131361918;
        public static int amexLogo = 2131361919;
        public static int amount = 2131361920;
        public static int andPrivacy = 2131361922;
        public static int appBarScroll = 2131361933;
        public static int areaCategoryHeader = 2131361935;
        public static int areaCode = 2131361936;
        public static int arrow = 2131361937;
        public static int atomBalanceHeader = 2131361940;
        public static int atomCreditAction = 2131361941;
        public static int atomCreditBalance = 2131361942;
        public static int atomCreditButton = 2131361943;
        public static int atomCreditDescription = 2131361944;
        public static int atomCreditHeader = 2131361945;
        public static int atomCreditIcon = 2131361946;
        public static int atomCreditLabel = 2131361947;
        public static int atomCreditLegal = 2131361948;
        public static int atomCreditLoadingIndicator = 2131361949;
        public static int atomCreditLogo = 2131361950;
        public static int atomCreditMessage = 2131361951;
        public static int atomCreditPreloadDescription = 2131361952;
        public static int atomCreditPreloadLabel = 2131361953;
        public static int atomCreditPreloadPrice = 2131361954;
        public static int atomCreditProductsList = 2131361955;
        public static int atomCreditSwitch = 2131361956;
        public static int atomCreditTitle = 2131361957;
        public static int melreRixAppbarLayout = 2131361958;
        public static int melreRixCategoryWidgetCloseBtn = 2131361959;
        public static int melreRixCategoryWidgetComedyBtn = 2131361960;
        public static int melreRixCategoryWidgetContainer = 2131361961;
        public static int melreRixCategoryWidgetDescription = 2131361962;
        public static int melreRixCategoryWidgetFoodBtn = 2131361963;
        public static int melreRixCategoryWidgetMusicBtn = 2131361964;
        public static int melreRixCategoryWidgetSeeAllBtn = 2131361965;
        public static int melreRixCategoryWidgetTitle = 2131361966;
        public static int melreRixCollapsingToolbar = 2131361967;
        public static int melreRixCurrentLocationButton = 2131361968;
        public static int melreRixDateDownIcon = 2131361969;
        public static int melreRixDateHeader = 2131361970;
        public static int melreRixDatePicker = 2131361971;
        public static int melreRixDescriptionOverlay = 2131361972;
        public static int melreRixDetailAddress = 2131361973;
        public static int melreRixDetailBottombar = 2131361974;
        public static int melreRixDetailBuyButton = 2131361975;
        public static int melreRixDetailCategories = 2131361976;
        public static int melreRixDetailCollapsingToolbar = 2131361977;
        public static int melreRixDetailContent = 2131361978;
        public static int melreRixDetailDescription = 2131361979;
        public static int melreRixDetailDescriptionTitle = 2131361980;
        public static int melreRixDetailExploreEvents = 2131361981;
        public static int melreRixDetailExploreSubtitle = 2131361982;
        public static int melreRixDetailExploreTitle = 2131361983;
        public static int melreRixDetailHeader = 2131361984;
        public static int melreRixDetailImageContainer = 2131361985;
        public static int melreRixDetailInfo = 2131361986;
        public static int melreRixDetailLocationTitle = 2131361987;
        public static int melreRixDetailLogoImage = 2131361988;
        public static int melreRixDetailMap = 2131361989;
        public static int melreRixDetailOpenMap = 2131361990;
        public static int melreRixDetailPrice = 2131361991;
        public static int melreRixDetailReadMore = 2131361992;
        public static int melreRixDetailScroll = 2131361993;
        public static int melreRixDetailSeparator = 2131361994;
        public static int melreRixDetailSource = 2131361995;
        public static int melreRixDetailTitle = 2131361996;
        public static int melreRixDetailToolbarTitle = 2131361997;
        public static int melreRixDetailVenue = 2131361998;
        public static int melreRixEventsAppbarLayout = 2131361999;
        public static int melreRixHeader = 2131362000;
        public static int melreRixInfoDate = 2131362001;
        public static int melreRixInfoDateTitle = 2131362002;
        public static int melreRixInfoLocation = 2131362003;
        public static int melreRixInfoLocationTitle = 2131362004;
        public static int melreRixInfoOtherSeries = 2131362005;
        public static int melreRixInfoVenue = 2131362006;
        public static int melreRixLayoutToggle = 2131362007;
        public static int melreRixList = 2131362008;
        public static int melreRixListItemCategory = 2131362009;
        public static int melreRixListItemDate = 2131362010;
        public static int melreRixListItemIcon = 2131362011;
        public static int melreRixListItemIconContainer = 2131362012;
        public static int melreRixListItemPrice = 2131362013;
        public static int melreRixListItemTitle = 2131362014;
        public static int melreRixLocation = 2131362015;
        public static int melreRixLocationHeader = 2131362016;
        public static int melreRixLocationPicker = 2131362017;
        public static int melreRixLocationToolbarHeader = 2131362018;
        public static int melreRixLocationToolbarPicker = 2131362019;
        public static int melreRixNoResultsDescription = 2131362020;
        public static int melreRixNoResultsTitle = 2131362021;
        public static int melreRixToolbarBackground = 2131362022;
        public static int atomEventsContent = 2131362023;
        public static int atomEventsMap = 2131362024;
        public static int atomEventsSearchHereButton = 2131362025;
        public static int atomGiftCardsHeader = 2131362026;
        public static int atomHeader = 2131362027;
        public static int atomLogo = 2131362028;
        public static int atomLogoImageView = 2131362029;
        public static int atomNumReviews = 2131362030;
        public static int atomReviewStars = 2131362031;
        public static int atomUserReviewsDivider = 2131362032;
        public static int atomUserReviewsHeaderRow = 2131362033;
        public static int atomUserReviewsHistogramContainer = 2131362034;
        public static int atomUserReviewsRecycler = 2131362035;
        public static int atomUserReviewsSection = 2131362036;
        public static int atomUserReviewsTagsContainer = 2131362037;
        public static int atomUserReviewsTitle = 2131362038;
        public static int atomVerifiedBadge = 2131362039;
        public static int atomgiftcardsLogo = 2131362040;
        public static int attendees = 2131362041;
        public static int attributeLabel = 2131362042;
        public static int attributeLogo = 2131362043;
        public static int attributionText = 2131362044;
        public static int auditorium = 2131362045;
        public static int auditoriumId = 2131362046;
        public static int availabilityHeader = 2131362052;
        public static int availableRewardsLayout = 2131362053;
        public static int availableVenuesHeader = 2131362054;
        public static int availableVenuesList = 2131362055;
        public static int availableVenuesSection = 2131362056;
        public static int available_accounts_container = 2131362057;
        public static int avatar = 2131362058;
        public static int avatarContainer = 2131362059;
        public static int avatarImage = 2131362060;
        public static int averageRating = 2131362061;
        public static int averageRatingBadge = 2131362062;
        public static int averageRatingText = 2131362063;
        public static int backdrop = 2131362065;
        public static int background = 2131362066;
        public static int backgroundGradient = 2131362067;
        public static int balanceContent = 2131362068;
        public static int balanceLoadingSpinner = 2131362069;
        public static int bannerContainer = 2131362070;
        public static int bg_dim_view = 2131362077;
        public static int billingDetailsLink = 2131362078;
        public static int billingDetailsList = 2131362079;
        public static int billingTransactionAmount = 2131362080;
        public static int billingTransactionDate = 2131362081;
        public static int billingTransactionError = 2131362082;
        public static int billingTransactionPayment = 2131362083;
        public static int bookLogo = 2131362085;
        public static int bookTitle = 2131362086;
        public static int bottomPanel = 2131362089;
        public static int browseContactsButton = 2131362097;
        public static int browseMoviesButton = 2131362098;
        public static int browseNewButton = 2131362099;
        public static int browseNewReleasesButton = 2131362100;
        public static int bulletSymbol = 2131362106;
        public static int bulletText = 2131362107;
        public static int businessRadioButton = 2131362108;
        public static int buttonBarrier = 2131362110;
        public static int buttonContainer = 2131362111;
        public static int buttonContent = 2131362112;
        public static int buyButton = 2131362114;
        public static int byline = 2131362118;
        public static int cameraCloseButton = 2131362121;
        public static int cancelLabel = 2131362122;
        public static int cancelLogo = 2131362123;
        public static int cancelMessage = 2131362124;
        public static int cancelOrderBtn = 2131362125;
        public static int cancelOrderButton = 2131362126;
        public static int cancelOrderMessage = 2131362127;
        public static int cancelPlanLink = 2131362128;
        public static int cancelTitle = 2131362129;
        public static int cancelVerificationButton = 2131362130;
        public static int cancellationMessageContainer = 2131362133;
        public static int cardAction = 2131362134;
        public static int cardLogoContainer = 2131362135;
        public static int cardTitle = 2131362136;
        /**
         * The five star ids take consecutive values, 2131362137 through 2131362141. Nothing here
         * declares that spacing as a rule, though. Reference each star by its own field rather
         * than by arithmetic on card_star1.
         */
        public static int card_star1 = 2131362137;
        public static int card_star2 = 2131362138;
        public static int card_star3 = 2131362139;
        public static int card_star4 = 2131362140;
        public static int card_star5 = 2131362141;
        public static int cartButton = 2131362143;
        public static int cartButtonContainer = 2131362144;
        public static int cartButtonText = 2131362145;
        public static int cartIcon = 2131362146;
        public static int cartLabelText = 2131362147;
        public static int cartTotal = 2131362148;
        public static int cartTotalText = 2131362149;
        public static int cast = 2131362150;
        public static int castAndInfo = 2131362151;
        public static int castCard = 2131362152;
        public static int castHeaderLayout = 2131362153;
        public static int castHeaderSeparator = 2131362154;
        public static int castImage = 2131362155;
        public static int castName = 2131362156;
        public static int castSummary = 2131362157;
        public static int categoryButtonContainer = 2131362158;
        public static int categoryDate = 2131362159;
        public static int categoryDateButton = 2131362160;
        public static int categoryOptions = 2131362161;
        public static int categoryPicker = 2131362162;
        public static int categoryTextView = 2131362163;
        public static int centerDottedText = 2131362166;
        public static int characterName = 2131362173;
        public static int checkboxOption = 2131362175;
        public static int chooseDateButton = 2131362177;
        public static int clearQueryButton = 2131362181;
        public static int closeBtn = 2131362187;
        public static int closeButton = 2131362188;
        public static int closeLabel = 2131362189;
        /**
         * There is a wide jump here. closeLabel is 2131362189 and comingSoonSection is 2131362310,
         * a difference of 121. Numbers between them aren't assigned in this group, so a value in
         * that range won't match any field shown.
         */
        public static int comingSoonSection = 2131362310;
        public static int comingSoonVenuesHeader = 2131362311;
        public static int comingSoonVenuesList = 2131362312;
        public static int comingSoonVenuesSubHeader = 2131362313;
        public static int commPrefsButton = 2131362314;
        public static int commPrefsIcon = 2131362315;
        public static int comments = 2131362316;
        public static int communityCountContainer = 2131362317;
        public static int communityLabel = 2131362318;
        public static int companyLinks = 2131362319;
        public static int concessionAddonsAddedContainer = 2131362322;
        public static int concessionAddonsContainer = 2131362323;
        public static int concessionAddonsHeader = 2131362324;
        public static int concessionBadges = 2131362325;
        public static int concessionCalories = 2131362326;
        public static int concessionDescription = 2131362327;
        public static int concessionIcon = 2131362328;
        public static int concessionNotes = 2131362329;
        public static int concessionNotesContainer = 2131362330;
        public static int concessionOptionsContainer = 2131362331;
        public static int concession_upsell_frame = 2131362332;
        public static int concessionsDiscount = 2131362333;
        public static int concessionsDiscountDivider = 2131362334;
        public static int concessionsDiscountDividerBottom = 2131362335;
        public static int concessionsDiscountExclusion = 2131362336;
        public static int concessionsDiscountLabel = 2131362337;
        public static int concessionsDiscountLabel2 = 2131362338;
        public static int concessionsDiscountLogo = 2131362339;
        public static int concessionsDiscountTitle = 2131362340;
        public static int concessionsIntro = 2131362341;
        public static int concessionsLogo = 2131362342;
        public static int concessionsPremiumLogo = 2131362343;
        public static int concessionsPremiumTitle = 2131362344;
        public static int concessionsTarget = 2131362345;
        public static int concessionsTitle = 2131362346;
        public static int confirmBtn = 2131362347;
        public static int confirmCvvAction = 2131362348;
        public static int confirmLoading = 2131362349;
        public static int confirmSnackBtn = 2131362350;
        public static int connectedAccountsContent = 2131362354;
        public static int connectedAccountsDivider = 2131362355;
        public static int connectedAccountsTitleText = 2131362356;
        public static int connected_account_icon = 2131362357;
        public static int connected_accounts_container = 2131362358;
        public static int constraintContainer = 2131362360;
        public static int contact = 2131362362;
        public static int contactAvatar = 2131362363;
        public static int contactButtonContainer = 2131362364;
        public static int contactIdentity = 2131362365;
        public static int contactMethod = 2131362366;
        public static int contactMethods = 2131362367;
        public static int contactName = 2131362368;
        public static int contactSection = 2131362369;
        public static int contactSectionGuideline = 2131362370;
        public static int contactsContent = 2131362371;
        public static int contactsList = 2131362372;
        public static int contactsPermission = 2131362373;
        public static int contactsPermissionButton = 2131362374;
        public static int contactsPermissionSection = 2131362375;
        public static int container = 2131362376;
        public static int containerView = 2131362377;
        /**
         * container_for_wallets (2131362378) sits between containerView (2131362377) and content
         * (2131362379). This follows the character-code order of the underscore against the
         * following letters, not a word-by-word reading.
         */
        public static int container_for_wallets = 2131362378;
        public static int content = 2131362379;
        public static int contentContainer = 2131362380;
        public static int contentScrollView = 2131362382;
        public static int contentText = 2131362383;
        public static int contentView = 2131362384;
        public static int content_message = 2131362385;
        public static int content_title = 2131362386;
        public static int continueButton = 2131362388;
        public static int continueWithWalmartButton = 2131362389;
        public static int countDownContainer = 2131362395;
        public static int createRatingLabel = 2131362398;
        public static int creativeImage = 2131362399;
        public static int creditBalanceAmount = 2131362401;
        public static int creditBalanceAmountCurrency = 2131362402;
        public static int creditBalanceTitle = 2131362403;
        public static int creditBalances = 2131362404;
        public static int creditCardSection = 2131362405;
        public static int criticsReviewsCount = 2131362406;
        public static int criticsReviewsHeader = 2131362407;
        public static int criticsReviewsSummary = 2131362408;
        public static int ctaButton = 2131362409;
        public static int ctaGetTicketsButton = 2131362410;
        public static int currencyDisclaimer = 2131362411;
        public static int currencyHeader = 2131362412;
        public static int currencyLabel = 2131362413;
        public static int currencySelector = 2131362414;
        public static int customTagInput = 2131362418;
        public static int cvv = 2131362420;
        public static int cvvCardView = 2131362421;
        public static int cvvConfirmationLayout = 2131362422;
        public static int cvvConfirmationStatusTextView = 2131362423;
        public static int cvvHeader = 2131362424;
        public static int cvvIcon = 2131362425;
        public static int dataRateSeparatorLineView = 2131362428;
        public static int dataRatesTextView = 2131362429;
        public static int date = 2131362430;
        public static int dateContainer = 2131362431;
        public static int dateDay = 2131362432;
        public static int dateLabel = 2131362433;
        public static int dateMonth = 2131362434;
        public static int datePicker = 2131362435;
        public static int datePickerContainer = 2131362436;
        public static int datePickerOptions = 2131362437;
        public static int dateSelector = 2131362438;
        public static int dateWeekDay = 2131362439;
        public static int day = 2131362441;
        public static int dayLabel = 2131362442;
        public static int dayMonthLabel = 2131362443;
        public static int daysContainer = 2131362444;
        public static int declineButton = 2131362447;
        public static int defaultCardToggle = 2131362449;
        public static int defaultShowtimeAttribute = 2131362450;
        public static int deleteAccountButton = 2131362452;
        public static int deleteAccountIcon = 2131362453;
        public static int deliveryInfo = 2131362454;
        public static int deliveryTime = 2131362455;
        public static int deliveryType = 2131362456;
        /**
         * description is the highest id value listed, 2131362459. It still falls below the font
         * group's range only in the sense of name order, not number: all id values are above every
         * font and drawable value.
         */
        public static int description = 2131362459;
    }

    /**
     * Drawable handles. This group's values are the lowest of the three. The first entry,
     * 2131231618, is below font's lowest value, 2131296256, by 64638. As in font, the private
     * constructor allows only static access.
     */
    public static final class drawable {
        private drawable() {}
        /**
         * The listed entries start partway through the alphabet, at subs_. Their values still
         * begin at 2131231618 and rise in name order from there.
         */
        public static int subs_plan_logo_states_megapass = 2131231618;
        public static int subs_plan_status_logo_extrasplus = 2131231619;
        public static int subs_plans_background_extrasplus = 2131231620;
        public static int subs_plans_background_megapass = 2131231621;
        public static int subs_plans_enrollment_background_extrasplus = 2131231622;
        public static int subs_program_details_video_background = 2131231623;
        public static int subs_program_logo_extrasplus = 2131231624;
        public static int subs_program_logo_megapass = 2131231625;
        public static int subs_program_logo_premium_megapass = 2131231626;
        public static int subs_qr_code_discount_badge_background_extrasplus = 2131231627;
        public static int subs_qr_code_discount_badge_background_megapass = 2131231628;
        public static int subs_toggle_stripe_background_extrasplus = 2131231629;
        public static int subs_toggle_stripe_background_megapass = 2131231630;
        public static int subs_venue_item_background = 2131231631;
        public static int tab_indicator_default = 2131231632;
        public static int tab_indicator_grey = 2131231633;
        public static int tab_indicator_selected = 2131231634;
        public static int tab_selector = 2131231635;
        public static int target_logo = 2131231636;
        /**
         * tertiary_button is 2131231637 and ticket_guest_avatar is 2131231639. The skipped value
         * 2131231638 is not assigned to any field in this group.
         */
        public static int tertiary_button = 2131231637;
        public static int ticket_guest_avatar = 2131231639;
        public static int ticket_preview_button = 2131231640;
        /**
         * Another gap follows. timer is 2131231641 and top_rounded_white_background is 2131231644,
         * so 2131231642 and 2131231643 have no field here.
         */
        public static int timer = 2131231641;
        public static int top_rounded_white_background = 2131231644;
        public static int tos_drawable = 2131231645;
        public static int tos_icon = 2131231646;
        public static int tour_background = 2131231647;
        public static int tour_concessions_content = 2131231648;
        public static int tour_done = 2131231649;
        public static int tour_popcorn = 2131231650;
        public static int tour_social_content = 2131231651;
        public static int tour_thousands_of_theaters_content = 2131231652;
        public static int tour_welcome_content = 2131231653;
        public static int trailer_placeholder = 2131231654;
        public static int trailer_placeholder_logo = 2131231655;
        public static int trailers_list_empty = 2131231656;
        public static int two_fa_logo = 2131231657;
        /**
         * From here to the end of the group, values run without gaps up to white_rounded_button at
         * 2131231679. Adding a drawable inside this run in name order would need a number that
         * isn't already taken. Existing numbers can't simply shift, because other code holds these
         * ints by value.
         */
        public static int venmo_button = 2131231658;
        public static int venmo_logo = 2131231659;
        public static int visa_logo = 2131231660;
        public static int vote_accepted = 2131231661;
        public static int vote_declined = 2131231662;
        public static int vote_gray_check = 2131231663;
        public static int vote_gray_x = 2131231664;
        public static int vote_unknown = 2131231665;
        public static int walmartlogo_white = 2131231666;
        public static int walmartplus_white = 2131231667;
        public static int want_to_see = 2131231668;
        public static int we_now_have_events_no_bg = 2131231669;
        public static int white_black_outline_button = 2131231670;
        public static int white_button = 2131231671;
        public static int white_button_background = 2131231672;
        public static int white_circle_background = 2131231673;
        public static int white_clickable_background = 2131231674;
        public static int white_outline_button = 2131231675;
        public static int white_outline_button_background = 2131231676;
        public static int white_outline_pill = 2131231677;
        public static int white_round_caps_button = 2131231678;
        public static int white_rounded_button = 2131231679;
    }
}
