/*
 * Maps resource names to the integer ids that the Android resource system uses to find packaged
 * assets, with one nested holder class per resource kind, so callers write
 * AppResources.string.cancel or AppResources.id.closeButton instead of a bare number. No method
 * here loads anything: each value is only a key that a caller hands to Resources, a Context, an
 * inflater or a view lookup, which then resolves it against the compiled resource table. In every
 * holder that lists id values, each id has 0x7f as its top byte and shares its second byte with
 * the other ids in that holder, following the Android package, type and entry layout. The
 * styleable holder pairs attribute-id arrays with index constants into them, and the layout holder
 * gets its values from AppR.layout through inheritance.
 */
package org.welnovan.androidclient.app;

/**
 * The outer class is final, has no instance state and serves only as a namespace. Each nested
 * holder is its own class and is initialized on its own: under Java's class-initialization rules,
 * reading AppResources.color.red initializes color alone, not the outer class or a sibling such as
 * string or id. Every field across the holders is public static int without final, so none is a
 * constant expression. Such values cannot serve as case labels in a switch, and each use reads the
 * field at run time instead of having the number copied into the caller's bytecode.
 */
public final class AppResources {

    /**
     * Java lets every nested class reach a private member of its enclosing top-level class, so
     * this restriction applies only to code outside this file. No code shown here calls the
     * constructor, and nothing in the class needs an instance, because every member is static.
     */
    private AppResources() {
    } // prevent instantiation


    /**
     * Holds ids of view-animation resources, the kind passed to AnimationUtils.loadAnimation or
     * used as transition arguments. Every value has type byte 0x01. Worked split: animate_down =
     * 0x7f01000c is package 0x7f, type 0x01, entry 0x000c, which is 2130771968 + 12 = 2130771980
     * in decimal. Entry numbers are not contiguous: animate_up is 0x12 and the next field,
     * fade_in, is 0x23. So no id may be computed by adding an offset to another; each has to be
     * read from its own field.
     */
    public static final class anim {
        /**
         * The fields from here down to slide_up are listed in ascending value order, 0x0c through
         * 0x3c. This is the only ordering the holder shows, and the code does not depend on it, so
         * a new field can be placed anywhere without changing any other value.
         */
        public static int animate_down = 0x7f01000c;
        public static int animate_item_drop = 0x7f01000d;
        public static int animate_left_in = 0x7f01000e;
        public static int animate_left_out = 0x7f01000f;
        public static int animate_right_in = 0x7f010010;
        public static int animate_right_out = 0x7f010011;
        public static int animate_up = 0x7f010012;
        /**
         * fade_in (0x7f010023) and fade_out (0x7f010024) are adjacent entries, but they are still
         * separate keys. Passing fade_in where the exit animation is expected compiles cleanly and
         * simply plays the other resource, because the compiler sees only two ints and cannot tell
         * them apart.
         */
        public static int fade_in = 0x7f010023;
        public static int fade_out = 0x7f010024;
        public static int fall_down = 0x7f010025;
        public static int layout_animation_drop = 0x7f010027;
        /**
         * no_change is a normal anim entry (0x7f010037) like the others. Whatever it animates is
         * defined in the packaged resource, not here. The field only names the key, and passing 0
         * instead of this id to a loader would not select it.
         */
        public static int no_change = 0x7f010037;
        public static int popup_out = 0x7f010038;
        public static int slide_down = 0x7f01003b;
        public static int slide_up = 0x7f01003c;

        /**
         * Like the outer class, each holder has only this private constructor, which stops the
         * compiler from adding a public default one. Callers reach the fields through the class
         * name alone, for example AppResources.anim.fade_in, and never through an instance.
         */
        private anim() {
        }
    }

    /**
     * Holds ids of property-animator resources, the kind passed to AnimatorInflater.loadAnimator.
     * Their type byte is 0x02, unlike anim's 0x01, so slide_left_in here (0x7f020022) is a
     * different key from any anim entry. The anim and animator holders feed different loaders and
     * are not interchangeable. The four values 0x22 to 0x25 are consecutive, in the same order as
     * the listing.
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
     * Holds ids of array resources, type byte 0x03. Depending on the item type, they are read with
     * Resources.getStringArray, getIntArray or obtainTypedArray, and the id alone does not show
     * which applies. A TypedArray from obtainTypedArray must be recycled after use. The entries
     * run 0x00, 0x01, then jump to 0x04, so the numbering has gaps like the other holders.
     */
    public static final class array {
        /**
         * The two region arrays differ only by their suffix, and their values happen to be
         * 0x7f030000 and 0x7f030001. Code that chooses between them from a country value needs an
         * explicit branch to each field; deriving one from the other by adding 1 would rely on
         * spacing that nothing in this class fixes.
         */
        public static int checkoutShippingDetailsRegionCA = 0x7f030000;
        public static int checkoutShippingDetailsRegionUS = 0x7f030001;
        public static int settingsMenuOptions = 0x7f030004;
        public static int snap_connect_scopes = 0x7f030005;
        /**
         * The subs_plan_* array fields come in variants that differ only by suffix
         * (basic_premium_megapass, exclusive_premium_megapass, extrasplus, megapass). Each variant
         * is its own id, from 0x7f030006 to 0x7f03000d. A caller that selects by plan must map
         * each suffix to its field, because ids cannot be built from names at compile time.
         */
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
     * Holds attribute ids, type byte 0x04. They matter mainly through the styleable holder: each
     * element of a styleable array is one of these numbers written in decimal. For example,
     * colorTheme = 0x7f04015a = 2130968576 + 346 = 2130968922, which is element 0 of
     * styleable.DatePickerView. They can also be passed to Theme.resolveAttribute to read a value
     * from the current theme.
     */
    public static final class attr {
        public static int actionBarColor = 0x7f040003;
        /**
         * colorTheme is used by styleable.DatePickerView at index 0. The styleable array holds the
         * literal 2130968922 rather than a reference to this field, so changing this value alone
         * would leave the array pointing at the old attribute.
         */
        public static int colorTheme = 0x7f04015a;
        /**
         * The four drawable*Compat attributes (0x1d8, 0x1da, 0x1db, 0x1e0) make up
         * styleable.DrawableTextView. They appear there in ascending id order: bottom, left,
         * right, top. That order, not the visual order top-left-right-bottom, fixes which index
         * constant reads which drawable.
         */
        public static int drawableBottomCompat = 0x7f0401d8;
        public static int drawableLeftCompat = 0x7f0401da;
        public static int drawableRightCompat = 0x7f0401db;
        public static int drawableTopCompat = 0x7f0401e0;
        public static int footerBarColor = 0x7f040262;
        /**
         * iconDrawable (0x293) and the three labelText* attributes (0x2df to 0x2e1) form
         * styleable.IconTextButton. In decimal they are 2130968576 plus 659, 735, 736 and 737,
         * which gives 2130969235, 2130969311, 2130969312 and 2130969313, exactly the array's
         * elements.
         */
        public static int iconDrawable = 0x7f040293;
        public static int labelText = 0x7f0402df;
        public static int labelTextColor = 0x7f0402e0;
        public static int labelTextSize = 0x7f0402e1;
        /**
         * The attribute named layout (0x7f0402eb = 2130969323) is the only element of
         * styleable.PaymentMethodView. layout_type (0x7f040333 = 2130969395) is the only element
         * of styleable.MovieMetadata. Both arrays therefore read their attribute at index 0.
         */
        public static int layout = 0x7f0402eb;
        public static int layout_type = 0x7f040333;
        /**
         * numOfDays = 0x7f0403f4 = 2130968576 + 1012 = 2130969588, the second element of
         * styleable.DatePickerView, which is why DatePickerView_numOfDays is 1.
         */
        public static int numOfDays = 0x7f0403f4;
        /**
         * The three state_* attributes hold consecutive entries 0x4c7, 0x4c8 and 0x4c9.
         * styleable.preparer lists them in that same order at indexes 0, 1 and 2, so reordering
         * either side without the other swaps which state a reader sees.
         */
        public static int state_pending = 0x7f0404c7;
        public static int state_prepare = 0x7f0404c8;
        public static int state_submitted = 0x7f0404c9;
        /**
         * subtitleLabelText (0x4d8) has a lower id than titleLabelText (0x56c). That is why
         * styleable.TwoLineButton puts the subtitle at index 0 and the title at index 1, the
         * reverse of the order their names might suggest.
         */
        public static int subtitleLabelText = 0x7f0404d8;
        public static int titleLabelText = 0x7f04056c;

        private attr() {
        }
    }

    /**
     * Holds ids of boolean resources, type byte 0x05, read with Resources.getBoolean. The id is
     * never the flag itself: each value here, such as 0x7f050002, is non-zero, so code that tested
     * the field directly instead of resolving it would always take the true branch.
     */
    public static final class bool {
        public static int com_appboy_enable_background_location_collection = 0x7f050002;
        public static int com_appboy_firebase_cloud_messaging_registration_enabled = 0x7f050003;
        public static int com_appboy_handle_push_deep_links_automatically = 0x7f050004;

        /**
         * The three flag ids are consecutive entries 0x02 to 0x04, and no field in this holder
         * repeats another's value.
         */
        private bool() {
        }
    }

    /**
     * Holds ids of color resources, type byte 0x06. ContextCompat.getColor resolves one to an ARGB
     * int, and getColorStateList resolves state-dependent entries. Passing the id itself where a
     * color is expected, as in setTextColor(AppResources.color.red), would read 0x7f0603c0 as
     * ARGB: alpha 0x7f (about half opaque), red 0x06, green 0x03, blue 0xc0. The result is a
     * translucent blue whatever the resource actually defines.
     */
    public static final class color {
        /**
         * Names containing switch_thumb, switch_track or clickable_text sit beside plain colors in
         * one holder. Whether an entry is a single color or a state list is decided by the
         * packaged resource, not by the id. A caller that needs per-state colors should resolve
         * these with getColorStateList rather than getColor.
         */
        public static int a_list_switch_thumb = 0x7f060000;
        public static int a_list_switch_track = 0x7f060001;
        public static int adLabel = 0x7f06001d;
        public static int amazonLightOrange = 0x7f06001e;
        public static int amazonLightYellow = 0x7f06001f;
        public static int amazonSelectedYellow = 0x7f060020;
        public static int amc_gray = 0x7f060021;
        public static int amc_yellow = 0x7f060022;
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
        public static int atom_credit_preload_item = 0x7f060030;
        public static int atom_event_selectable_text = 0x7f060031;
        public static int auth_button_text = 0x7f060032;
        /**
         * The name background also appears in the id holder, so AppResources.color.background
         * (0x7f060033) and AppResources.id.background (2131362066 = 0x7f0a0112) are different
         * numbers. Only the holder qualifier selects which one a line of code gets.
         */
        public static int background = 0x7f060033;
        public static int backgroundGradientEndColor = 0x7f060034;
        public static int backgroundGradientStartColor = 0x7f060035;
        public static int backgroundTranslucent = 0x7f060036;
        /**
         * black, blackSemiTransparent and the other *SemiTransparent and *Translucent names are
         * separate entries. Any transparency they carry lives in the packaged resource, not in
         * these ids, so code cannot derive one from its base color by changing the field's value.
         */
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
        /**
         * grey2 (0x7f0600fd) and grey_2 (0x7f060100) are separate entries, as are grey3 and
         * grey_3. A slip between the two spellings still compiles and quietly selects another
         * resource, so a name change here needs a search for both forms.
         */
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
         * The values jump from listViewDivider (0x115) to mediumGrey (0x36d). Ascending listing
         * order holds in this holder, but the gaps are large, so the entry number of a new color
         * cannot be predicted from its neighbours.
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
        /**
         * The subs_* colors come in parallel variants that differ only by suffix (_extrasplus,
         * _megapass). The pairing is not complete: subs_primary_semi_transparent_megapass, for
         * example, has no _extrasplus counterpart in this holder. Code that picks by plan
         * therefore has to handle each suffix explicitly, not assume the other always exists.
         */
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
        /**
         * Like the other holders, the white* family consists of independent entries, from
         * 0x7f060410 to 0x7f060419 for yellow_clickable_text. A missing field here shows up as a
         * compile error, whereas a wrong but existing field compiles and shows the wrong color.
         */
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
     * Holds ids of dimension resources, type byte 0x07. Resources.getDimension returns float
     * pixels, getDimensionPixelSize rounds to whole pixels, keeping any non-zero size at least one
     * pixel, and getDimensionPixelOffset truncates. Passing the id as a size, as in
     * setPadding(AppResources.dimen.standardGap, ...), would use 0x7f070447 = 2131165184 + 1095 =
     * 2131166279 pixels instead of the resource's value.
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
        /**
         * baseText, smallText, mediumText and the x*Text entries are independent entries. The
         * relative sizes live in the packaged resources, and the ids' numeric order says nothing
         * about them: xSmallText (0x46c) has a higher id than xLargeText (0x46b).
         */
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
        /**
         * cornerRadius, buttonCorners and button_large_corners are separate keys. A shape built in
         * code has to resolve whichever one it means through Resources, because none of them
         * carries a radius itself.
         */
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
         * The legacy_* text entries (0x141 to 0x14c) are separate from the unprefixed text sizes
         * such as smallText (0x436) and mediumText (0x2fa). Moving a view from one set to the
         * other changes which resource it reads, even where the names look alike.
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
         * The values jump from locationRadarSize (0x14d) to mediumGap (0x2f7). As elsewhere, an
         * entry's number cannot be derived from the neighbouring field.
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
        /**
         * seatHeight (0x41d) and seatWidth (0x41f) are two separate keys with seatLegendHeight
         * (0x41e) between them. Code laying out seats must resolve each one; treating width as
         * height + 2 would pick up an unrelated resource.
         */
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
        /**
         * The V2 image sizes (0x42a and 0x42c) are independent of the unversioned ones (0x429 and
         * 0x42b). Switching between versions means changing both the height and the width field,
         * since each of the four is its own resource.
         */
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
        /**
         * The gap scale runs through tinyGap, smallerGap, smallGap, mediumSmallGap, mediumGap,
         * mediumLargeGap, largeGap, xLargeGap, xmLargeGap, xxLargeGap and xxxLargeGap. Their ids
         * are not in size order: mediumGap is 0x2f7 while tinyGap is 0x45a. So a loop over ids or
         * a comparison between them says nothing about which gap is wider.
         */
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
        /**
         * This holder's last entry, xxxxLargeText, is 0x7f070473. The dimen ids in this holder all
         * fall between 0x7f070051 and that value.
         */
        public static int xxxLargeGap = 0x7f070471;
        public static int xxxLargeText = 0x7f070472;
        public static int xxxxLargeText = 0x7f070473;

        private dimen() {
        }
    }

    /**
     * Holds ids of drawable resources, type byte 0x08, the kind passed to
     * ContextCompat.getDrawable, ImageView.setImageResource or View.setBackgroundResource. The
     * listing switches from hex to decimal after the private constructor. Both notations belong to
     * one ascending sequence: the decimal 2131231618 equals 0x7f080382, the entry right after
     * subs_plan_logo_states_extrasplus at 0x7f080381.
     */
    public static final class drawable {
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
        /**
         * app_icon_round here is 0x7f08009b, while mipmap.app_icon_round is 0x7f100001. Both
         * fields share a name, but they are different resources of different types, so code that
         * needs the mipmap entry must name the mipmap holder.
         */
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
        public static int auth_pill_button_background = 0x7f0800c4;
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
        /**
         * The chv_* entries (0x0f6 to 0x0fe) share a prefix and differ by suffix. Choosing one
         * from incoming data needs an explicit map from each data value to a field, since a field
         * cannot be looked up by a name put together at compile time.
         */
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
        /**
         * event_tutorial_* drawables (0x160 to 0x167) share their names with entries in the raw
         * holder, which have type byte 0x12, such as raw.event_tutorial_concessions = 0x7f120015.
         * The two sets are different resources, so each call must use the holder that matches the
         * loader it calls.
         */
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
        /**
         * The ic_* block is by far the largest run in this holder. Variants such as ic_search,
         * ic_search_black and ic_search_states_black are separate entries. Any color or state
         * behaviour belongs to the packaged drawable and cannot be changed through these ids.
         */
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
         * Names that end in sizes or colors, such as _18, _24px, _24dp or _12dp, are only names;
         * the id carries no size. For example, ic_arrow_down_18 = 0x7f0801dc and ic_arrow_up_18 =
         * 0x7f0801dd differ by one entry, not by any dimension.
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
        /**
         * The ic_star_* entries are six separate drawables (0x265 to 0x26a). Code that fills a row
         * of stars must pick a field per state, because filled and outline forms are not derivable
         * from each other.
         */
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
        public static int map_floating_icon = 0x7f0802c9;
        public static int map_ic_white = 0x7f0802ca;
        public static int map_marker_bg = 0x7f0802cb;
        public static int map_marker_fill = 0x7f0802cc;
        public static int map_marker_outline = 0x7f0802cd;
        public static int map_pin_icon = 0x7f0802ce;
        public static int mastercard_logo = 0x7f0802cf;
        public static int megapass_qr_premium = 0x7f0802da;
        public static int megapass_qr_standard = 0x7f0802db;
        public static int megaphoneicon = 0x7f0802dc;
        public static int menu = 0x7f0802dd;
        public static int message_background = 0x7f0802de;
        public static int metacriticm = 0x7f0802e8;
        /**
         * The mpaa_* suffixes differ from those of the matching string.ada_rating_* fields:
         * mpaa_nc17 and mpaa_pg13 here, but ada_rating_nc_17 and ada_rating_pg_13 there. Code that
         * builds both names from one suffix would match for g, pg, r and nr but not for these two,
         * so each rating needs its own explicit pair of fields.
         */
        public static int mpaa_g = 0x7f0802e9;
        public static int mpaa_nc17 = 0x7f0802ea;
        public static int mpaa_nr = 0x7f0802eb;
        public static int mpaa_pg = 0x7f0802ec;
        public static int mpaa_pg13 = 0x7f0802ed;
        public static int mpaa_r = 0x7f0802ee;
        public static int notch_background = 0x7f080315;
        public static int now_playing_emoji = 0x7f080323;
        public static int ntxff_logo = 0x7f080324;
        public static int obfuscated_qr_code = 0x7f080325;
        public static int order_success = 0x7f080326;
        public static int oscar_nominated_emoji = 0x7f080327;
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
        public static int snap_yellow_button = 0x7f08036c;
        public static int snapchat_icon = 0x7f08036d;
        public static int sparkleicon = 0x7f08036e;
        public static int special_events_emoji = 0x7f08036f;
        public static int splash_background = 0x7f080370;
        public static int splash_logo = 0x7f080371;
        public static int splash_progress_bar = 0x7f080372;
        public static int standard_divider = 0x7f080373;
        /**
         * stars_empty_small (0x374) and stars_full_small (0x375) are two entries. Any partial fill
         * between them has to come from the caller's drawing or clipping, because no id here
         * stands for an in-between state.
         */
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
        public static int subs_plan_logo_states_extrasplus = 0x7f080381;

        /**
         * The constructor's place among the fields has no effect. Static field initializers run in
         * textual order when the class initializes, and each is a plain literal with no dependency
         * on another, so fields after this line get their values exactly as those before it do.
         */
        private drawable() {}
        /**
         * From here on, values are written in decimal. This one is 2131231618 = 2131230720
         * (0x7f080000) + 898 (0x382), and the run continues consecutively except where entries are
         * skipped, for example 2131231637 to 2131231639. The last one, white_rounded_button =
         * 2131231679, is 0x7f0803bf.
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
        public static int tertiary_button = 2131231637;
        public static int ticket_guest_avatar = 2131231639;
        public static int ticket_preview_button = 2131231640;
        /**
         * timer here (2131231641 = 0x7f080399) has the same name as id.timer (2131363856 =
         * 0x7f0a0810). The drawable one is for image loaders, and the id one is for findViewById.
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

    /**
     * Holds ids of font resources, type byte 0x09, the kind passed to ResourcesCompat.getFont to
     * obtain a Typeface. The first value, 2131296256, is 0x7f090000. The entries run consecutively
     * to 0x0a (montserrat_thin), then skip to source_sans_pro at 2131296269 = 0x7f09000d.
     */
    public static final class font {
        /**
         * Here the private constructor comes before the fields. As in the drawable holder, where
         * it sits has no effect, because each field still gets its literal value when the class
         * initializes.
         */
        private font() {}
        public static int galano_grotesque_semibold = 2131296256;
        /**
         * The montserrat and sourcesanspro entries are separate resources, one per weight or
         * style. A Typeface for bold text in one family has to be fetched from its own field, such
         * as montserrat_bold (2131296259), rather than by applying a style flag to another id.
         */
        public static int montserrat = 2131296257;
        public static int montserrat_black = 2131296258;
        public static int montserrat_bold = 2131296259;
        public static int montserrat_extrabold = 2131296260;
        public static int montserrat_extralight = 2131296261;
        public static int montserrat_light = 2131296262;
        public static int montserrat_medium = 2131296263;
        public static int montserrat_regular = 2131296264;
        public static int montserrat_semibold = 2131296265;
        public static int montserrat_thin = 2131296266;
        /**
         * source_sans_pro (0x0d) and the sourcesanspro_* entries (0x0e to 0x19) differ in spelling
         * as well as value. A lookup needs the exact field name; the two spellings are not
         * aliases.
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
     * Holds view ids, type byte 0x0a (decimal 2131361792 is 0x7f0a0000), used with findViewById,
     * View.setId and similar calls. One id can appear in many layouts. findViewById searches the
     * hierarchy from the view it is called on and returns the first match, or null when nothing
     * carries the id, so the caller has to handle null.
     */
    public static final class id {
        /**
         * Dark (2131361796 = 0x7f0a0004) and Light (2131361798 = 0x7f0a0006) are capitalized but
         * are ordinary view ids like any other here. Java names are case-sensitive, so they cannot
         * be confused with lowercase fields of the same spelling.
         */
        public static int Dark = 2131361796;
        public static int Light = 2131361798;
        /**
         * TAG_INDEX = 2131361806 = 0x7f0a000e. If such an id is used as the key of
         * View.setTag(int, Object), its top byte 0x7f passes that method's check for an
         * application resource id. A small literal such as 14 would be rejected there with
         * IllegalArgumentException.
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
        /**
         * The melreRix* ids form one consecutive run from 2131361958 (0x7f0a00a6) to 2131362022
         * (0x7f0a00e6), 65 entries, listed between atomCreditTitle and atomEventsContent. This
         * holder's listing follows value order here rather than the alphabet, so a search for a
         * name should not assume alphabetical placement.
         */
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
        /**
         * background here (0x7f0a0112) is unrelated to color.background (0x7f060033). A view found
         * with this id still has to be given its color through a color-resource call.
         */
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
         * card_star1 to card_star5 hold consecutive values 2131362137 to 2131362141, and star1 to
         * star5 further down hold 2131363713 to 2131363717. A loop that computed card_star1 + i
         * would depend on that spacing, which nothing in this class fixes; an int array built from
         * the five fields does not.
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
         * The values jump from closeLabel (2131362189) to comingSoonSection (2131362310), a gap of
         * 121. This is another reason never to derive an id from a nearby one.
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
        /**
         * date here (2131362430 = 0x7f0a027e) shares its name with string.date (2131952129 =
         * 0x7f130201). Code that sets a view's text typically needs both, one to find the view and
         * one to fetch the text, and the two are not interchangeable.
         */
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
        public static int description = 2131362459;

		/**
		 * details, detailsContainer and detailsScrollView are independent ids (2131362465 to
		 * 2131362467). Each layout decides which views carry them, so finding one does not mean
		 * the others are present in the same hierarchy.
		 */
		public static int details = 2131362465;
		public static int detailsContainer = 2131362466;
		public static int detailsScrollView = 2131362467;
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
		 * The exo_* ids are spelled exactly as shown, including exo_volumn_off and exo_volumn_on.
		 * Code referring to them must use these spellings, since a differently spelled field
		 * simply does not exist and fails to compile.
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
		/**
		 * The zalsanex* ids run consecutively from 2131362895 to 2131362904. They share a prefix
		 * with entries in the drawable and string holders, but the numbers differ in type byte, so
		 * each holder's field goes only to the matching kind of call.
		 */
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
		 * new_code_lower and new_code_upper are two ids (2131363107 and 2131363108). Code that
		 * fills or reads them must address each view separately.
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
		public static int obfuscatedQrCodeImage = 2131363136;
		public static int oldPassword = 2131363144;
		public static int oneLine = 2131363150;
		public static int openedMask = 2131363166;
		/**
		 * option1 and option2 (2131363167 and 2131363168), like optionCAD and optionUSD
		 * (2131363169 and 2131363175), are plain view ids. Any meaning a caller gives them, such
		 * as which choice is selected, is kept in the caller's own state, not in these values.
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
		public static int plfUpsellImage = 2131363270;

        /**
         * pointer starts the run from 2131363271 to 2131363889. Its place in value order carries
         * on from plfUpsellImage (2131363270) just above, so the listing is ascending across this
         * whole stretch.
         */
        public static int pointer = 2131363271;
        public static int pollStatusHeader = 2131363272;
        public static int pollSummary = 2131363273;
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
        /**
         * seat, seats, seatLabel and seatsLabel are four distinct ids (2131363560, 2131363569,
         * 2131363564 and 2131363570). Plural and singular names differ by one letter, and a slip
         * between them compiles, so a wrong lookup shows up only as a null or an unexpected view
         * at run time.
         */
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
         * star1 to star5 (2131363713 to 2131363717) are consecutive, like card_star1 to card_star5
         * earlier. Binding five stars is clearest through an array of these five fields, which
         * keeps working however the values are numbered.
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
        /**
         * timer here is 2131363856 (0x7f0a0810), while drawable.timer is 0x7f080399. Passing this
         * field to setImageResource would ask for a drawable under a view-id key, which does not
         * select the timer drawable.
         */
        public static int timer = 2131363856;
        public static int timerIcon = 2131363857;
        public static int timerText = 2131363858;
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

        /**
         * From totalLabelTextView on, the values keep rising through 2131364068
         * (yourSubscriptions). Along this stretch each next id is at least one above the previous
         * one, but skipped entries such as 2131363892 show the run is not contiguous.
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
        /**
         * zoomLabel = 2131364102 = 0x7f0a0906 is the highest view id shown, 34 above
         * yourSubscriptions. Every id in this holder thus lies between 0x7f0a0004 and 0x7f0a0906.
         */
        public static int zoomLabel = 2131364102;

        /**
         * As in the other holders, the constructor only blocks instances; every id above is
         * reached through the class name, for example AppResources.id.closeButton.
         */
        private id() {
        }
    }

    /**
     * Holds the id of an integer resource, type byte 0x0b, read with Resources.getInteger. The
     * single value 2131427333 = 2131427328 (0x7f0b0000) + 5 is only the key. Using it directly as,
     * say, a time interval would give 2131427333 units instead of the configured number.
     */
    public static final class integer {
        public static int com_appboy_location_update_time_interval = 2131427333;

        private integer() {
        }
    }

    /** Layout ids: the values stand in AppR.layout, read here as AppResources.layout.X. */
    public static final class layout extends AppR.layout {
        /**
         * Declaring this constructor makes Java compile an implicit super() call, so it builds
         * only if AppR.layout has a no-argument constructor visible here. Static field references
         * such as AppResources.layout.X are resolved by the JVM walking from this class up to
         * AppR.layout, so each name resolves to the one value declared in AppR.layout, whichever
         * class name is used to reach it.
         */
        private layout() {}
    }

	/**
	 * Holds ids of menu resources, type byte 0x0f, passed to MenuInflater.inflate(id, menu). The
	 * seven values 0x7f0f0000 to 0x7f0f0006 are consecutive. Items inside an inflated menu are
	 * told apart by ids from the id holder, such as action_share, compared against
	 * MenuItem.getItemId(). Because those fields are not constant expressions, that comparison
	 * must use if/else rather than switch.
	 */
	public static final class menu
	{
		public static int menu_atom_event_detail                    = 0x7f0f0000;
		public static int menu_close                                = 0x7f0f0001;
		public static int menu_production_detail                    = 0x7f0f0002;
		public static int menu_review                               = 0x7f0f0003;
		public static int menu_review_remove                        = 0x7f0f0004;
		public static int menu_seat_map                             = 0x7f0f0005;
		public static int menu_theaters_search                      = 0x7f0f0006;

		private menu()
		{
		}
	}

    /**
     * Holds ids of mipmap resources, type byte 0x10: app_icon (0x7f100000) and app_icon_round
     * (0x7f100001). The drawable holder has its own app_icon_round at 0x7f08009b, which is a
     * different resource, so code that wants this entry must use the mipmap qualifier.
     */
    public static final class mipmap
	{
		public static int app_icon       = 0x7f100000;
		public static int app_icon_round = 0x7f100001;

		private mipmap()
		{
		}
	}

	/**
	 * Holds ids of plural resources, type byte 0x11, read with Resources.getQuantityString(id,
	 * quantity, formatArgs). The quantity only selects the form for the locale's plural rules. A
	 * form that contains a placeholder still needs the number passed again as a format argument,
	 * as in getQuantityString(AppResources.plurals.friendsWantToSeeIt, 3, 3), or the placeholder
	 * stays unformatted.
	 */
	public static final class plurals
	{
		public static int changeMySeatsButton                      = 0x7f110001;
		public static int changeMySeatsProgress                    = 0x7f110002;
		public static int changeMySeatsSuccess                     = 0x7f110003;
		public static int checkoutConcessionsVendorExperienceEventSummary = 0x7f110004;
		public static int confirm_send                             = 0x7f110005;
		public static int eventGroupListHolderTickets              = 0x7f110006;
		/**
		 * eventGroupListMyTickets also exists in the string holder, where it is 2131952198 =
		 * 0x7f130246, while this plural is 0x7f110007. The plural goes to getQuantityString and
		 * the string to getString, and swapping the fields selects a different resource.
		 */
		public static int eventGroupListMyTickets                  = 0x7f110007;
		public static int eventHeaderShowtimeDays                  = 0x7f110008;
		public static int friendsWantToSeeIt                       = 0x7f11000b;
		/**
		 * The values skip from 0x0b (friendsWantToSeeIt) to 0x20 (reserved_seating_attendance),
		 * then run consecutively to 0x24. As in every holder, neighbouring fields are not a basis
		 * for computing ids.
		 */
		public static int reserved_seating_attendance              = 0x7f110020;
		public static int subs_plan_status_passes_remaining        = 0x7f110021;
		public static int subs_venues_available_venues_header      = 0x7f110022;
		public static int subscription_stripe_passes_available     = 0x7f110023;
		public static int subscription_stripe_used_passes          = 0x7f110024;

		private plurals()
		{
		}
	}

    /**
     * Holds ids of raw resources, type byte 0x12, opened with Resources.openRawResource, which
     * returns an InputStream the caller must close. The event_tutorial_* names here (0x15 to 0x19)
     * match drawable entries of the same names, but those are type 0x08 and go to image loaders,
     * not to openRawResource.
     */
    public static final class raw
	{
		public static int event_tutorial_concessions               = 0x7f120015;
		public static int event_tutorial_express_pickup            = 0x7f120016;
		public static int event_tutorial_no_ticketing              = 0x7f120017;
		public static int event_tutorial_seat_delivery             = 0x7f120018;
		public static int event_tutorial_venue                     = 0x7f120019;
		/**
		 * mytruststore is 0x7f120203, far beyond the tutorial entries. Its contents are whatever
		 * the packaged file holds; this field is only the key passed to openRawResource.
		 */
		public static int mytruststore                             = 0x7f120203;

		private raw()
		{
		}
	}

	/**
	 * Holds ids of string resources, type byte 0x13, read with getString(id), getString(id,
	 * formatArgs) for placeholders, or getText(id) to keep styling. The listing switches from hex
	 * to decimal at concessionsBadgePrefix, where 2131952080 = 2130706432 + 1245648 = 0x7f1301d0,
	 * directly after concessionsBadge at 0x7f1301cf, so the two notations form one sequence.
	 */
	public static final class string
	{
		/**
		 * LocationPopupMessage is the lowest string id, 0x7f130000. The capital first letter makes
		 * it sort ahead of lowercase names, and it is otherwise an ordinary string key.
		 */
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
		public static int account_identity_hint                     = 0x7f13002f;
		public static int account_password_hint                     = 0x7f130030;
		public static int account_phone_number_hint                 = 0x7f130031;
		public static int account_required_field_label              = 0x7f130032;
		public static int account_show_field                        = 0x7f130033;
		public static int account_sing_in_to_link_account           = 0x7f130034;
		/**
		 * The ada_* strings are a large block from 0x7f130035 to 0x7f130088. Each is an
		 * independent key, and a caller that needs one per payment method, rating or tab has to
		 * name every field explicitly.
		 */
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
		/**
		 * The ada_rating_* suffixes (nc_17, pg_13) do not match the drawable holder's mpaa_nc17
		 * and mpaa_pg13. Pairing a rating image with its string therefore needs an explicit table
		 * rather than one suffix shared between the two names.
		 */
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
		/**
		 * The currency strings come in _CAD and _USD pairs (code, label, name). Each of the six is
		 * separate, so code that switches currency must pick all the matching fields together, or
		 * a screen can mix labels from the two sets.
		 */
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
		public static int close                                     = 0x7f130184;
		public static int closed                                    = 0x7f130187;
		public static int com_appboy_api_key                        = 0x7f130189;
		public static int com_appboy_firebase_cloud_messaging_sender_id = 0x7f13018a;
		/**
		 * This entry, 0x7f130188, is listed after two higher values, 0x7f130189 and 0x7f13018a.
		 * The listing order here is not numeric order, so finding a field by bisecting on value
		 * would miss it; search by name instead.
		 */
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

        /**
         * This is the first decimal value in the string holder. From here the fields keep rising
         * from 2131952080 to 2131953434 (0x7f13071a for zoom_out), with skipped entries in
         * between, such as 2131952110 to 2131952113.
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
        public static int createRatingHeader = 2131952113;
        public static int create_an_account = 2131952114;
        public static int create_your_profile = 2131952115;
        public static int credit_balance = 2131952116;
        public static int credit_balance_currency = 2131952117;
        public static int criticsReviews = 2131952118;
        public static int criticsReviewsCount = 2131952119;
        public static int criticsReviewsTab = 2131952120;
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
        /**
         * Fields whose names end in URL, such as donotsellURL, helpURL, legalURL, privacyURL and
         * tosURL, are string ids like any other. getString returns whatever text the resource
         * holds, and the field itself is only a number, here 2131952167.
         */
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
        public static int first_name_hint = 2131952294;
        public static int forgotPasswordDescription = 2131952296;
        public static int forgotPasswordHeader = 2131952297;
        /**
         * formattedTimeUntilDays, Hours, Minutes and Passed are four separate strings. A caller
         * picks one by its own comparison of a time span. If the chosen text has placeholders,
         * they are filled through getString(id, formatArgs), not through the id.
         */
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
        /**
         * The giftCardError* strings are separate messages, one key each. Code that maps an error
         * outcome to text must list each pairing explicitly, because an unmatched case cannot fall
         * back to a neighbouring id.
         */
        public static int giftCardErrorDuplicate = 2131952314;
        public static int giftCardErrorDuplicateAccount = 2131952315;
        public static int giftCardErrorGeneric = 2131952316;
        public static int giftCardErrorInactiveStoredValueCard = 2131952317;
        public static int giftCardErrorInsufficientFunds = 2131952318;
        public static int giftCardErrorInvalidNumber = 2131952319;
        public static int giftCardLowStorageMessage = 2131952320;
        public static int giftCardLowStorageTitle = 2131952321;
        public static int giftCardScanningError = 2131952322;
        public static int google_api_key = 2131952323;
        public static int google_app_id = 2131952324;
        public static int google_crash_reporting_api_key = 2131952325;
        public static int google_geo_api_id = 2131952326;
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
        /**
         * The orderError* strings (2131952638 to 2131952675) are one message per field. The
         * spelling orderErrordAddressNotAllowed is the field's actual name, and only that exact
         * name compiles.
         */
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
        public static int orderErrordAddressNotAllowed = 2131952675;
        public static int orderFailureServiceException = 2131952676;
        public static int orderLeaseErrorVendorEmbargo = 2131952677;
        public static int orderReviewHeader = 2131952678;
        public static int orderTimeout = 2131952679;
        public static int orderUpdateSuccessMessage = 2131952680;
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
        /**
         * The reservedSeating* and reserved_seating_* strings use two naming styles side by side.
         * Both are ordinary keys in one table, and the style of a name says nothing about how its
         * resource is used.
         */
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
        public static int sign_up = 2131953126;
        public static int singleTicketType = 2131953127;
        public static int skip = 2131953128;
        public static int skip_the_line_by_ordering_your_snacks_in_advance = 2131953129;
        public static int sms = 2131953130;
        public static int sms_data_rates_message = 2131953131;
        public static int sms_subscription_message = 2131953132;
        public static int snapchat_activity_name = 2131953135;
        public static int snapchat_key = 2131953136;
        public static int submit = 2131953141;
        /**
         * The subs_* strings follow the same suffix pattern (_extrasplus, _megapass,
         * _premium_megapass) as the colors and drawables. Coverage differs between suffixes, for
         * example subs_program_rollover_title_megapass has no _extrasplus twin here, so code
         * choosing by suffix must handle the missing cases itself.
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
        public static int zoom_in = 2131953433;
        public static int zoom_out = 2131953434;

        /**
         * As elsewhere, the private constructor leaves the string ids reachable only by their
         * holder's name, for example AppResources.string.cancel.
         */
        private string() {}
    }

    /**
     * Holds style and theme ids, type byte 0x14, used with Activity.setTheme,
     * TextView.setTextAppearance or as the defStyleRes argument of obtainStyledAttributes.
     * setTheme affects only views inflated after the call, so it has to come before
     * setContentView. In the Android build, a dot in a style's name becomes an underscore in its
     * field, so Button_Primary_Blue is the style named Button.Primary.Blue.
     */
    public static final class style {
        public static int ActivityAnimation_Slide = 2132017152;
        public static int ActivityAnimation_UpDown = 2132017153;

        /**
         * The MelreRix* styles (2132017165 to 2132017170) form a consecutive run that is
         * numerically lower than BodyText (2132017454) even though it is listed after
         * ActivityAnimation_*. Listing order here follows neither the alphabet nor value order
         * strictly.
         */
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
         * DefaultTheme_Transparent_UpDown is listed last among these but has the lowest value of
         * the Transparent group: 2132017690 = 0x7f14021a, before TransparentToolbar (0x21b) and
         * TransparentWindow (0x21c). The listing is not numeric, so a value-ordered search would
         * misplace it.
         */
        public static int DefaultTheme = 2132017684;
        public static int DefaultTheme_Bridge = 2132017685;
        public static int DefaultTheme_Dialog = 2132017686;
        public static int DefaultTheme_FullScreen = 2132017687;
        public static int DefaultTheme_NoDisplay = 2132017688;
        public static int DefaultTheme_Transparent = 2132017689;
        public static int DefaultTheme_TransparentToolbar = 2132017691;
        public static int DefaultTheme_TransparentWindow = 2132017692;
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
        /**
         * RoundedEditTextV2 (2132017823 = 0x7f14029f) is listed before
         * RoundedEditText_NoBackground (0x29d) and _Review (0x29e), though its value is higher
         * than both. As with the themes, look fields up by name.
         */
        public static int RoundedEditText = 2132017820;
        public static int RoundedEditTextV2 = 2132017823;
        public static int RoundedEditText_NoBackground = 2132017821;
        public static int RoundedEditText_Review = 2132017822;
        public static int RoundedText = 2132017824;
        public static int ScrollView = 2132017842;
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
        /**
         * TicketButton (2132018303) jumps 379 above Text_20sp_Bold (2132017924). Style ids are as
         * sparse as those in the other holders.
         */
        public static int TicketButton = 2132018303;
        public static int ToolbarAppearance = 2132018304;
        public static int ToolbarAppearance_White = 2132018305;
        public static int ToolbarSubtitleAppearance = 2132018306;
        public static int ToolbarTitleAppearance = 2132018307;
        public static int TransparentBottomSheet = 2132018308;
        public static int TransparentBottomSheet_NoScrim = 2132018309;
        public static int Widget_AppTheme_BottomSheet = 2132018387;
        public static int Widget_AppTheme_BottomSheetDark = 2132018388;

        private style() {}
    }

    /**
     * Holds attribute sets for custom views. Each int[] lists attribute ids, and each index
     * constant is an element's position in its array. obtainStyledAttributes(attrs,
     * AppResources.styleable.IconTextButton) returns a TypedArray in that same order, so
     * getDrawable(IconTextButton_iconDrawable) reads element 0. The TypedArray must be recycled
     * afterwards, and an index is valid only with the array named in its prefix.
     */
    public static final class styleable {
        /**
         * DatePickerView_colorTheme = 0 because element 0 of DatePickerView is 2130968922, which
         * equals attr.colorTheme (0x7f04015a). numOfDays follows at 1. Swapping the array's
         * elements without swapping these indexes would make each read return the other attribute.
         */
        public static int DatePickerView_colorTheme = 0;
        public static int DatePickerView_numOfDays = 1;
        /**
         * The DrawableTextView indexes follow ascending id order, which here is bottom 0, left 1,
         * right 2, top 3. Reading index 0 as the top drawable would fetch the bottom one instead.
         */
        public static int DrawableTextView_drawableBottomCompat = 0;
        public static int DrawableTextView_drawableLeftCompat = 1;
        public static int DrawableTextView_drawableRightCompat = 2;
        public static int DrawableTextView_drawableTopCompat = 3;
        /**
         * IconTextButton indexes 0 to 3 match iconDrawable, labelText, labelTextColor and
         * labelTextSize, whose ids rise 0x293, 0x2df, 0x2e0, 0x2e1. The TypedArray positions match
         * these constants only because the array lists the ids in this order.
         */
        public static int IconTextButton_iconDrawable = 0;
        public static int IconTextButton_labelText = 1;
        public static int IconTextButton_labelTextColor = 2;
        public static int IconTextButton_labelTextSize = 3;
        /**
         * MovieMetadata_layout_type and PaymentMethodView_layout are both 0 but index different
         * one-element arrays, one holding layout_type (0x333) and the other layout (0x2eb). Using
         * one array with the other's constant returns the wrong attribute even though the numbers
         * agree.
         */
        public static int MovieMetadata_layout_type = 0;
        public static int PaymentMethodView_layout = 0;
        /**
         * subtitleLabelText sits at index 0 and titleLabelText at index 1, because the subtitle's
         * attribute id 0x4d8 is lower than the title's 0x56c. A reader that expects the title
         * first has to use these constants rather than a literal 0.
         */
        public static int TwoLineButton_subtitleLabelText = 0;
        public static int TwoLineButton_titleLabelText = 1;
        /**
         * baseColors_actionBarColor = 0 matches 2130968579 = 0x7f040003, and
         * baseColors_footerBarColor = 1 matches 2130969186 = 0x7f040262, the two elements of
         * baseColors.
         */
        public static int baseColors_actionBarColor = 0;
        public static int baseColors_footerBarColor = 1;
        /**
         * The three preparer indexes 0 to 2 match the consecutive attributes state_pending,
         * state_prepare and state_submitted (0x4c7 to 0x4c9). Each index is one above the last,
         * and the arrays keep the same order.
         */
        public static int preparer_state_pending = 0;
        public static int preparer_state_prepare = 1;
        public static int preparer_state_submitted = 2;

        /**
         * These arrays hold literal numbers, not references to the attr fields. For example,
         * 2130969588 is 2130968576 (0x7f040000) + 1012 (0x3f4), attr.numOfDays. Changing an attr
         * field's value would leave these elements unchanged, so the two have to be edited
         * together. Each array here is in ascending order.
         */
        public static int[] DatePickerView = {2130968922, 2130969588};
        /**
         * 2130969048, 2130969050, 2130969051 and 2130969056 are 0x7f0401d8, 0x1da, 0x1db and
         * 0x1e0, the drawableBottom, Left, Right and TopCompat attributes in that order.
         */
        public static int[] DrawableTextView = {2130969048, 2130969050, 2130969051, 2130969056};
        /**
         * 2130969235, 2130969311, 2130969312 and 2130969313 are 2130968576 plus 659, 735, 736 and
         * 737, that is iconDrawable and the three labelText* attributes.
         */
        public static int[] IconTextButton = {2130969235, 2130969311, 2130969312, 2130969313};
        /**
         * The single elements here are layout_type (2130968576 + 819 = 0x333) and, on the next
         * line, layout (2130968576 + 747 = 0x2eb), each read at index 0.
         */
        public static int[] MovieMetadata = {2130969395};
        public static int[] PaymentMethodView = {2130969323};
        /**
         * 2130969816 is 2130968576 + 1240 (0x4d8, subtitleLabelText) and 2130969964 is 2130968576
         * + 1388 (0x56c, titleLabelText), in ascending order.
         */
        public static int[] TwoLineButton = {2130969816, 2130969964};
        /**
         * 2130968579 is 2130968576 + 3 (actionBarColor) and 2130969186 is 2130968576 + 610 (0x262,
         * footerBarColor).
         */
        public static int[] baseColors = {2130968579, 2130969186};
        /**
         * 2130969799, 2130969800 and 2130969801 are 2130968576 plus 1223, 1224 and 1225, that is
         * 0x4c7 to 0x4c9, the three state_* attributes.
         */
        public static int[] preparer = {2130969799, 2130969800, 2130969801};

        /**
         * The arrays are public and reachable as static fields, while the holder itself cannot be
         * instantiated; callers pass an array straight to obtainStyledAttributes along with the
         * attribute set being read.
         */
        private styleable() {}
    }

    /**
     * Holds ids of XML resources, type byte 0x16, read with Resources.getXml, which returns an
     * XmlResourceParser the caller should close. The three values are 2132148225 = 0x7f160001,
     * 2132148228 = 0x7f160004 and 2132148229 = 0x7f160005, so their entry numbers are not
     * contiguous.
     */
    public static final class xml {
        public static int file_paths = 2132148225;
        public static int network_security_config = 2132148228;
        public static int remote_configs_defaults = 2132148229;

        /**
         * As in every holder, the private constructor makes the fields available only as statics,
         * for example AppResources.xml.file_paths.
         */
        private xml() {}
    }
}
