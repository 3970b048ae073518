/*
 * Groups named int values by kind in nested holder classes, each with a private constructor so
 * neither the outer class nor any group can be instantiated. Callers read a value by naming the
 * group, for example RoktResources.layout.rokt_ac_widget. The only link between groups is
 * styleable, whose array repeats the two attr values in declaration order and whose index fields
 * point into that array. No field is final, so none is a compile-time constant: each is read at
 * run time and none can serve as a switch case label.
 */
package com.raltetia.legacy.roktsdk;

/**
 * Wrapper class for all the Rokt resources
 */
public final class RoktResources {

    /**
     * Two entries with adjacent values; the lower-case class names here and in every other group
     * are part of the access path, so renaming one breaks each qualified reference.
     */
    public static final class anim {
        /**
         * Group values ascend in declaration order: every anim value is below every attr value,
         * attr is below color, and so on through style, so no two groups' ranges overlap.
         */
        public static int rokt_offer_fade_in = 2130772025;
        public static int rokt_offer_fade_out = 2130772026;

        private anim() {
        }
    }

    /**
     * Both values here reappear, in this order, as the elements of
     * styleable.OfferButtonLayoutView; changing either one without the array leaves the two out of
     * step.
     */
    public static final class attr {
        public static int addHorizontalMargins = 2130968623;
        public static int additionalHorizontalMargin = 2130968624;

        private attr() {
        }
    }

    /**
     * Nine entries whose values rise by one per field in the alphabetical order of their names,
     * from rokt_black to rokt_white.
     */
    public static final class color {
        public static int rokt_black = 2131100611;
        public static int rokt_browser_lock_icon = 2131100612;
        public static int rokt_browser_progress = 2131100613;
        public static int rokt_browser_title = 2131100614;
        public static int rokt_browser_url = 2131100615;
        public static int rokt_default_background_colour_dark_mode = 2131100616;
        public static int rokt_default_background_colour_light_mode = 2131100617;
        public static int rokt_footer_separator_color = 2131100618;
        public static int rokt_white = 2131100619;

        private color() {
        }
    }

    /**
     * Twenty-six entries whose values are again consecutive in name order, from
     * rokt_bottom_action_button_height at the low end to rokt_widget_toolbar_text_margin_start at
     * the high end.
     */
    public static final class dimen {
        public static int rokt_bottom_action_button_height = 2131166207;
        public static int rokt_browser_title_text_size = 2131166208;
        public static int rokt_browser_url_text_size = 2131166209;
        public static int rokt_dots_progressbar_size = 2131166210;
        public static int rokt_footer_vertical_separator_thickness = 2131166211;
        public static int rokt_footer_vertical_separator_thickness_embedded = 2131166212;
        public static int rokt_lock_icon_height = 2131166213;
        public static int rokt_lock_icon_width = 2131166214;
        public static int rokt_material_default_margin = 2131166215;
        public static int rokt_material_default_margin_big = 2131166216;
        public static int rokt_material_default_margin_double = 2131166217;
        public static int rokt_material_default_margin_half = 2131166218;
        public static int rokt_material_default_margin_huge = 2131166219;
        public static int rokt_material_default_margin_small = 2131166220;
        public static int rokt_material_default_margin_triple = 2131166221;
        public static int rokt_menu_item_text_size = 2131166222;
        public static int rokt_offer_image_size = 2131166223;
        public static int rokt_offer_tc_pp_button_max_width = 2131166224;
        public static int rokt_offer_tc_pp_buttons_margin = 2131166225;
        public static int rokt_popup_menu_min_width = 2131166226;
        public static int rokt_progressbar_height = 2131166227;
        public static int rokt_widget_close_button_circle_margin = 2131166228;
        public static int rokt_widget_close_button_padding = 2131166229;
        public static int rokt_widget_close_button_thin_padding = 2131166230;
        public static int rokt_widget_close_button_width_height = 2131166231;
        public static int rokt_widget_toolbar_text_margin_start = 2131166232;

        private dimen() {
        }
    }

    /**
     * Eleven entries with consecutive values in name order; references must use each name exactly
     * as declared here.
     */
    public static final class drawable {
        public static int rokt_background_popop_dark_mode = 2131231570;
        public static int rokt_background_popup_light_mode = 2131231571;
        public static int rokt_ic_back = 2131231572;
        public static int rokt_ic_circle_background = 2131231573;
        public static int rokt_ic_clear = 2131231574;
        public static int rokt_ic_close = 2131231575;
        public static int rokt_ic_close_thin = 2131231576;
        public static int rokt_ic_forward = 2131231577;
        public static int rokt_ic_lock = 2131231578;
        public static int rokt_ic_more = 2131231579;
        public static int rokt_ic_refresh = 2131231580;

        private drawable() {
        }
    }

    /**
     * Unlike the other groups, these values leave gaps between neighbours, so no value can be
     * worked out from another by counting; names mix camelCase and snake_case and must be used
     * exactly as written.
     */
    public static final class id {
        public static int after_offer = 2131361905;
        public static int close = 2131362186;
        public static int confirmation_message = 2131362353;
        public static int creative_layout = 2131362400;
        public static int disclaimer = 2131362477;
        public static int dotsProgressBar = 2131362494;
        public static int end_message_body = 2131362541;
        public static int end_message_container = 2131362542;
        public static int end_message_title = 2131362543;
        public static int footerView = 2131362690;
        public static int footerViewContainer = 2131362691;
        public static int footer_vertical_separator = 2131362692;
        public static int imgCloseButtonBackground = 2131362828;
        public static int lightBoxParent = 2131362906;
        public static int lowerProgressBar = 2131362963;
        public static int navigate_button = 2131363087;
        public static int navigate_button_vertical_separator = 2131363088;
        public static int negative_button = 2131363099;
        public static int offerContainer = 2131363138;
        public static int offer_button_layout = 2131363139;
        public static int offer_content = 2131363140;
        public static int offer_image = 2131363141;
        public static int offer_title = 2131363142;
        public static int offers_container = 2131363143;
        public static int parentLayout = 2131363197;
        public static int partner_privacy_policy = 2131363201;
        public static int placementTitle = 2131363243;
        public static int positive_button = 2131363278;
        public static int pre_offer = 2131363286;
        public static int rokt_privacy_policy = 2131363516;
        public static int titleImageBarrier = 2131363861;
        public static int title_separator = 2131363864;
        public static int toolbar = 2131363875;
        public static int toolbarCloseButtonContainer = 2131363876;
        public static int toolbarContainer = 2131363877;
        public static int toolbarTitle = 2131363880;
        public static int widgetParent = 2131364046;

        private id() {
        }
    }

    /**
     * Sixteen entries with consecutive values in name order, running from rokt_ac_lightbox to
     * rokt_v_fullscreen_offer.
     */
    public static final class layout {
        public static int rokt_ac_lightbox = 2131558926;
        public static int rokt_ac_widget = 2131558927;
        public static int rokt_v_buttons_horizontal_negative_left = 2131558928;
        public static int rokt_v_buttons_horizontal_positive_left = 2131558929;
        public static int rokt_v_buttons_single = 2131558930;
        public static int rokt_v_buttons_vertical_negative_top = 2131558931;
        public static int rokt_v_buttons_vertical_positive_top = 2131558932;
        public static int rokt_v_creative_title_bottom_embedded_offer = 2131558933;
        public static int rokt_v_creative_title_bottom_offer = 2131558934;
        public static int rokt_v_creative_title_end_offer = 2131558935;
        public static int rokt_v_creative_title_start_offer = 2131558936;
        public static int rokt_v_embedded_container = 2131558937;
        public static int rokt_v_embedded_end_message = 2131558938;
        public static int rokt_v_embedded_offer = 2131558939;
        public static int rokt_v_footer = 2131558940;
        public static int rokt_v_fullscreen_offer = 2131558941;

        private layout() {
        }
    }

    /**
     * Twenty-one entries with consecutive values in name order; nine of them share the rokt_err_
     * prefix.
     */
    public static final class string {
        public static int rokt_copy_link = 2131953002;
        public static int rokt_description_menu_button_refresh = 2131953003;
        public static int rokt_err_init_failed = 2131953004;
        public static int rokt_err_init_failed_font = 2131953005;
        public static int rokt_err_init_not_completed = 2131953006;
        public static int rokt_err_network_failure = 2131953007;
        public static int rokt_err_no_matching_placeholder = 2131953008;
        public static int rokt_err_no_offers = 2131953009;
        public static int rokt_err_no_widget = 2131953010;
        public static int rokt_err_placement_not_closed = 2131953011;
        public static int rokt_err_request_timeout = 2131953012;
        public static int rokt_loading = 2131953013;
        public static int rokt_menu_back = 2131953014;
        public static int rokt_menu_browser = 2131953015;
        public static int rokt_menu_copy = 2131953016;
        public static int rokt_menu_forward = 2131953017;
        public static int rokt_menu_refresh = 2131953018;
        public static int rokt_menu_share = 2131953019;
        public static int rokt_open_in_browser = 2131953020;
        public static int rokt_share = 2131953021;
        public static int rokt_text_loading = 2131953022;

        private string() {
        }
    }

    /**
     * Two entries whose names use underscores, so Theme_RoktSdk_LightBox is a separate field, not
     * a member of Theme_RoktSdk.
     */
    public static final class style {
        public static int Theme_RoktSdk = 2132018165;
        public static int Theme_RoktSdk_LightBox = 2132018166;

        private style() {
        }
    }

    public static final class styleable {
        /**
         * Array and index fields work as a pair: OfferButtonLayoutView_addHorizontalMargins is 0
         * and selects element 0, 2130968623, the same value as attr.addHorizontalMargins, while
         * OfferButtonLayoutView_additionalHorizontalMargin is 1 and selects 2130968624, matching
         * attr.additionalHorizontalMargin. Reordering the array without swapping the indices would
         * make each index read the other attribute's value.
         */
        public static int[] OfferButtonLayoutView = {2130968623, 2130968624};
        public static int OfferButtonLayoutView_addHorizontalMargins = 0;
        public static int OfferButtonLayoutView_additionalHorizontalMargin = 1;

        private styleable() {
        }
    }

    /**
     * The outer constructor is private too, so the class acts only as a namespace for its nested
     * groups.
     */
    private RoktResources() {
    }
}
