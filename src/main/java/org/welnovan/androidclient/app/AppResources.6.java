package org.welnovan.androidclient.app;

/**
 * Generated resource identifier constants for view IDs and integer resources.
 */
public final class AppResources {

    /**
     * The lower-case class name mirrors the resource type it groups, so references read as
     * AppResources.integer.NAME. Renaming the class breaks every such reference.
     */
    public static final class integer {
        /**
         * This field is static but not final, so javac does not inline its value into callers as a
         * compile-time constant. Every use reads the field when it runs, which means a changed
         * value reaches callers without recompiling them. It also means any code in the process
         * can reassign it, and every later reader then sees the new value.
         */
        public static int com_appboy_location_update_time_interval = 2131427333;

        /**
         * A private constructor keeps the class from being instantiated. It only exists to hold
         * static fields.
         */
        private integer() {
        }
    }

    /**
     * The identifiers in this class are all distinct and appear in ascending order, with some
     * values skipped, such as between totalValueTextView and tourDone. If two names shared a
     * value, a lookup by that value could not tell them apart. Keep new entries unique.
     */
    public static final class id {
        /**
         * Like the field in the integer class, these fields are static but not final. Code that
         * needs a compile-time constant cannot use them, for example as a switch case label, and
         * has to compare with if/else instead. Because they are not inlined, each use also reads
         * the field's current value when it runs.
         */
        public static int totalLabelTextView = 2131363890;
        public static int totalValueTextView = 2131363891;
        public static int tourDone = 2131363893;
        public static int tourSkip = 2131363894;
        public static int tourViewPager = 2131363895;
        public static int trailerAdFullScreenImageView = 2131363896;
        public static int trailerCloseButton = 2131363897;
        public static int trailerContainer = 2131363898;
        public static int trailerHeaderPlacement = 2131363899;
        public static int trailerScreenshot = 2131363900;
        public static int trailersContent = 2131363901;
        public static int trailersTab = 2131363902;
        public static int trailersViewPager = 2131363903;
        public static int transactionAmount = 2131363904;
        public static int transactionDetails = 2131363905;
        public static int transactionIcon = 2131363906;
        public static int transactionLabel = 2131363907;
        public static int transactionOffer = 2131363908;
        public static int transactionsHeader = 2131363909;
        public static int transactionsList = 2131363910;
        public static int trivia = 2131363922;
        public static int triviaCard = 2131363923;
        public static int try_another_way_text = 2131363924;
        public static int twoButtonsContainer = 2131363925;
        public static int twoFaSubtitle = 2131363926;
        public static int twoFaTileText = 2131363927;
        public static int twoLine = 2131363928;
        public static int unavailableMessage = 2131363929;
        public static int unhappyButton = 2131363931;
        public static int unknownCount = 2131363934;
        public static int unsupportedLabel = 2131363936;
        public static int unsupportedVenueGroup = 2131363937;
        public static int unverifiedPrimeDescription = 2131363938;
        public static int upcomingShowtimesContainer = 2131363940;
        public static int upcoming_placement_advertisementLabel = 2131363941;
        public static int updateButton = 2131363942;
        public static int useBalanceToggle = 2131363943;
        public static int useEmailButton = 2131363944;
        public static int userInfoContent = 2131363946;
        public static int userInfoHeader = 2131363947;
        public static int value = 2131363948;
        public static int vendorAtomHeader = 2131363949;
        public static int vendorExperienceDeliveryTimeLabel = 2131363950;
        public static int vendorExperienceEventSummary = 2131363951;
        public static int vendorExperienceHeader = 2131363952;
        public static int vendorExperienceMessage = 2131363953;
        public static int vendorExperienceOrderName = 2131363954;
        public static int vendorExperienceProductionTitle = 2131363955;
        public static int vendorExperienceSelector = 2131363956;
        public static int vendorExperienceTime = 2131363957;
        public static int vendorExperienceTitle = 2131363958;
        public static int vendorGiftCardLogo = 2131363959;
        public static int vendorGiftCardName = 2131363960;
        public static int vendorInfo = 2131363961;
        public static int vendorOrderNumbers = 2131363962;
        public static int venmoButton = 2131363963;
        public static int venmoLogo = 2131363964;
        public static int venueAddress = 2131363965;
        public static int venueBottomBarrier = 2131363966;
        public static int venueDetailsAppBarLayout = 2131363967;
        public static int venueDetailsHeader = 2131363968;
        public static int venueDetailsHeaderContainer = 2131363969;
        public static int venueDetailsMaintenanceBanner = 2131363970;
        public static int venueHeader = 2131363971;
        public static int venueListView = 2131363972;
        public static int venueMaintenanceBanner = 2131363973;
        public static int venueMap = 2131363974;
        public static int venueName = 2131363975;
        public static int venueUpcomingShowtimes = 2131363976;
        public static int venuesHelpLink = 2131363977;
        public static int verificationCode = 2131363978;
        public static int verifiedBadge = 2131363979;
        public static int verifyLinks = 2131363980;
        public static int verifyPrimeDescription = 2131363981;
        public static int verifyTermsPrivacyGroup = 2131363982;
        public static int verifyTitle = 2131363983;
        public static int verifyWalmartDescription = 2131363984;
        public static int version = 2131363985;
        public static int versionFooter = 2131363986;
        public static int verticalGuideline = 2131363988;
        public static int video = 2131363990;
        public static int videoAndPhotosCard = 2131363991;
        public static int videoBackground = 2131363992;
        public static int videoView = 2131363993;
        public static int viewAllButton = 2131363995;
        public static int viewAllSnacksBtn = 2131363996;
        public static int viewCommentsButton = 2131363997;
        public static int viewEventButton = 2131363998;
        public static int viewReceiptBtn = 2131363999;
        public static int viewRecommendationButton = 2131364000;
        public static int viewRewardsCard = 2131364001;
        public static int viewRewardsCardImage = 2131364002;
        public static int viewRewardsCardLogo = 2131364003;
        public static int viewRewardsCardNumber = 2131364004;
        public static int viewTicketButton = 2131364005;
        public static int viewTicketsBtn = 2131364006;
        public static int viewYourSnacks = 2131364007;
        public static int view_order_target = 2131364009;
        public static int vipUpgradeLogo = 2131364015;
        public static int vipUpgradeTitle = 2131364016;
        public static int visaLogo = 2131364017;
        public static int volumeButton = 2131364020;
        public static int voteContainer = 2131364021;
        public static int voteSummary = 2131364022;
        public static int voteSummaryContainer = 2131364023;
        public static int votingContainer = 2131364024;
        public static int walmartLogo = 2131364025;
        public static int wantToSee = 2131364026;
        public static int watchListButton = 2131364027;
        public static int watchListIndicator = 2131364028;
        public static int watchListToolTipCardView = 2131364029;
        public static int watchListTooltipImageView = 2131364030;
        public static int watchesCount = 2131364031;
        public static int watchlistContent = 2131364032;
        public static int webView = 2131364033;
        public static int weekday = 2131364035;
        public static int weekendButton = 2131364036;
        public static int welcomeMessage = 2131364037;
        public static int welcomeTitle = 2131364038;
        public static int whatDidYouThinkButton = 2131364040;
        public static int whatToDoLabel = 2131364041;
        public static int whiteText = 2131364043;
        public static int widgetContainer = 2131364045;
        public static int winningProductionImage = 2131364048;
        public static int winningProductionShowtime = 2131364049;
        public static int winningProductionTitle = 2131364050;
        public static int yesButton = 2131364060;
        public static int yesCount = 2131364061;
        public static int yesGroup = 2131364062;
        public static int yesLabel = 2131364063;
        public static int youAgreeToOurView = 2131364064;
        public static int youAgreeView = 2131364065;
        public static int yourCardNumberOrEmail = 2131364066;
        public static int yourSubsLabel = 2131364067;
        public static int yourSubscriptions = 2131364068;
        public static int zoomLabel = 2131364102;

        /**
         * A private constructor keeps the class from being instantiated. The class is only a
         * namespace for the static identifier fields above.
         */
        private id() {
        }
    }
}
