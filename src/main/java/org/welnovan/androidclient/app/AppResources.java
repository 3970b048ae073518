package org.welnovan.androidclient.app;

/**
 * Holds one int id per resource name, grouped into a nested class per kind (anim, color, dimen and
 * so on). Every value in a group shares the same upper 16 bits, and no two groups share them, so
 * an id from one group never equals an id from another. The fields are static but not final, so
 * Java does not treat them as compile-time constants. They cannot be used as switch case labels;
 * callers must compare them with if/else. Other classes also read the current value at run time
 * instead of a copy baked in when they were compiled.
 */
public final class AppResources {

    /**
     * The class only holds static ids, so there is never a reason to create an instance.
     */
    private AppResources() {
    } // prevent instantiation


    /**
     * All values here start with 0x7f01. Within the group the low 16 bits rise in the same order
     * as the names sort. Keep a new name in sorted position with a value between its neighbours,
     * so the ordering still holds.
     */
    public static final class anim {
        /**
         * The first value in a group need not end in 0000. Here the low half starts at 0x000c, so
         * no id can be worked out from a zero base.
         */
        public static int animate_down = 0x7f01000c;
        public static int animate_item_drop = 0x7f01000d;
        public static int animate_left_in = 0x7f01000e;
        public static int animate_left_out = 0x7f01000f;
        public static int animate_right_in = 0x7f010010;
        public static int animate_right_out = 0x7f010011;
        public static int animate_up = 0x7f010012;
        /**
         * The values jump from 0x7f010012 to 0x7f010023, a step of 17, so the ids are not
         * contiguous. Look an id up by its field name; never add an offset to a neighbour's value.
         */
        public static int fade_in = 0x7f010023;
        public static int fade_out = 0x7f010024;
        public static int fall_down = 0x7f010025;
        public static int layout_animation_drop = 0x7f010027;
        public static int no_change = 0x7f010037;
        public static int popup_out = 0x7f010038;
        public static int slide_down = 0x7f01003b;
        public static int slide_up = 0x7f01003c;

        /**
         * Each group also has a private constructor, so none of them can be created either.
         */
        private anim() {
        }
    }

    /**
     * All values here start with 0x7f02. slide_left_in through slide_right_out are four
     * consecutive values, 0x7f020022 to 0x7f020025. No other group uses the 0x7f02 prefix, so
     * these names may repeat names from anim without their ids clashing.
     */
    public static final class animator {
        public static int slide_left_in = 0x7f020022;
        public static int slide_left_out = 0x7f020023;
        public static int slide_right_in = 0x7f020024;
        public static int slide_right_out = 0x7f020025;

        private animator() {
        }
    }

    /**
     * All values here start with 0x7f03. 0x7f030001 is followed by 0x7f030004, so consecutive
     * names do not always get consecutive values.
     */
    public static final class array {
        public static int checkoutShippingDetailsRegionCA = 0x7f030000;
        public static int checkoutShippingDetailsRegionUS = 0x7f030001;
        public static int settingsMenuOptions = 0x7f030004;
        public static int snap_connect_scopes = 0x7f030005;
        public static int subs_plan_benefits_basic_premium_megapass = 0x7f030006;
        public static int subs_plan_benefits_exclusive_premium_megapass = 0x7f030007;
        public static int subs_plan_benefits_extrasplus = 0x7f030008;
        public static int subs_plan_benefits_megapass = 0x7f030009;
        public static int subs_plan_gift_code_benefits_megapass = 0x7f03000a;
        public static int subs_plan_status_additional_benefits_extrasplus = 0x7f03000b;
        public static int subs_plan_status_additional_benefits_megapass = 0x7f03000c;
        public static int subs_plan_status_additional_benefits_premium_megapass = 0x7f03000d;

        private array() {
        }
    }

    /**
     * All values here start with 0x7f04. The order is plain character order, where capitals sort
     * before lowercase. That is why colorTheme (0x7f04015a) comes before drawableBottomCompat
     * (0x7f0401d8), and layout (0x7f0402eb) before layout_type (0x7f040333).
     */
    public static final class attr {
        public static int actionBarColor = 0x7f040003;
        public static int colorTheme = 0x7f04015a;
        public static int drawableBottomCompat = 0x7f0401d8;
        public static int drawableLeftCompat = 0x7f0401da;
        public static int drawableRightCompat = 0x7f0401db;
        public static int drawableTopCompat = 0x7f0401e0;
        public static int footerBarColor = 0x7f040262;
        public static int iconDrawable = 0x7f040293;
        public static int labelText = 0x7f0402df;
        public static int labelTextColor = 0x7f0402e0;
        public static int labelTextSize = 0x7f0402e1;
        public static int layout = 0x7f0402eb;
        public static int layout_type = 0x7f040333;
        public static int numOfDays = 0x7f0403f4;
        public static int state_pending = 0x7f0404c7;
        public static int state_prepare = 0x7f0404c8;
        public static int state_submitted = 0x7f0404c9;
        public static int subtitleLabelText = 0x7f0404d8;
        public static int titleLabelText = 0x7f04056c;

        private attr() {
        }
    }

    /**
     * All values here start with 0x7f05. Each field holds only the id of a boolean, not the
     * boolean itself; reading the flag needs a lookup by this id.
     */
    public static final class bool {
        public static int com_appboy_enable_background_location_collection = 0x7f050002;
        public static int com_appboy_firebase_cloud_messaging_registration_enabled = 0x7f050003;
        public static int com_appboy_handle_push_deep_links_automatically = 0x7f050004;

        private bool() {
        }
    }

    /**
     * All values here start with 0x7f06. This is the largest group shown, and its names mix
     * camelCase and underscore styles. Adding or renaming a field must keep each value unique
     * within the group.
     */
    public static final class color {
        /**
         * a_list_switch_thumb (0x7f060000) sorts before adLabel (0x7f06001d) because '_' (0x5F)
         * comes before 'd' (0x64) in character order. A name only has to sort correctly by
         * character codes, not by words.
         */
        public static int a_list_switch_thumb = 0x7f060000;
        public static int a_list_switch_track = 0x7f060001;
        public static int adLabel = 0x7f06001d;
        public static int amazonLightOrange = 0x7f06001e;
        public static int amazonLightYellow = 0x7f06001f;
        public static int amazonSelectedYellow = 0x7f060020;
        public static int amc_gray = 0x7f060021;
        public static int amc_yellow = 0x7f060022;
        /**
         * atomAccent (0x7f060025) comes before atom_credit_preload_item (0x7f060030) because 'A'
         * (0x41) sorts before '_' (0x5F).
         */
        public static int atomAccent = 0x7f060025;
        public static int atomBackground = 0x7f060026;
        public static int atomComingSoonRow = 0x7f060027;
        public static int atomFooterBackground = 0x7f060028;
        public static int atomHeaderBackground = 0x7f060029;
        public static int atomReviewAccent = 0x7f06002a;
        public static int atomReviewCardBg = 0x7f06002b;
        public static int atomReviewInputBg = 0x7f06002c;
        public static int atomReviewPromptText = 0x7f06002d;
        public static int atomReviewSecondaryText = 0x7f06002e;
        public static int atomReviewThanksText = 0x7f06002f;
        /**
         * This name also appears in drawable, as 0x7f0800a3. The two fields are separate ids in
         * different groups and cannot be swapped for each other.
         */
        public static int atom_credit_preload_item = 0x7f060030;
        public static int atom_event_selectable_text = 0x7f060031;
        public static int auth_button_text = 0x7f060032;
        public static int background = 0x7f060033;
        public static int backgroundGradientEndColor = 0x7f060034;
        public static int backgroundGradientStartColor = 0x7f060035;
        public static int backgroundTranslucent = 0x7f060036;
        public static int black = 0x7f06003b;
        public static int blackSemiTransparent = 0x7f06003c;
        public static int black_clickable_text = 0x7f06003d;
        public static int black_selectable_text = 0x7f06003e;
        public static int blue = 0x7f06003f;
        public static int blueGreyLight = 0x7f060040;
        public static int blueGreyMedium = 0x7f060041;
        public static int blueSemiTransparent = 0x7f060042;
        public static int blue_clickable_text = 0x7f060043;
        public static int blue_clickable_text_white_disabled = 0x7f060044;
        public static int bumperDeal = 0x7f06004f;
        public static int bumperPreSale = 0x7f060050;
        public static int bumperPreSaleDeal = 0x7f060051;
        public static int cancel_red = 0x7f060056;
        public static int checkout_concession_details_option_single = 0x7f06005b;
        public static int checkout_switch_thumb = 0x7f06005c;
        public static int checkout_switch_track = 0x7f06005d;
        public static int clickableSectionBackground = 0x7f06005e;
        public static int clickableSectionBorder = 0x7f06005f;
        public static int dark = 0x7f0600af;
        public static int darkBlueGrey = 0x7f0600b0;
        public static int darkGrey = 0x7f0600b1;
        public static int darkGreySemiTransparent = 0x7f0600b2;
        public static int darkGreyTranslucent = 0x7f0600b3;
        public static int darkYellow = 0x7f0600b4;
        public static int darkYellowSemiTransparent = 0x7f0600b5;
        public static int dark_blue = 0x7f0600b6;
        public static int darkerGrey = 0x7f0600b9;
        public static int darkerGreySemiTransparent = 0x7f0600ba;
        public static int dateLocationSelectorBorder = 0x7f0600bb;
        public static int dialogBackground = 0x7f0600e4;
        public static int disabledBlue = 0x7f0600e9;
        public static int errorSectionBackground = 0x7f0600ea;
        public static int ffBackground = 0x7f0600f5;
        public static int filter_clickable_text = 0x7f0600f6;
        public static int footerBackground = 0x7f0600f7;
        public static int gold = 0x7f0600fa;
        public static int green = 0x7f0600fb;
        public static int grey = 0x7f0600fc;
        public static int grey2 = 0x7f0600fd;
        public static int grey3 = 0x7f0600fe;
        public static int grey_1 = 0x7f0600ff;
        public static int grey_2 = 0x7f060100;
        public static int grey_3 = 0x7f060101;
        public static int grey_4 = 0x7f060102;
        public static int grey_5 = 0x7f060103;
        public static int grey_6 = 0x7f060104;
        public static int grey_clickable_text = 0x7f060105;
        public static int home_filter_section_row_title_text = 0x7f060108;
        public static int home_section_title_button_text = 0x7f060109;
        public static int ic_launcher_background = 0x7f06010d;
        public static int infraRed = 0x7f06010e;
        public static int lightGrey = 0x7f06010f;
        public static int lightGreySemiTransparent = 0x7f060110;
        public static int lightMediumGrey = 0x7f060111;
        public static int lightMediumGreySemiTransparent = 0x7f060112;
        public static int listHeaderBackground = 0x7f060113;
        public static int listItemBackground = 0x7f060114;
        public static int listViewDivider = 0x7f060115;
        /**
         * The values jump here from listViewDivider (0x7f060115) to mediumGrey (0x7f06036d), a
         * difference of 0x258 (600). The distance between two ids says nothing about how far apart
         * their names are.
         */
        public static int mediumGrey = 0x7f06036d;
        public static int metacritic_green = 0x7f06036e;
        public static int metacritic_yellow = 0x7f06036f;
        public static int orange = 0x7f0603ad;
        public static int pink = 0x7f0603b4;
        public static int popcornYellow = 0x7f0603b5;
        public static int primary_accent_blue = 0x7f0603b6;
        public static int promo_edit_text = 0x7f0603bf;
        public static int red = 0x7f0603c0;
        public static int rounded_edittext_selector = 0x7f0603cc;
        public static int ruby_red = 0x7f0603cd;
        public static int secondary_accent_blue = 0x7f0603ce;
        public static int sectionBackground = 0x7f0603d3;
        public static int selectedSectionBackground = 0x7f0603d4;
        public static int showtimeOffer = 0x7f0603d5;
        public static int slidingFooterBackground = 0x7f0603d6;
        public static int snackIconBg = 0x7f0603d7;
        public static int snackIconBorder = 0x7f0603d8;
        public static int social_ticket_type_selector_text = 0x7f0603db;
        public static int statusBar = 0x7f0603dc;
        public static int subHeaderBackground = 0x7f0603dd;
        public static int subs_concessions_discount_megapass = 0x7f0603de;
        public static int subs_divider = 0x7f0603df;
        public static int subs_enrollment_terms = 0x7f0603e0;
        public static int subs_error = 0x7f0603e1;
        public static int subs_gradient_end_extrasplus = 0x7f0603e2;
        public static int subs_gradient_end_megapass = 0x7f0603e3;
        public static int subs_gradient_start_extrasplus = 0x7f0603e4;
        public static int subs_gradient_start_megapass = 0x7f0603e5;
        public static int subs_plan_item_background = 0x7f0603e6;
        public static int subs_primary_disabled = 0x7f0603e7;
        public static int subs_primary_disabled_semi_transparent = 0x7f0603e8;
        public static int subs_primary_extrasplus = 0x7f0603e9;
        public static int subs_primary_megapass = 0x7f0603ea;
        public static int subs_primary_semi_transparent_megapass = 0x7f0603eb;
        public static int subs_ticket_stripe_disabled = 0x7f0603ec;
        public static int subs_ticket_stripe_unchecked = 0x7f0603ed;
        public static int subs_ticket_type_selector_text_extrasplus = 0x7f0603ee;
        public static int subs_ticket_type_selector_text_megapass = 0x7f0603ef;
        public static int subs_yellow = 0x7f0603f0;
        public static int subscription_switch_thumb = 0x7f0603f1;
        public static int subscription_switch_track_extrasplus = 0x7f0603f2;
        public static int subscription_switch_track_megapass = 0x7f0603f3;
        public static int tealish_green = 0x7f0603fa;
        public static int translucent_dialog_background = 0x7f0603fd;
        public static int transparent = 0x7f0603fe;
        public static int veryDarkGrey = 0x7f060401;
        public static int veryLightGrey = 0x7f060402;
        public static int white = 0x7f060410;
        public static int whiteGrey = 0x7f060411;
        public static int whiteLessSemiTransparent = 0x7f060412;
        public static int whiteLightTransparent = 0x7f060413;
        public static int whiteMoreSemiTransparent = 0x7f060414;
        public static int whiteSemiTransparent = 0x7f060415;
        public static int white_clickable_text = 0x7f060416;
        public static int yellow = 0x7f060417;
        public static int yellowSemiTransparent = 0x7f060418;
        public static int yellow_clickable_text = 0x7f060419;

        private color() {
        }
    }

    /**
     * All values here start with 0x7f07. Each field is the id of a dimension, not a size in pixels
     * or dp. Using one directly as a size would give a number around 0x7f070000, over two billion.
     */
    public static final class dimen {
        public static int addSnackBtnWidth = 0x7f070051;
        public static int androidPayLogoSize = 0x7f070052;
        public static int appBarElevation = 0x7f070053;
        public static int appBarGap = 0x7f070054;
        public static int appBarTitleGap = 0x7f070055;
        public static int atom_event_category_button_height = 0x7f070057;
        public static int atom_event_corner_radius = 0x7f070058;
        public static int atom_event_date_text_size = 0x7f070059;
        public static int atom_event_description_collapse_height = 0x7f07005a;
        public static int atom_event_extra_large_gap = 0x7f07005b;
        public static int atom_event_header_large_text_size = 0x7f07005c;
        public static int atom_event_header_text_size = 0x7f07005d;
        public static int atom_event_info_title_gap = 0x7f07005e;
        public static int atom_event_large_header_text_size = 0x7f07005f;
        public static int atom_event_list_item_icon_size = 0x7f070060;
        public static int atom_event_map_carousel_height = 0x7f070061;
        public static int atom_event_map_standard_padding = 0x7f070062;
        public static int atom_event_map_top_padding = 0x7f070063;
        public static int atom_event_search_here_padding = 0x7f070064;
        public static int atom_event_small_text_size = 0x7f070065;
        public static int atom_event_static_map_height = 0x7f070066;
        public static int atom_event_subheader_text_size = 0x7f070067;
        public static int atom_event_toolbar_height = 0x7f070068;
        public static int avatarBorderSize = 0x7f070069;
        public static int avatarImageSize = 0x7f07006a;
        public static int baseText = 0x7f07006b;
        public static int browsePosterImageHeight = 0x7f07006c;
        public static int browsePosterImageWidth = 0x7f07006d;
        public static int buttonCorners = 0x7f070070;
        public static int button_large_corners = 0x7f070073;
        public static int castListImageHeight = 0x7f070079;
        public static int castListImageWidth = 0x7f07007a;
        public static int checkout_amazon_promo_button_top_margin = 0x7f07007b;
        public static int checkout_amazon_promo_content_text_size = 0x7f07007c;
        public static int checkout_amazon_promo_terms_text_size = 0x7f07007d;
        public static int checkout_amazon_promo_title_text_size = 0x7f07007e;
        public static int checkout_amazon_promo_top_margin = 0x7f07007f;
        public static int comingSoonDayRowDateWidth = 0x7f0700b5;
        public static int comingSoonDayRowHeight = 0x7f0700b6;
        public static int comingSoonDayRowLeftPadding = 0x7f0700b7;
        public static int concessionMerchandiseIconSize = 0x7f0700bf;
        public static int concessionSpinnerButtonWidth = 0x7f0700c0;
        public static int concessionsIconSizeHeight = 0x7f0700c1;
        public static int concessionsIconSizeWidth = 0x7f0700c2;
        public static int concessionsLargeIconSize = 0x7f0700c3;
        public static int cornerRadius = 0x7f0700c4;
        public static int defaultBtnHeight = 0x7f0700c6;
        public static int defaultIconSize = 0x7f0700c7;
        public static int detailToggleHeight = 0x7f0700f8;
        public static int eventDetailsRewardQRCodeSize = 0x7f0700fb;
        public static int event_ticket_poster_height = 0x7f0700fc;
        public static int event_ticket_poster_width = 0x7f0700fd;
        public static int filterSelectorLeftMargin = 0x7f070124;
        public static int filter_placement_height = 0x7f070125;
        public static int footerHeight = 0x7f070126;
        public static int footerHeightForToast = 0x7f070127;
        public static int footerPlacementHeight = 0x7f070128;
        public static int galleryCardOffset = 0x7f070129;
        public static int googlePayLogoPadding = 0x7f07012a;
        public static int googlePayLogoSize = 0x7f07012b;
        /**
         * Names ending in Height and Width come in matching pairs in several places, such as
         * browsePosterImageHeight and browsePosterImageWidth. Each half has its own id, so
         * renaming one does not rename the other.
         */
        public static int hairline = 0x7f07012c;
        public static int headerHeight = 0x7f07012d;
        public static int iconButtonPadding = 0x7f070135;
        public static int iconButtonSize = 0x7f070136;
        public static int iconSize = 0x7f070137;
        public static int identityButtonWidth = 0x7f070138;
        public static int inviteeAvatarSize = 0x7f070139;
        public static int inviterAvatarSize = 0x7f07013a;
        public static int largeGap = 0x7f07013e;
        public static int largeIconSize = 0x7f07013f;
        public static int largeText = 0x7f070140;
        /**
         * The digits in these names are part of the name. The id value does not encode them:
         * legacy_11dpText is just 0x7f070141, the next slot after locationRadarSize's neighbour.
         */
        public static int legacy_11dpText = 0x7f070141;
        public static int legacy_13dpText = 0x7f070142;
        public static int legacy_15dpText = 0x7f070143;
        public static int legacy_18dpText = 0x7f070144;
        public static int legacy_24dpText = 0x7f070145;
        public static int legacy_36dpText = 0x7f070146;
        public static int legacy_48dpText = 0x7f070147;
        public static int legacy_84dpText = 0x7f070148;
        public static int legacy_largeText = 0x7f070149;
        public static int legacy_mediumText = 0x7f07014a;
        public static int legacy_smallText = 0x7f07014b;
        public static int legacy_standardText = 0x7f07014c;
        public static int locationRadarSize = 0x7f07014d;
        /**
         * The values jump from locationRadarSize (0x7f07014d) to mediumGap (0x7f0702f7). As in the
         * other groups, neighbouring names need not have neighbouring ids.
         */
        public static int mediumGap = 0x7f0702f7;
        public static int mediumLargeGap = 0x7f0702f8;
        public static int mediumSmallGap = 0x7f0702f9;
        public static int mediumText = 0x7f0702fa;
        public static int medium_elevation = 0x7f0702fb;
        public static int menuWidth = 0x7f0702fc;
        public static int merchandiseLargeIconSize = 0x7f0702fd;
        public static int metacriticScoreSize = 0x7f0702fe;
        public static int metacriticScoreSizeSmall = 0x7f0702ff;
        public static int miniPosterImageHeight = 0x7f070300;
        public static int miniPosterImageWidth = 0x7f070301;
        public static int movieMetadataImageHeight = 0x7f070302;
        public static int movieMetadataRottenTomatoesIconGap = 0x7f070303;
        public static int movie_poster_gap = 0x7f070304;
        public static int ncpRewardImageHeight = 0x7f0703cb;
        public static int ncpRewardImageWidth = 0x7f0703cc;
        public static int offerImageSize = 0x7f0703dc;
        public static int orderPosterImageHeight = 0x7f0703dd;
        public static int orderPosterImageWidth = 0x7f0703de;
        public static int paymentMethodIconWidth = 0x7f0703e3;
        public static int posterGiftingHeight = 0x7f0703e4;
        public static int posterGiftingWidth = 0x7f0703e5;
        public static int prepareOrderIconHeight = 0x7f0703e6;
        public static int preparer_section_height = 0x7f0703e7;
        public static int primaryButtonBottomPadding = 0x7f0703e8;
        public static int primaryButtonTopPadding = 0x7f0703e9;
        public static int productionStatsReviewsTextSize = 0x7f0703ea;
        public static int productionSummaryShowtimeAttributeSize = 0x7f0703eb;
        public static int profileRewardImageHeight = 0x7f0703ec;
        public static int profileRewardImageWidth = 0x7f0703ed;
        public static int profile_poster_height = 0x7f0703ee;
        public static int profile_poster_width = 0x7f0703ef;
        public static int profile_subs_plan_status_large_text_size = 0x7f0703f0;
        public static int profile_subs_plan_status_logo_height = 0x7f0703f1;
        public static int profile_subs_plan_status_logo_width = 0x7f0703f2;
        public static int profile_subs_plan_status_spacing = 0x7f0703f3;
        public static int profile_subs_plan_status_standard_text_size = 0x7f0703f4;
        public static int progressElevation = 0x7f0703f5;
        public static int promotionImageHeight = 0x7f0703f6;
        public static int promotionTextMargin = 0x7f0703f7;
        public static int receiptInfoIconSize = 0x7f0703f8;
        public static int referralProgramImageHeight = 0x7f0703f9;
        public static int reviewAvatarSize = 0x7f0703fa;
        public static int reviewProductionImageHeight = 0x7f0703fb;
        public static int reviewStarsHeight = 0x7f0703fc;
        public static int rewardImageHeight = 0x7f0703fd;
        public static int rewardImageWidth = 0x7f0703fe;
        public static int seatGridBottomShadowHeight = 0x7f070419;
        public static int seatGridPadding = 0x7f07041a;
        public static int seatGridScreenStrokeWidth = 0x7f07041b;
        public static int seatGridTopShadowHeight = 0x7f07041c;
        public static int seatHeight = 0x7f07041d;
        public static int seatLegendHeight = 0x7f07041e;
        public static int seatWidth = 0x7f07041f;
        public static int shareAndEarnImageHeight = 0x7f070420;
        public static int showtimeAttributeSize = 0x7f070421;
        public static int showtimeAttributeSizeLarge = 0x7f070422;
        public static int showtimeCardMarginPreOrder = 0x7f070423;
        public static int showtimeCardMarginProductionDetails = 0x7f070424;
        public static int showtimeCardMarginVenueDetails = 0x7f070425;
        public static int showtimeContentHeight = 0x7f070426;
        public static int showtimeSashRadius = 0x7f070427;
        public static int showtimeSecondaryAttributeSize = 0x7f070428;
        public static int showtimeSummaryImageHeight = 0x7f070429;
        public static int showtimeSummaryImageHeightV2 = 0x7f07042a;
        public static int showtimeSummaryImageWidth = 0x7f07042b;
        public static int showtimeSummaryImageWidthV2 = 0x7f07042c;
        public static int showtimeSummaryRatingHeight = 0x7f07042d;
        public static int showtimeSummaryVerticalPadding = 0x7f07042e;
        public static int sliderBarActiveHeight = 0x7f07042f;
        public static int sliderBarInactiveHeight = 0x7f070430;
        public static int sliderThumbRadius = 0x7f070431;
        public static int smallBtnHeight = 0x7f070432;
        public static int smallGap = 0x7f070433;
        public static int smallPosterImageHeight = 0x7f070434;
        public static int smallPosterImageWidth = 0x7f070435;
        public static int smallText = 0x7f070436;
        public static int smallerGap = 0x7f070437;
        public static int snackItemHeight = 0x7f070438;
        public static int standardElevation = 0x7f070446;
        public static int standardGap = 0x7f070447;
        public static int standardTabHeight = 0x7f070448;
        public static int subs_plan_status_large_text_size = 0x7f070449;
        public static int subs_plan_status_standard_text_size = 0x7f07044a;
        public static int subs_program_logo_height = 0x7f07044b;
        public static int subs_program_logo_width = 0x7f07044c;
        public static int subs_stripe_status_large_text_size = 0x7f07044d;
        public static int surveyImageHeight = 0x7f07044e;
        public static int surveyImageWidth = 0x7f07044f;
        public static int tabHeight = 0x7f070450;
        public static int target_footer_margin = 0x7f070451;
        public static int target_logo_margin = 0x7f070452;
        public static int target_logo_size = 0x7f070453;
        public static int ticketButtonHeight = 0x7f070454;
        public static int ticketButtonMinWidth = 0x7f070455;
        public static int ticketButtonPadding = 0x7f070456;
        public static int ticketSpinnerButtonSize = 0x7f070457;
        public static int ticketSpinnerHorizontalPadding = 0x7f070458;
        public static int ticketSpinnerVerticalPadding = 0x7f070459;
        public static int tinyGap = 0x7f07045a;
        public static int toastMessageBottomOffset = 0x7f07045b;
        public static int toastRadius = 0x7f07045c;
        public static int toolbarPosterImageHeight = 0x7f07045d;
        public static int toolbarPosterImageWidth = 0x7f07045e;
        public static int touchSize = 0x7f070467;
        public static int trailerPlayButtonOffset = 0x7f070468;
        public static int venueLogoHeight = 0x7f070469;
        public static int xLargeGap = 0x7f07046a;
        public static int xLargeText = 0x7f07046b;
        public static int xSmallText = 0x7f07046c;
        public static int xmLargeGap = 0x7f07046d;
        public static int xxLargeGap = 0x7f07046e;
        public static int xxLargeText = 0x7f07046f;
        public static int xxSmallText = 0x7f070470;
        public static int xxxLargeGap = 0x7f070471;
        public static int xxxLargeText = 0x7f070472;
        public static int xxxxLargeText = 0x7f070473;

        private dimen() {
        }
    }

    /**
     * All values here start with 0x7f08. This group has no private constructor, but it still holds
     * only static ids, and like the others it is never meant to be created.
     */
    public static final class drawable {
        /**
         * The values here start at low half 0x008d, not 0x0000, and rise one per field in name
         * order from there.
         */
        public static int agepolicy = 0x7f08008d;
        public static int ai_summary_collapsed_gradient = 0x7f08008e;
        public static int ai_summary_expanded_gradient = 0x7f08008f;
        public static int ai_summary_tag_background = 0x7f080090;
        public static int alert_blue = 0x7f080091;
        public static int allow_contacts = 0x7f080092;
        public static int amazon_gradient_selector_background = 0x7f080093;
        public static int amazon_interstitial = 0x7f080094;
        public static int amazonpay_button = 0x7f080095;
        public static int amex_logo = 0x7f080096;
        public static int android_pay_logo = 0x7f080099;
        public static int app_icon_round = 0x7f08009b;
        public static int arrowicon_down = 0x7f08009c;
        public static int arrowicon_up = 0x7f08009d;
        public static int atom_background = 0x7f08009e;
        public static int atom_cash_card_logo = 0x7f08009f;
        public static int atom_credit_add_funds_button_background = 0x7f0800a0;
        public static int atom_credit_balance_background = 0x7f0800a1;
        public static int atom_credit_currency_item = 0x7f0800a2;
        public static int atom_credit_preload_item = 0x7f0800a3;
        public static int atom_credit_tab_selector = 0x7f0800a4;
        public static int atom_edit_box_background = 0x7f0800a5;
        public static int atom_event_banner = 0x7f0800a6;
        public static int atom_events_comedy = 0x7f0800a7;
        public static int atom_events_food_drink = 0x7f0800a8;
        public static int atom_events_music = 0x7f0800a9;
        public static int atom_gift_card = 0x7f0800aa;
        public static int atom_gift_card_checkout = 0x7f0800ab;
        public static int atom_gift_card_logo_large = 0x7f0800ac;
    }
}
