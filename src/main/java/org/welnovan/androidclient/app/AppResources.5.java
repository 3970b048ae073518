package org.welnovan.androidclient.app;

/**
 * Holds only nested static members, so each group is reached as AppResources.id.<name>. Moving a
 * field to another nested class changes every reference to it. The fields are plain statics with
 * no volatile or locking. A value reassigned on one thread is therefore not guaranteed to be seen
 * by another thread without outside synchronization.
 */
public final class AppResources {

    /**
     * Every field here is public static int but not final, so none is a compile-time constant.
     * Java therefore rejects them as switch case labels and as annotation element values, so
     * compare them with if/else instead. Because javac only inlines final constants, callers read
     * the current value at run time. A changed value here reaches them without recompiling them.
     */
    public static final class id {
        /**
         * Values rise strictly from this first field (2131363271) to topReviewsTitle (2131363889).
         * So no two names share a value, and a value maps back to exactly one name. Keep new
         * entries unique, because a repeated value would make any lookup from value to name
         * ambiguous. Every value is positive, so 0 and -1 never equal any of them.
         */
        public static int pointer = 2131363271;
        public static int pollStatusHeader = 2131363272;
        public static int pollSummary = 2131363273;
        /**
         * The sequence is not contiguous. 2131363274 is skipped between pollSummary and
         * popularTagsTitle, and the same kind of jump recurs further down (2131363303 after
         * primeShowtimeExclusiveContent, 2131363317 after productRemoveButton). Never derive one
         * id by adding an offset to another.
         */
        public static int popularTagsTitle = 2131363275;
        public static int positiveBtn = 2131363277;
        public static int posterBumper = 2131363280;
        public static int posterBumperContainer = 2131363281;
        public static int posterBumperIcon = 2131363282;
        public static int posterImage = 2131363283;
        public static int posterLabel = 2131363284;
        public static int posterView = 2131363285;
        public static int preferenceToggleContainer = 2131363287;
        public static int premiumPlanItem = 2131363288;
        public static int preorderContent = 2131363289;
        public static int preorderEventContainer = 2131363290;
        public static int preorderMessage = 2131363291;
        public static int prepareOrderButton = 2131363292;
        public static int preparerSection = 2131363293;
        public static int preview = 2131363295;
        public static int price = 2131363296;
        public static int priceFrom = 2131363297;
        public static int pricesContainer = 2131363298;
        /**
         * primaryActionBtn (2131363299) and primaryActionButton (2131363300) are separate ids with
         * different values, so one cannot stand in for the other. The same holds for
         * secondaryActionBtn and secondaryActionButton, and for submitBtn and submitButton.
         */
        public static int primaryActionBtn = 2131363299;
        public static int primaryActionButton = 2131363300;
        public static int primaryPaymentMethod = 2131363301;
        public static int primeShowtimeExclusiveContent = 2131363302;
        public static int privacyPolicyLink = 2131363304;
        public static int productAddButton = 2131363305;
        public static int productBadges = 2131363306;
        public static int productCalories = 2131363307;
        public static int productDiscounts = 2131363308;
        public static int productEditButton = 2131363309;
        public static int productExtraDetails = 2131363310;
        public static int productExtrasDescription = 2131363311;
        public static int productImage = 2131363312;
        public static int productName = 2131363313;
        public static int productNotes = 2131363314;
        public static int productPrices = 2131363315;
        public static int productRemoveButton = 2131363316;
        public static int productionCard = 2131363318;
        public static int productionCollapsingToolbar = 2131363319;
        public static int productionDetailContainer = 2131363320;
        public static int productionDetailsAppBarLayout = 2131363321;
        public static int productionDetailsButton = 2131363322;
        public static int productionDetailsMediaImage = 2131363323;
        public static int productionDetailsScrollView = 2131363324;
        public static int productionDetailsTarget = 2131363325;
        public static int productionDetailsToolTipOverlay = 2131363326;
        public static int productionHeader = 2131363327;
        public static int productionHorizontalScrollView = 2131363328;
        public static int productionImage = 2131363329;
        public static int productionImageBox = 2131363330;
        public static int productionImageCard = 2131363331;
        public static int productionInfoContainer = 2131363332;
        public static int productionListView = 2131363333;
        public static int productionName = 2131363334;
        public static int productionPoster = 2131363335;
        public static int productionPosterContainer = 2131363336;
        public static int productionPosterView = 2131363337;
        public static int productionRating = 2131363338;
        public static int productionRecyclerView = 2131363339;
        public static int productionSecondaryTitle = 2131363340;
        public static int productionShowtimeListView = 2131363341;
        public static int productionStart = 2131363342;
        public static int productionStats = 2131363343;
        public static int productionSummary = 2131363344;
        public static int productionTab = 2131363345;
        public static int productionTitle = 2131363346;
        public static int productionTrailer = 2131363347;
        public static int productionViewPager = 2131363348;
        public static int profileButton = 2131363349;
        public static int profileProductionList = 2131363350;
        /**
         * Names here mix snake_case with camelCase. Callers refer to each field by its exact
         * spelling, so renaming one to match the other style means renaming every use.
         */
        public static int profile_connected_accounts_recyclerview = 2131363351;
        public static int programLogo = 2131363352;
        public static int programMessage = 2131363353;
        public static int programTitle = 2131363354;
        public static int programVideo = 2131363355;
        public static int programVideoContainer = 2131363356;
        public static int progressBar = 2131363357;
        public static int progressMeter = 2131363358;
        public static int progressSpinner = 2131363359;
        public static int promoCode = 2131363363;
        public static int promoCodeContainer = 2131363364;
        public static int promoCodeDismissButton = 2131363365;
        public static int promoCodeError = 2131363366;
        public static int promoCodeFragment = 2131363367;
        public static int promoCodeInputContainer = 2131363368;
        public static int promoCodeSuccessContainer = 2131363369;
        public static int promoCodeSuccessMessage = 2131363370;
        public static int promoContent = 2131363371;
        public static int promoGiftCardForm = 2131363372;
        public static int promoGiftCardMessage = 2131363373;
        public static int promoGiftCardTitle = 2131363374;
        public static int promoTerms = 2131363375;
        public static int promotionsContainer = 2131363376;
        public static int prompt = 2131363377;
        public static int publication = 2131363378;
        public static int purchaseSuccessIcon = 2131363379;
        public static int qrCode = 2131363380;
        public static int qrProgressBar = 2131363381;
        public static int qrTicketContainer = 2131363382;
        public static int qrTicketScrollView = 2131363383;
        public static int query = 2131363384;
        public static int queueBrandIcon = 2131363385;
        public static int queueCountText = 2131363386;
        public static int queueDivider = 2131363387;
        public static int queueIcon = 2131363388;
        public static int queueReviewAvatar = 2131363389;
        public static int queueReviewCard = 2131363390;
        public static int queueReviewDate = 2131363391;
        public static int queueReviewDisplayName = 2131363392;
        public static int queueReviewProductionTitle = 2131363393;
        public static int queueReviewReactionEmojis = 2131363394;
        public static int queueReviewReactionsContainer = 2131363395;
        public static int queueReviewReactionsCount = 2131363396;
        public static int queueReviewReplyContainer = 2131363397;
        public static int queueReviewReplyCount = 2131363398;
        public static int queueReviewReplyIcon = 2131363399;
        public static int queueReviewText = 2131363400;
        public static int queueReviewsRecycler = 2131363401;
        public static int queueScore = 2131363402;
        public static int queueScoreEmojis = 2131363403;
        public static int queueScoreRow = 2131363404;
        public static int queueScoreSection = 2131363405;
        public static int queueScoreText = 2131363406;
        public static int queueSection = 2131363407;
        public static int queueSeeAllReviews = 2131363408;
        public static int queueSentimentContainer = 2131363409;
        public static int queueTitle = 2131363410;
        public static int quickSearch = 2131363411;
        public static int quotes = 2131363412;
        public static int quotesCard = 2131363413;
        public static int rallyLabel = 2131363415;
        public static int rallyPreviewLayout = 2131363416;
        /**
         * rallylButton is its own field with its own value (2131363417), distinct from rallyLabel
         * and rallyPreviewLayout. Callers must use this exact identifier.
         */
        public static int rallylButton = 2131363417;
        public static int rangeSlider = 2131363418;
        public static int rankedOptionsContainer = 2131363419;
        public static int rateTitle = 2131363420;
        public static int rateTitleContainer = 2131363421;
        public static int rating = 2131363422;
        public static int ratingBadge = 2131363423;
        public static int ratingPill = 2131363424;
        public static int ratingStarIcon = 2131363425;
        public static int ratingStars = 2131363426;
        public static int ratingStarsBottomContainer = 2131363427;
        public static int ratingTime = 2131363428;
        public static int ratingsBar = 2131363429;
        public static int ratingsBarEmpty = 2131363430;
        public static int ratingsBarFill = 2131363431;
        public static int ratingsDivider = 2131363432;
        public static int ratingsLabel = 2131363433;
        public static int readAllReviewsLink = 2131363435;
        public static int readLessIcon = 2131363436;
        public static int readLessPill = 2131363437;
        public static int readLessText = 2131363438;
        public static int readMoreIcon = 2131363439;
        public static int readMorePill = 2131363440;
        public static int readMoreText = 2131363441;
        public static int reasonOptionsContainer = 2131363442;
        public static int receipt = 2131363443;
        public static int recentFriendsList = 2131363444;
        public static int recommendationContainer = 2131363445;
        public static int recommendationsContainer = 2131363446;
        public static int recommendationsHeaderLayout = 2131363447;
        public static int referralButton = 2131363449;
        public static int referralLabel = 2131363450;
        public static int registerLink = 2131363451;
        public static int relatedAtomEvents = 2131363452;
        public static int removeButton = 2131363453;
        public static int removeTicketButton = 2131363454;
        public static int renewMembership = 2131363455;
        public static int reportFlag = 2131363456;
        public static int requestButton = 2131363458;
        public static int requestTheaterButton = 2131363459;
        public static int requestVenueButton = 2131363460;
        public static int requiredFieldLabel = 2131363461;
        public static int resend_code_layout = 2131363462;
        public static int resetCode = 2131363463;
        public static int resetVotesButton = 2131363464;
        public static int residentialRadioButton = 2131363465;
        public static int responseDeadline = 2131363466;
        public static int responseDeadlineButton = 2131363467;
        public static int resultsContainer = 2131363468;
        public static int reviewAtomButton = 2131363470;
        public static int reviewCard = 2131363471;
        public static int reviewContent = 2131363472;
        public static int reviewHelpfulCount = 2131363473;
        public static int reviewHelpfulIcon = 2131363474;
        public static int reviewHelpfulPill = 2131363475;
        public static int reviewStars = 2131363476;
        public static int reviewStarsRow = 2131363477;
        public static int reviewTagsHeader = 2131363478;
        public static int reviewTagsTextView = 2131363479;
        public static int reviewText = 2131363480;
        public static int reviewerContainer = 2131363481;
        public static int reviewerName = 2131363482;
        public static int reviewsCriticsCount = 2131363483;
        public static int reviewsCriticsHeader = 2131363484;
        public static int reviewsCriticsTitle = 2131363485;
        public static int reviewsList = 2131363486;
        public static int reviewsRecycler = 2131363487;
        public static int reviewsSectionTitle = 2131363488;
        public static int rewardAmount = 2131363489;
        public static int rewardBalance = 2131363490;
        public static int rewardProgram = 2131363491;
        public static int rewardProgramBalance = 2131363492;
        public static int rewardProgramQRCode = 2131363493;
        public static int rewardProgramToNextReward = 2131363494;
        public static int rewardProgramsButton = 2131363495;
        public static int rewardProgramsIcon = 2131363496;
        public static int rewardProgramsList = 2131363497;
        public static int rewards = 2131363498;
        public static int rewardsCardContainer = 2131363499;
        public static int rewardsContent = 2131363500;
        public static int rideShareLabel = 2131363501;
        public static int rideShareLayout = 2131363502;
        public static int rightButton = 2131363505;
        public static int rightButtonLayout = 2131363506;
        public static int rightGuide = 2131363507;
        public static int rightImage = 2131363508;
        public static int rightPoster = 2131363509;
        public static int rightPosterRating = 2131363510;
        public static int rightPosterTitle = 2131363511;
        public static int rightPosterView = 2131363512;
        public static int rolloverLogo = 2131363517;
        public static int rolloverTitle = 2131363518;
        public static int rootLayout = 2131363519;
        public static int runtime = 2131363523;
        public static int saveButton = 2131363526;
        public static int saveToGpayMenuBtn = 2131363527;
        public static int saveToSamsungWalletBtn = 2131363528;
        public static int scanIcon = 2131363533;
        public static int score = 2131363534;
        public static int screen = 2131363535;
        public static int screenHandle = 2131363536;
        public static int screenLabel = 2131363537;
        public static int scrollView = 2131363541;
        public static int searchBox = 2131363543;
        public static int searchBoxContainer = 2131363544;
        public static int searchField = 2131363545;
        public static int searchIcon = 2131363546;
        public static int searchListView = 2131363547;
        public static int searchLocation = 2131363548;
        public static int searchLocationSelector = 2131363549;
        public static int seat = 2131363560;
        public static int seatBottomTitle = 2131363561;
        public static int seatGrid = 2131363562;
        public static int seatIcon = 2131363563;
        public static int seatLabel = 2131363564;
        public static int seatLegendGrid = 2131363565;
        public static int seatLegendTitle = 2131363566;
        public static int seatNumber = 2131363567;
        public static int seatSection = 2131363568;
        public static int seats = 2131363569;
        public static int seatsLabel = 2131363570;
        public static int secondaryActionBtn = 2131363571;
        public static int secondaryActionButton = 2131363572;
        public static int secondaryCardView = 2131363573;
        public static int sectionDivider = 2131363574;
        public static int sectionTitlesList = 2131363575;
        public static int seeAllReviews = 2131363576;
        public static int seeAllSnacksBtn = 2131363577;
        public static int seeWhatsComingButton = 2131363578;
        public static int selectVenueButton = 2131363579;
        public static int selectableContent = 2131363581;
        public static int selectableTitle = 2131363582;
        public static int selectedFriend = 2131363584;
        public static int selectorTitle = 2131363587;
        public static int selfCancelList = 2131363588;
        public static int sendButton = 2131363589;
        public static int sendNewCodeButton = 2131363590;
        public static int separator = 2131363591;
        public static int settingsMenuButton = 2131363592;
        public static int shareAndEarnContainer = 2131363593;
        public static int shareDismissLink = 2131363594;
        public static int shareProduction = 2131363595;
        public static int shareShowtimeButton = 2131363596;
        public static int shareShowtimeButtonIcon = 2131363597;
        public static int shareShowtimeButtonText = 2131363598;
        public static int shareShowtimeLabel = 2131363599;
        public static int shareShowtimeSection = 2131363600;
        public static int shareToSnapButton = 2131363601;
        public static int shareToSnapButtonIcon = 2131363602;
        public static int shareToSnapButtonText = 2131363603;
        public static int shareToSnapLabel = 2131363604;
        public static int shareToSnapSection = 2131363605;
        public static int shippingAddressContainer = 2131363608;
        public static int shippingAddressHeader = 2131363609;
        public static int shippingAddressSelector = 2131363610;
        public static int shippingCity = 2131363611;
        public static int shippingMessage = 2131363612;
        public static int shippingName = 2131363613;
        public static int shippingPhoneNumber = 2131363614;
        public static int shippingPolicy = 2131363615;
        public static int shippingPolicyLink = 2131363616;
        public static int shippingPostalCode = 2131363617;
        public static int shippingRegion = 2131363618;
        public static int shippingStreet = 2131363619;
        public static int shippingStreet2 = 2131363620;
        public static int shopGiftCardsButton = 2131363621;
        public static int showActivateGiftButton = 2131363623;
        public static int showPlanButton = 2131363626;
        public static int showResultsButton = 2131363627;
        /**
         * The showtime group runs from showtime (2131363629) to showtimesFilterView (2131363650).
         * Each sash field has its own value, so code that shows one sash must reference that field
         * directly rather than a shared one.
         */
        public static int showtime = 2131363629;
        public static int showtimeAttribute = 2131363630;
        public static int showtimeAttributeContainer = 2131363631;
        public static int showtimeAttributeDescription = 2131363632;
        public static int showtimeAttributeList = 2131363633;
        public static int showtimeAttributeLogo = 2131363634;
        public static int showtimeAttributeTitle = 2131363635;
        public static int showtimeContent = 2131363636;
        public static int showtimeFiltersList = 2131363637;
        public static int showtimeInfo = 2131363638;
        public static int showtimeListContent = 2131363639;
        public static int showtimeListPreorderButtonPrimeSash = 2131363640;
        public static int showtimeListPreorderButtonTargetSash = 2131363641;
        public static int showtimeListPreorderButtonTitle = 2131363642;
        public static int showtimeNetflixSash = 2131363643;
        public static int showtimePrimeSash = 2131363644;
        public static int showtimeStartedMessage = 2131363645;
        public static int showtimeSummary = 2131363646;
        public static int showtimeTargetSash = 2131363647;
        public static int showtimeWalmartSash = 2131363648;
        public static int showtimesFilterContainer = 2131363649;
        public static int showtimesFilterView = 2131363650;
        public static int singleButtonContainer = 2131363652;
        public static int singleCheckBox = 2131363653;
        public static int singleTitle = 2131363654;
        public static int skipButton = 2131363655;
        public static int smsSubTextView = 2131363660;
        public static int sms_consent_checkbox = 2131363661;
        public static int sms_consent_close_button = 2131363662;
        public static int sms_consent_continue_button = 2131363663;
        public static int sms_consent_description = 2131363664;
        public static int snackDescription = 2131363665;
        public static int snackIcon = 2131363666;
        public static int snackImage = 2131363667;
        public static int snackList = 2131363668;
        public static int snackListPrice = 2131363669;
        public static int snackName = 2131363670;
        public static int snackPrice = 2131363671;
        public static int snackStripe = 2131363672;
        public static int snackText = 2131363673;
        public static int snacksContainer = 2131363676;
        public static int snacksCountLabel = 2131363677;
        public static int snacksDescriptionLabel = 2131363678;
        public static int snacksIcons = 2131363679;
        public static int snacksView = 2131363680;
        public static int snapchatButton = 2131363685;
        public static int socialAuthBtns = 2131363686;
        public static int socialLayoutContainer = 2131363687;
        public static int soldOutIndicator = 2131363688;
        public static int soldOutMessage = 2131363689;
        public static int sortingContainer = 2131363690;
        public static int spacingView = 2131363693;
        public static int sparkleIcon = 2131363694;
        public static int speedCheckOutImageView = 2131363696;
        public static int splashTarget = 2131363698;
        public static int splashVideo = 2131363699;
        public static int spoilerHeart = 2131363703;
        public static int standardPlanItem = 2131363712;
        /**
         * star1 to star5 are consecutive today (star1 = 2131363713, star5 = 2131363717, so star1 +
         * 2 equals star3 = 2131363715). Nothing keeps this true: the fields are assignable and
         * other neighbours have gaps. Read each star from its own field rather than computing
         * star1 + index.
         */
        public static int star1 = 2131363713;
        public static int star2 = 2131363714;
        public static int star3 = 2131363715;
        public static int star4 = 2131363716;
        public static int star5 = 2131363717;
        public static int starRating = 2131363718;
        public static int starReviews = 2131363719;
        public static int starRowContainer = 2131363720;
        public static int starring = 2131363721;
        public static int starsBadge = 2131363722;
        public static int starsMax = 2131363723;
        public static int startDate = 2131363725;
        public static int startTime = 2131363727;
        public static int startTimeCountdown = 2131363728;
        public static int startingSoonListView = 2131363731;
        public static int status = 2131363734;
        public static int statusListView = 2131363735;
        public static int stripeContainer = 2131363740;
        public static int stripeMessage = 2131363741;
        /**
         * subTitle (2131363742), subtitle (2131363764) and subtitleLabel (2131363765) are three
         * distinct fields. Java field names are case-sensitive, so subTitle and subtitle never
         * refer to the same value.
         */
        public static int subTitle = 2131363742;
        public static int subTotalTextView = 2131363743;
        public static int submitBtn = 2131363745;
        public static int submitButton = 2131363746;
        public static int subsCancelPlanLink = 2131363748;
        public static int subsConcessionsDiscountBadge = 2131363749;
        public static int subsDiscountCard = 2131363750;
        public static int subsDiscountCardContent = 2131363751;
        public static int subsPaymentMethod = 2131363752;
        public static int subsPlanDetails = 2131363753;
        public static int subsPlanStatus = 2131363754;
        public static int subsProgramLogo = 2131363755;
        public static int subsStatusContent = 2131363756;
        public static int subsStatusStripe = 2131363757;
        public static int subsTicketToggleStripe = 2131363758;
        public static int subscriptionEndDate = 2131363759;
        public static int subscriptionInfoButton = 2131363760;
        public static int subscriptionMessage = 2131363761;
        public static int subscriptionSwitch = 2131363762;
        public static int subscriptionTitle = 2131363763;
        public static int subtitle = 2131363764;
        public static int subtitleLabel = 2131363765;
        public static int subtitleTextView = 2131363766;
        public static int success_order_top_container = 2131363767;
        public static int suggestedShowtimeButton = 2131363768;
        public static int summaryText = 2131363769;
        public static int synopsis = 2131363772;
        public static int synopsisCard = 2131363773;
        public static int tabDots = 2131363774;
        public static int tagChipText = 2131363777;
        public static int tagGridPager = 2131363778;
        public static int tagsChipGroup = 2131363792;
        public static int tagsTitle = 2131363793;
        public static int targetDescription = 2131363794;
        public static int targetLogo = 2131363795;
        public static int targetMessage = 2131363796;
        public static int targetTitle = 2131363797;
        public static int taxMessaging = 2131363798;
        public static int tellFriendsButton = 2131363799;
        public static int termsAndPrivacyLinks = 2131363800;
        public static int termsLink = 2131363801;
        public static int termsMessageTextView = 2131363802;
        public static int termsOfUseLink = 2131363803;
        public static int textContainer = 2131363808;
        public static int textHeaderTittle = 2131363810;
        public static int textView2 = 2131363815;
        public static int theaterAddress = 2131363827;
        public static int theaterDetailsLabel = 2131363828;
        public static int theaterDistance = 2131363829;
        public static int theaterName = 2131363830;
        public static int ticketBasePrice = 2131363831;
        public static int ticketCountLabel = 2131363832;
        public static int ticketDiscounts = 2131363833;
        public static int ticketFeeLabel = 2131363834;
        public static int ticketGuideline = 2131363835;
        public static int ticketLabel = 2131363836;
        public static int ticketList = 2131363837;
        public static int ticketListPrice = 2131363838;
        public static int ticketLyftButton = 2131363839;
        public static int ticketPreviewLayout = 2131363840;
        public static int ticketSection = 2131363841;
        public static int ticketSectionGuideline = 2131363842;
        public static int ticketSelectionIndicator = 2131363843;
        public static int ticketType = 2131363844;
        public static int ticketTypesList = 2131363845;
        public static int ticketingUnavailableMessage = 2131363846;
        public static int ticketsAndInvitesButton = 2131363847;
        public static int ticketsAndInvitesLabel = 2131363848;
        public static int ticketsContent = 2131363849;
        public static int time = 2131363850;
        public static int timeContainer = 2131363851;
        public static int timeLabel = 2131363852;
        public static int timeRemaining = 2131363853;
        public static int timeSlider = 2131363854;
        public static int timeSliderContainer = 2131363855;
        public static int timer = 2131363856;
        public static int timerIcon = 2131363857;
        public static int timerText = 2131363858;
        /**
         * title (2131363859) and titleLabel (2131363862) are not adjacent values despite adjacent
         * names. The same applies to titleText and tittleTextView, so ordering by name says
         * nothing about numeric distance.
         */
        public static int title = 2131363859;
        public static int titleLabel = 2131363862;
        public static int titleText = 2131363863;
        public static int tittleTextView = 2131363866;
        public static int toastMessage = 2131363867;
        public static int todayButton = 2131363868;
        public static int toggleDescription = 2131363870;
        public static int toggleSwitch = 2131363871;
        public static int toggleTitle = 2131363872;
        public static int tomorrowButton = 2131363873;
        public static int toolTipTheaterDistance = 2131363874;
        public static int toolbarCounter = 2131363878;
        public static int toolbarProductionHeader = 2131363879;
        public static int toolbarTitle = 2131363880;
        public static int tooltip = 2131363881;
        public static int tooltipMessage = 2131363882;
        public static int tooltipTriangle = 2131363883;
        public static int topContainer = 2131363885;
        public static int topDivider = 2131363886;
        public static int topMentionsTitle = 2131363887;
        public static int topReviewsTitle = 2131363889;
    }
}
