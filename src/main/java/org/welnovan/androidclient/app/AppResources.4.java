package org.welnovan.androidclient.app;

/**
 * Holder for integer identifiers. The class is final and every member is static, so values are
 * always read as AppResources.id.name and never through an instance or subclass.
 */
public final class AppResources {

	/**
	 * Names are listed in ascending character-code order, where uppercase letters and '_' sort
	 * before lowercase letters. Values rise in the same order, from 2131362465 here to 2131363270
	 * at the end. A new entry inserted by name should get a value that is not already used below,
	 * or two lookups keyed by the int could no longer be told apart.
	 */
	public static final class id {
		/**
		 * The fields are static but not final, so their values are not compile-time constants.
		 * That has three effects. They cannot appear as case labels in a switch, so callers must
		 * compare with if/else. Each read goes to the field at run time rather than being inlined.
		 * Any code can reassign one, and the change is seen by every later reader.
		 */
		public static int details = 2131362465;
		/**
		 * Related names are not guaranteed adjacent numbers. details, detailsContainer and
		 * detailsScrollView happen to be 2131362465 to 2131362467, but the next entry jumps to
		 * 2131362469. Arithmetic on these values, such as base plus offset, has nothing in this
		 * class to rely on.
		 */
		public static int detailsContainer = 2131362466;
		public static int detailsScrollView = 2131362467;
		/**
		 * The gap before this value (2131362468 is absent) shows the listing does not cover every
		 * number in its range. Presence of a number between two entries says nothing about whether
		 * it is free elsewhere.
		 */
		public static int dibsTitle = 2131362469;
		public static int disabledContainer = 2131362476;
		public static int disclosureTextView = 2131362478;
		public static int discount = 2131362479;
		public static int discoverLogo = 2131362480;
		public static int dislikeEmoji = 2131362482;
		public static int dislikeLabel = 2131362483;
		public static int dislikePercent = 2131362484;
		public static int dislikeProgress = 2131362485;
		public static int dislikeRow = 2131362486;
		public static int dismissButton = 2131362487;
		public static int dismissLink = 2131362488;
		public static int distributorRewardPrograms = 2131362490;
		public static int divider = 2131362491;
		public static int downChevron = 2131362495;
		public static int downIcon = 2131362496;
		public static int downIconToolbar = 2131362497;
		public static int dragTarget = 2131362505;
		public static int dummyQRCode = 2131362508;
		public static int dummyQRCodeContainer = 2131362509;
		public static int editCVVNumberView = 2131362515;
		public static int editCardExpDate = 2131362516;
		public static int editInfoButton = 2131362517;
		public static int emailAddress = 2131362521;
		public static int emailIdentity = 2131362522;
		public static int emailReceiptAddress = 2131362523;
		public static int emailReceiptButton = 2131362524;
		public static int emailReceiptSection = 2131362525;
		public static int emailReceiptTitle = 2131362526;
		public static int emptyContentMessage = 2131362528;
		public static int emptyFilterResults = 2131362529;
		public static int emptyLayout = 2131362530;
		public static int emptyListContent = 2131362531;
		public static int emptyListImage = 2131362532;
		public static int emptyListMessage = 2131362533;
		public static int emptyListTitle = 2131362534;
		public static int emptyMessage = 2131362535;
		public static int emptySnacksLabel = 2131362536;
		public static int emptyView = 2131362537;
		public static int endTime = 2131362539;
		public static int enrollmentButton = 2131362545;
		public static int enrollmentFooter = 2131362546;
		public static int enrollmentHelpLink = 2131362547;
		public static int enrollmentScrollView = 2131362548;
		public static int enterCode = 2131362551;
		public static int enterYourCardOrEmailMessage = 2131362552;
		public static int errorMessage = 2131362553;
		public static int eventCategoryButton = 2131362555;
		public static int eventContainer = 2131362556;
		public static int eventContent = 2131362557;
		public static int eventContentContainer = 2131362558;
		public static int eventCounter = 2131362559;
		public static int eventDetailTicket = 2131362560;
		public static int eventInfoBackground = 2131362561;
		public static int eventLyftButton = 2131362562;
		public static int eventRewardsCard = 2131362563;
		public static int eventSnacks = 2131362564;
		public static int eventSummaryHeader = 2131362565;
		public static int eventsJoiningContainer = 2131362566;
		public static int eventsTicketsContainer = 2131362567;
		public static int exclusiveEventMessage = 2131362568;
		/**
		 * Names with '_' keep that spelling exactly as written. Code must refer to exo_pause,
		 * exo_volumn_off and the others verbatim, since Java field names are matched exactly.
		 */
		public static int exo_pause = 2131362597;
		public static int exo_play = 2131362598;
		public static int exo_position = 2131362601;
		public static int exo_progress = 2131362603;
		public static int exo_volumn_off = 2131362618;
		public static int exo_volumn_on = 2131362619;
		public static int expirationDate = 2131362623;
		public static int facebookButton = 2131362624;
		public static int failedPollContent = 2131362626;
		public static int fansCount = 2131362627;
		public static int faqDescription = 2131362628;
		public static int faqTitle = 2131362629;
		public static int favoriteFriendListHeader = 2131362630;
		public static int favoriteLabel = 2131362631;
		public static int feeDisclosureContainer = 2131362632;
		public static int feeInfoLink = 2131362633;
		public static int feeLabel = 2131362634;
		public static int feeLabelTextView = 2131362635;
		public static int feedBackMessage = 2131362636;
		public static int feedbackContainer = 2131362637;
		public static int feedbackFooter = 2131362638;
		public static int feesContainer = 2131362639;
		public static int feesDetailsContainer = 2131362640;
		public static int ffAccountTitle = 2131362641;
		public static int ffBannerButton = 2131362642;
		public static int ffBannerSubtitle = 2131362643;
		public static int ffBannerTitle = 2131362644;
		public static int ffContent = 2131362645;
		public static int ffDontHaveAccount = 2131362646;
		public static int ffHaveAccount = 2131362647;
		public static int ffLearnMore = 2131362648;
		public static int ffLogInBtn = 2131362649;
		public static int ffLogo = 2131362650;
		public static int ffPassActivateContainer = 2131362651;
		public static int ffPassDescription = 2131362652;
		public static int ffPassIdentity = 2131362653;
		public static int ffPassSubmitBtn = 2131362654;
		public static int ffPassTitle = 2131362655;
		public static int ffSignUpBtn = 2131362656;
		public static int filterSectionCount = 2131362661;
		public static int filterSectionTitle = 2131362662;
		public static int filterSectionsContainer = 2131362663;
		public static int filterSectionsList = 2131362664;
		public static int filterSelector = 2131362665;
		public static int finalVotesContainer = 2131362666;
		public static int findOtherShowtimeButton = 2131362667;
		public static int firstName = 2131362668;
		public static int fixedAgePolicyLink = 2131362676;
		public static int fixedTicketCountLabel = 2131362677;
		public static int fixedTicketLabel = 2131362678;
		public static int floatingMapToolTipOverlay = 2131362683;
		public static int footer = 2131362685;
		public static int footerLineItemDescription = 2131362686;
		public static int footerLineItemLabel = 2131362687;
		public static int footerLineItems = 2131362688;
		public static int footerTarget = 2131362689;
		public static int forgotPasswordButton = 2131362694;
		public static int forwardButton = 2131362695;
		public static int fragmentContainer = 2131362696;
		public static int friendGroupListHeader = 2131362698;
		public static int friendsContainer = 2131362699;
		public static int friendsList = 2131362700;
		public static int friendsLogo = 2131362701;
		public static int friendsNames = 2131362702;
		public static int friendsSummary = 2131362703;
		public static int friendsTitle = 2131362704;
		public static int fullName = 2131362706;
		public static int fullReviewLink = 2131362707;
		public static int fullscreenButton = 2131362708;
		public static int galleryCaption = 2131362710;
		public static int galleryImage = 2131362711;
		public static int gatewayHeader = 2131362712;
		public static int gatewayLeftReleaseDateTitle = 2131362713;
		public static int gatewayRightReleaseDateTitle = 2131362714;
		public static int getPlanButton = 2131362715;
		public static int giftCardBalanceButton = 2131362719;
		public static int giftCardIcon = 2131362720;
		public static int giftCardLabel = 2131362721;
		public static int giftCardLogo = 2131362722;
		public static int giftCardNumberPromoCode = 2131362723;
		public static int giftCardPin = 2131362724;
		public static int giftCardPinField = 2131362725;
		public static int giftCardPromoField = 2131362726;
		public static int giftCardSwitch = 2131362727;
		public static int giftCardsBalance = 2131362728;
		public static int giftCardsBalanceContainer = 2131362729;
		public static int giftCardsButton = 2131362730;
		public static int giftCardsContainer = 2131362731;
		public static int giftCardsIcon = 2131362732;
		public static int giftPlanButton = 2131362733;
		public static int goingTicketContainer = 2131362735;
		public static int goof = 2131362737;
		/**
		 * goof and goofs differ by one letter and hold different values (2131362737 and
		 * 2131362738). Picking the wrong one compiles without complaint and yields a different
		 * identifier.
		 */
		public static int goofs = 2131362738;
		public static int goofsCard = 2131362739;
		public static int googleButton = 2131362740;
		public static int googlePayLogo = 2131362742;
		public static int graphicOverlay = 2131362748;
		public static int greyText = 2131362750;
		public static int groupContainer = 2131362751;
		public static int groupDetails = 2131362752;
		public static int groupMemberContainer = 2131362753;
		public static int groupSavings = 2131362754;
		public static int guideline = 2131362758;
		public static int half3dLogo = 2131362759;
		public static int half3dTitle = 2131362760;
		public static int happyButton = 2131362761;
		public static int haveSeen = 2131362762;
		public static int havingProblemsTextView = 2131362763;
		public static int header = 2131362764;
		public static int headerContainer = 2131362765;
		public static int headerIndicator = 2131362766;
		public static int headerRow = 2131362767;
		public static int headerText = 2131362768;
		public static int headerTitle = 2131362769;
		public static int helpButtonLayout = 2131362771;
		public static int helpCenterButton = 2131362772;
		public static int helpCenterLabel = 2131362773;
		public static int helpIcon = 2131362774;
		public static int helpLink = 2131362775;
		public static int helpMenuButton = 2131362776;
		public static int heroButton = 2131362777;
		public static int heroCTA = 2131362778;
		public static int heroLogo = 2131362779;
		public static int heroPlacement = 2131362780;
		public static int heroVideo = 2131362781;
		public static int heroVideoContainer = 2131362782;
		public static int histoAndRating = 2131362787;
		public static int histogram = 2131362788;
		public static int homeActivityHeader = 2131362792;
		public static int homeAppBarLayout = 2131362793;
		public static int homeCategoriesScrollView = 2131362795;
		public static int homeFilterFragment = 2131362796;
		public static int homeFragment = 2131362797;
		public static int homeHeaderSearchView = 2131362798;
		public static int homeHubIndicator = 2131362799;
		public static int homeHubMenuButton = 2131362800;
		public static int homeLocationButton = 2131362801;
		public static int homeProductionListView = 2131362802;
		public static int homeTab = 2131362803;
		public static int horizontal_stack = 2131362807;
		public static int howToScanTickets = 2131362808;
		public static int hubPendingCount = 2131362809;
		public static int icon = 2131362811;
		public static int iconImageView = 2131362812;
		public static int iconTextBtn = 2131362813;
		public static int identity = 2131362816;
		public static int identityUpdateMessage = 2131362817;
		public static int image = 2131362821;
		public static int imageContainer = 2131362822;
		public static int imageOverlayTop = 2131362823;
		public static int imageView = 2131362824;
		/**
		 * imageView and imageView2 are separate entries, 2131362824 and 2131362825. The digit
		 * suffix is part of the name and not an index into a sequence.
		 */
		public static int imageView2 = 2131362825;
		public static int imageViewPager = 2131362826;
		public static int imdbLogo = 2131362827;
		public static int inProgressMessage = 2131362830;
		public static int include = 2131362831;
		public static int incorrectCvvTextView = 2131362833;
		public static int info = 2131362835;
		public static int infoButton = 2131362836;
		public static int infoContainer = 2131362837;
		public static int infoDetailsCard = 2131362838;
		public static int infoEmail = 2131362839;
		public static int infoEmailPending = 2131362840;
		public static int infoIcon = 2131362841;
		public static int infoName = 2131362842;
		public static int infoPhone = 2131362843;
		public static int infoPhonePending = 2131362844;
		public static int infoTouchTarget = 2131362845;
		/**
		 * info_button sorts after infoTouchTarget because 'T' (84) precedes '_' (95). It is a
		 * separate entry from infoButton (2131362836 versus 2131362846), so the two are not
		 * interchangeable.
		 */
		public static int info_button = 2131362846;
		public static int initials = 2131362847;
		public static int inlineTrailer = 2131362849;
		public static int inputField = 2131362850;
		public static int insiderViewPager = 2131362851;
		public static int introBackground = 2131362853;
		public static int introDescription = 2131362854;
		public static int introSecondaryTitle = 2131362855;
		public static int introTitle = 2131362856;
		public static int invitationButtons = 2131362858;
		public static int inviteFriendsBtn = 2131362859;
		/**
		 * inviteFriendsBtn and inviteFriendsButton are two fields with two values (2131362859 and
		 * 2131362860). Code written against one does not match the other.
		 */
		public static int inviteFriendsButton = 2131362860;
		public static int inviteFriendsImageView = 2131362861;
		public static int inviteMessage = 2131362862;
		public static int inviteeContainer = 2131362863;
		public static int invitesSentIcon = 2131362864;
		public static int isDefaultIcon = 2131362866;
		public static int joinButton = 2131362870;
		public static int joiningCountLabel = 2131362871;
		public static int label = 2131362874;
		public static int lampingIndicator = 2131362876;
		public static int lastName = 2131362878;
		public static int leftButton = 2131362881;
		public static int leftButtonLayout = 2131362882;
		public static int leftGuide = 2131362883;
		public static int leftImage = 2131362884;
		public static int leftPoster = 2131362885;
		public static int leftPosterRating = 2131362886;
		public static int leftPosterTitle = 2131362887;
		public static int leftPosterView = 2131362888;
		public static int legacyGiftCardBalance = 2131362891;
		public static int legalContainer = 2131362892;
		public static int legalTerms = 2131362893;
		public static int legalTermsLink = 2131362894;
		public static int zalsanexAvatar = 2131362895;
		public static int zalsanexDivider = 2131362896;
		public static int zalsanexLogo = 2131362897;
		public static int zalsanexNumReviews = 2131362898;
		public static int zalsanexOutOfFive = 2131362899;
		public static int zalsanexRating = 2131362900;
		public static int zalsanexReviewsSection = 2131362901;
		public static int zalsanexSection = 2131362902;
		public static int zalsanexStatsRow = 2131362903;
		public static int zalsanexTitle = 2131362904;
		public static int likeEmoji = 2131362907;
		public static int likeLabel = 2131362908;
		public static int likePercent = 2131362909;
		public static int likeProgress = 2131362910;
		public static int likeRow = 2131362911;
		public static int likes = 2131362912;
		public static int likesCount = 2131362913;
		public static int lineItems = 2131362916;
		public static int lineItemsDivider = 2131362917;
		public static int lineItemsGroup = 2131362918;
		public static int linearLayout = 2131362920;
		public static int link = 2131362921;
		public static int linkPrimeBtn = 2131362922;
		public static int listContainer = 2131362923;
		public static int listHeaderAction = 2131362924;
		public static int listHeaderMessage = 2131362925;
		public static int listPrice = 2131362927;
		public static int listSectionHeader = 2131362928;
		public static int listTargetVideo = 2131362929;
		public static int listView = 2131362930;
		public static int listsCount = 2131362932;
		public static int loadingIndicator = 2131362933;
		public static int loadingLabel = 2131362934;
		public static int loadingSpinner = 2131362935;
		public static int location = 2131362937;
		public static int locationAllowButton = 2131362938;
		public static int locationDontAskAgainGotItButton = 2131362939;
		public static int locationDontAskAgainMessage = 2131362940;
		public static int locationDontAskAgainState = 2131362941;
		public static int locationImage = 2131362942;
		public static int locationManualInputButton = 2131362943;
		public static int locationMessage = 2131362944;
		public static int locationNotSupportedMessage = 2131362945;
		public static int locationPermissionFooter = 2131362946;
		public static int locationSearchContainer = 2131362947;
		public static int locationSelector = 2131362948;
		public static int locationServiceDisabledState = 2131362949;
		public static int locationTitle = 2131362950;
		public static int loginLink = 2131362951;
		public static int loginWelcomeHeader = 2131362952;
		public static int logo = 2131362953;
		public static int logoutButton = 2131362955;
		public static int logoutIcon = 2131362956;
		public static int loveEmoji = 2131362957;
		public static int loveLabel = 2131362958;
		public static int lovePercent = 2131362959;
		public static int loveProgress = 2131362960;
		public static int loveRow = 2131362961;
		public static int lowInventoryIndicator = 2131362962;
		public static int loyaltyCustomerName = 2131362964;
		public static int loyaltyIcon = 2131362965;
		public static int loyaltyProgramLabel = 2131362966;
		public static int mainContainer = 2131362975;
		public static int mainContainerCardView = 2131362976;
		public static int mainContainerCloseButton = 2131362977;
		public static int mainContent = 2131362978;
		public static int manageOrderLabel = 2131362979;
		public static int mapButton = 2131362980;
		public static int mapView = 2131362981;
		public static int maskedText = 2131362984;
		public static int mastercardLogo = 2131362985;
		/**
		 * The value jumps from 2131362985 to 2131363010 here, a gap of 25. Entries that are
		 * neighbours by name can be far apart by value.
		 */
		public static int mcMetaScore = 2131363010;
		public static int megaphoneIcon = 2131363013;
		public static int mehEmoji = 2131363014;
		public static int mehLabel = 2131363015;
		public static int mehPercent = 2131363016;
		public static int mehProgress = 2131363017;
		public static int mehRow = 2131363018;
		public static int message = 2131363021;
		public static int messageContainer = 2131363022;
		public static int messageText = 2131363023;
		public static int messageTime = 2131363024;
		public static int messageTitle = 2131363025;
		public static int metaCriticIcon = 2131363027;
		public static int metaCriticScore = 2131363028;
		public static int metaScore = 2131363029;
		/**
		 * metacriticIcon differs from metaCriticIcon only by the case of one letter. The two hold
		 * distinct values (2131363030 versus 2131363027), and Java treats them as unrelated
		 * fields.
		 */
		public static int metacriticIcon = 2131363030;
		public static int minStar = 2131363032;
		public static int miniWatchListIndicator = 2131363034;
		public static int month = 2131363036;
		public static int monthLabel = 2131363037;
		public static int movieLogo = 2131363045;
		public static int movieMetadata = 2131363046;
		public static int movieNightText = 2131363047;
		public static int movieTitle = 2131363048;
		public static int moviesIveSeenCard = 2131363049;
		public static int moviesIveSeenContent = 2131363050;
		public static int mpaaRating = 2131363051;
		public static int multipleSpinner = 2131363075;
		public static int multipleTitle = 2131363076;
		public static int myAvailRewardsCard = 2131363078;
		public static int myOrdersButton = 2131363079;
		public static int myOrdersIcon = 2131363080;
		public static int myOrdersList = 2131363081;
		public static int myTicketsCard = 2131363082;
		public static int myWatchlistCard = 2131363083;
		public static int name = 2131363084;
		public static int names = 2131363085;
		public static int nearbyTheatersButton = 2131363096;
		public static int needHelpSignupTextView = 2131363097;
		public static int needHelpTextView = 2131363098;
		public static int newMessage = 2131363104;
		public static int newPassword = 2131363105;
		public static int newPollButton = 2131363106;
		/**
		 * new_code_lower and new_code_upper are 2131363107 and 2131363108. Each must be read by
		 * its own name; one cannot be derived from the other.
		 */
		public static int new_code_lower = 2131363107;
		public static int new_code_upper = 2131363108;
		public static int nextButton = 2131363109;
		public static int nextRewardDescription = 2131363110;
		public static int nextSevenButton = 2131363111;
		public static int nextThirtyButton = 2131363112;
		public static int noButton = 2131363113;
		public static int noCount = 2131363114;
		public static int noGroup = 2131363115;
		public static int noLabel = 2131363116;
		public static int noTransactionsMessage = 2131363119;
		public static int notAvailableButton = 2131363123;
		public static int notch = 2131363124;
		public static int notes = 2131363125;
		public static int notificationAvatar = 2131363126;
		public static int notificationAvatarContainer = 2131363127;
		public static int notificationBadge = 2131363128;
		public static int numRatingsText = 2131363132;
		public static int numReviews = 2131363133;
		public static int number = 2131363134;
		public static int numberPicker = 2131363135;
		/**
		 * The name is used as it stands. Only the integer matters to code that reads it.
		 */
		public static int obfuscatedQrCodeImage = 2131363136;
		public static int oldPassword = 2131363144;
		public static int oneLine = 2131363150;
		public static int openedMask = 2131363166;
		/**
		 * option1 and option2 are ordinary distinct fields, not elements of an array. A loop
		 * cannot index them by number.
		 */
		public static int option1 = 2131363167;
		public static int option2 = 2131363168;
		public static int optionCAD = 2131363169;
		public static int optionContainer = 2131363170;
		public static int optionMultiple = 2131363171;
		public static int optionSelectable = 2131363172;
		public static int optionSelectedTitle = 2131363173;
		public static int optionSingle = 2131363174;
		public static int optionUSD = 2131363175;
		public static int orDivider = 2131363176;
		public static int orSeparator = 2131363177;
		public static int orderAddToCalendar = 2131363178;
		public static int orderConcessionsLabel = 2131363179;
		public static int orderFoodIconLabelLayout = 2131363180;
		public static int orderFoodToolTipCardView = 2131363181;
		public static int orderStatusMessage = 2131363182;
		public static int orderSuccessAdLabel = 2131363183;
		public static int orderSuccessMessage = 2131363184;
		public static int orderSuccessMessageSection = 2131363185;
		public static int orderSuccessTitle = 2131363186;
		public static int organizer = 2131363187;
		public static int pageFooter = 2131363193;
		public static int pageIndicator = 2131363194;
		public static int password = 2131363202;
		public static int passwordDescription = 2131363203;
		public static int passwordFields = 2131363204;
		public static int passwordVisibilityToggle = 2131363205;
		public static int paymentMessage = 2131363211;
		public static int paymentMethod = 2131363212;
		public static int paymentMethodAddAction = 2131363213;
		public static int paymentMethodContainer = 2131363214;
		public static int paymentMethodEditAction = 2131363215;
		public static int paymentMethodHeader = 2131363216;
		public static int paymentMethodHeaderContainer = 2131363217;
		public static int paymentMethodLabel = 2131363218;
		public static int paymentMethodLogo = 2131363219;
		public static int paymentMethodLogoContainer = 2131363220;
		public static int paymentMethodPromoBanner = 2131363221;
		public static int paymentMethodSelector = 2131363222;
		public static int paymentMethods = 2131363223;
		public static int paymentMethodsButton = 2131363224;
		public static int paymentMethodsHeader = 2131363225;
		public static int paymentMethodsIcon = 2131363226;
		public static int paypalButton = 2131363227;
		public static int paypalLogo = 2131363228;
		public static int pendingActionListHeader = 2131363230;
		public static int pendingOrderMessage = 2131363231;
		public static int pendingVerificationLabel = 2131363232;
		public static int phoneIdentity = 2131363234;
		public static int phoneNumber = 2131363235;
		public static int pickShowtimeButton = 2131363236;
		public static int pickThisMovieButton = 2131363237;
		public static int placeSuggestionList = 2131363239;
		public static int placementBackground = 2131363240;
		public static int placementGuideline = 2131363241;
		public static int placementTarget = 2131363242;
		public static int planBenefits = 2131363244;
		public static int planBenefitsHeader = 2131363245;
		public static int planButton = 2131363246;
		public static int planContainer = 2131363247;
		public static int planContainerAction = 2131363248;
		public static int planDescription = 2131363249;
		public static int planEndDate = 2131363250;
		public static int planErrorMessage = 2131363251;
		public static int planFooter = 2131363252;
		public static int planGiftDisclaimer = 2131363253;
		public static int planHeader = 2131363254;
		public static int planHelpLink = 2131363255;
		public static int planLogo = 2131363256;
		public static int planName = 2131363257;
		public static int planOption = 2131363258;
		public static int planPrice = 2131363259;
		public static int planPriceGift = 2131363260;
		public static int planQRCode = 2131363261;
		public static int planRedemptionCode = 2131363262;
		public static int planRemainingPasses = 2131363263;
		public static int planRenewalDate = 2131363264;
		public static int planShortDescription = 2131363265;
		public static int planStatusContainer = 2131363266;
		public static int planTerm = 2131363267;
		public static int planVenuesHeader = 2131363268;
		public static int playButton = 2131363269;
		/**
		 * This is the largest value in the listing. It is below Integer.MAX_VALUE (2147483647) by
		 * 16120377, so every value here fits in an int and stays positive. A value at or above
		 * 2147483648 would not compile as an int literal.
		 */
		public static int plfUpsellImage = 2131363270;
	}

}
