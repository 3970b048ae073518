package co.lorbemex.android;

/**
 * The support SDK's resources: each entry is the app's resource of that name (aapt builds one
 * table, org.welnovan.androidclient.app.R, from src/main/res). One entry for each resource of the
 * SDK's files in src/main/res (support_*.xml values, ujet_* files and their ids); not constant, so
 * the ids follow the table as it changes.
 */
public final class R {
    private R() {
    }

    public static final class color {
        public static int transparent = android.R.color.transparent;
        public static int ujet_accent = org.welnovan.androidclient.app.R.color.ujet_accent;
        public static int ujet_channel_icon_color_dark = org.welnovan.androidclient.app.R.color.ujet_channel_icon_color_dark;
        public static int ujet_disabled_background = org.welnovan.androidclient.app.R.color.ujet_disabled_background;
        public static int ujet_divider = org.welnovan.androidclient.app.R.color.ujet_divider;
        public static int ujet_error = org.welnovan.androidclient.app.R.color.ujet_error;
        public static int ujet_picker_disabled_color_dark = org.welnovan.androidclient.app.R.color.ujet_picker_disabled_color_dark;
        public static int ujet_picker_disabled_color_light = org.welnovan.androidclient.app.R.color.ujet_picker_disabled_color_light;
        public static int ujet_primary = org.welnovan.androidclient.app.R.color.ujet_primary;
        public static int ujet_text_focus_background = org.welnovan.androidclient.app.R.color.ujet_text_focus_background;
        public static int ujet_text_focus_background_dark = org.welnovan.androidclient.app.R.color.ujet_text_focus_background_dark;
        public static int ujet_text_primary = org.welnovan.androidclient.app.R.color.ujet_text_primary;
        public static int ujet_text_secondary = org.welnovan.androidclient.app.R.color.ujet_text_secondary;
        public static int ujet_text_tertiary_dark = org.welnovan.androidclient.app.R.color.ujet_text_tertiary_dark;
        public static int ujet_text_tertiary_light = org.welnovan.androidclient.app.R.color.ujet_text_tertiary_light;
        public static int ujet_white = org.welnovan.androidclient.app.R.color.ujet_white;
    }

    public static final class dimen {
        public static int ujet_button_radius = org.welnovan.androidclient.app.R.dimen.ujet_button_radius;
        public static int ujet_button_stroke = org.welnovan.androidclient.app.R.dimen.ujet_button_stroke;
        public static int ujet_channel_button_stroke = org.welnovan.androidclient.app.R.dimen.ujet_channel_button_stroke;
        public static int ujet_dialog_padding = org.welnovan.androidclient.app.R.dimen.ujet_dialog_padding;
    }

    public static final class drawable {
        public static int ujet_agent_sample = org.welnovan.androidclient.app.R.drawable.ujet_agent_sample;
        public static int ujet_button_hide = org.welnovan.androidclient.app.R.drawable.ujet_button_hide;
        public static int ujet_button_mute = org.welnovan.androidclient.app.R.drawable.ujet_button_mute;
        public static int ujet_button_speaker = org.welnovan.androidclient.app.R.drawable.ujet_button_speaker;
        public static int ujet_ic_alert = org.welnovan.androidclient.app.R.drawable.ujet_ic_alert;
        public static int ujet_ic_call_now = org.welnovan.androidclient.app.R.drawable.ujet_ic_call_now;
        public static int ujet_ic_call_white_img = org.welnovan.androidclient.app.R.drawable.ujet_ic_call_white_img;
        public static int ujet_ic_chat = org.welnovan.androidclient.app.R.drawable.ujet_ic_chat;
        public static int ujet_ic_chat_white_img = org.welnovan.androidclient.app.R.drawable.ujet_ic_chat_white_img;
        public static int ujet_ic_check = org.welnovan.androidclient.app.R.drawable.ujet_ic_check;
        public static int ujet_ic_dropdown = org.welnovan.androidclient.app.R.drawable.ujet_ic_dropdown;
        public static int ujet_ic_email = org.welnovan.androidclient.app.R.drawable.ujet_ic_email;
        public static int ujet_ic_external_deflection_links = org.welnovan.androidclient.app.R.drawable.ujet_ic_external_deflection_links;
        public static int ujet_ic_scheduled = org.welnovan.androidclient.app.R.drawable.ujet_ic_scheduled;
        public static int ujet_ic_screenshot = org.welnovan.androidclient.app.R.drawable.ujet_ic_screenshot;
        public static int ujet_ic_voicemail = org.welnovan.androidclient.app.R.drawable.ujet_ic_voicemail;
    }

    public static final class id {
        public static int agent = org.welnovan.androidclient.app.R.id.agent;
        public static int agent_avatar = org.welnovan.androidclient.app.R.id.agent_avatar;
        public static int agent_avatar_image = org.welnovan.androidclient.app.R.id.agent_avatar_image;
        public static int agent_name = org.welnovan.androidclient.app.R.id.agent_name;
        public static int background = org.welnovan.androidclient.app.R.id.background;
        public static int cancel_button = org.welnovan.androidclient.app.R.id.cancel_button;
        public static int channel_description = org.welnovan.androidclient.app.R.id.channel_description;
        public static int channel_email = org.welnovan.androidclient.app.R.id.channel_email;
        public static int channel_icon = org.welnovan.androidclient.app.R.id.channel_icon;
        public static int channel_name = org.welnovan.androidclient.app.R.id.channel_name;
        public static int channel_phone = org.welnovan.androidclient.app.R.id.channel_phone;
        public static int channel_scheduled_call = org.welnovan.androidclient.app.R.id.channel_scheduled_call;
        public static int channel_voicemail = org.welnovan.androidclient.app.R.id.channel_voicemail;
        public static int confirm = org.welnovan.androidclient.app.R.id.confirm;
        public static int content_container = org.welnovan.androidclient.app.R.id.content_container;
        public static int country_code = org.welnovan.androidclient.app.R.id.country_code;
        public static int country_code_icon = org.welnovan.androidclient.app.R.id.country_code_icon;
        public static int country_list_view = org.welnovan.androidclient.app.R.id.country_list_view;
        public static int country_name = org.welnovan.androidclient.app.R.id.country_name;
        public static int country_search = org.welnovan.androidclient.app.R.id.country_search;
        public static int description = org.welnovan.androidclient.app.R.id.description;
        public static int divider_line = org.welnovan.androidclient.app.R.id.divider_line;
        public static int first_button = org.welnovan.androidclient.app.R.id.first_button;
        public static int fragment_container = org.welnovan.androidclient.app.R.id.fragment_container;
        public static int icon = org.welnovan.androidclient.app.R.id.icon;
        public static int imageView = org.welnovan.androidclient.app.R.id.imageView;
        public static int max_length_warning = org.welnovan.androidclient.app.R.id.max_length_warning;
        public static int menu_path = org.welnovan.androidclient.app.R.id.menu_path;
        public static int message = org.welnovan.androidclient.app.R.id.message;
        public static int next_button = org.welnovan.androidclient.app.R.id.next_button;
        public static int phone_number = org.welnovan.androidclient.app.R.id.phone_number;
        public static int phone_number_boundary = org.welnovan.androidclient.app.R.id.phone_number_boundary;
        public static int phone_number_under_bar = org.welnovan.androidclient.app.R.id.phone_number_under_bar;
        public static int picker = org.welnovan.androidclient.app.R.id.picker;
        public static int playbackView = org.welnovan.androidclient.app.R.id.playbackView;
        public static int progressBar = org.welnovan.androidclient.app.R.id.progressBar;
        public static int second_button = org.welnovan.androidclient.app.R.id.second_button;
        public static int send = org.welnovan.androidclient.app.R.id.send;
        public static int skip_and_call_button = org.welnovan.androidclient.app.R.id.skip_and_call_button;
        public static int state = org.welnovan.androidclient.app.R.id.state;
        public static int stay_on_hold = org.welnovan.androidclient.app.R.id.stay_on_hold;
        public static int take_screenshot_button = org.welnovan.androidclient.app.R.id.take_screenshot_button;
        public static int text_request = org.welnovan.androidclient.app.R.id.text_request;
        public static int title = org.welnovan.androidclient.app.R.id.title;
        public static int title_view = org.welnovan.androidclient.app.R.id.title_view;
        public static int toolbar = org.welnovan.androidclient.app.R.id.toolbar;
        public static int ujet_agent_avatar = org.welnovan.androidclient.app.R.id.ujet_agent_avatar;
        public static int ujet_agent_name = org.welnovan.androidclient.app.R.id.ujet_agent_name;
        public static int ujet_menu_item_end_chat = org.welnovan.androidclient.app.R.id.ujet_menu_item_end_chat;
        public static int ujet_menu_item_exit = org.welnovan.androidclient.app.R.id.ujet_menu_item_exit;
        public static int ujet_rate_button = org.welnovan.androidclient.app.R.id.ujet_rate_button;
        public static int ujet_rating_title = org.welnovan.androidclient.app.R.id.ujet_rating_title;
        public static int ujet_scroll_view = org.welnovan.androidclient.app.R.id.ujet_scroll_view;
        public static int ujet_session_feedback = org.welnovan.androidclient.app.R.id.ujet_session_feedback;
        public static int ujet_session_feedback_limit = org.welnovan.androidclient.app.R.id.ujet_session_feedback_limit;
        public static int ujet_session_rate_bar = org.welnovan.androidclient.app.R.id.ujet_session_rate_bar;
    }

    public static final class layout {
        public static int ujet_activity_chat = org.welnovan.androidclient.app.R.layout.ujet_activity_chat;
        public static int ujet_activity_in_call = org.welnovan.androidclient.app.R.layout.ujet_activity_in_call;
        public static int ujet_activity_main = org.welnovan.androidclient.app.R.layout.ujet_activity_main;
        public static int ujet_activity_media_preview = org.welnovan.androidclient.app.R.layout.ujet_activity_media_preview;
        public static int ujet_country_list_item = org.welnovan.androidclient.app.R.layout.ujet_country_list_item;
        public static int ujet_dialog_alert = org.welnovan.androidclient.app.R.layout.ujet_dialog_alert;
        public static int ujet_dialog_alert_confirmation = org.welnovan.androidclient.app.R.layout.ujet_dialog_alert_confirmation;
        public static int ujet_dialog_ask_phone_number = org.welnovan.androidclient.app.R.layout.ujet_dialog_ask_phone_number;
        public static int ujet_dialog_ask_phone_number_for_in_app_ivr = org.welnovan.androidclient.app.R.layout.ujet_dialog_ask_phone_number_for_in_app_ivr;
        public static int ujet_dialog_base_rating = org.welnovan.androidclient.app.R.layout.ujet_dialog_base_rating;
        public static int ujet_dialog_call_deflection = org.welnovan.androidclient.app.R.layout.ujet_dialog_call_deflection;
        public static int ujet_dialog_custom = org.welnovan.androidclient.app.R.layout.ujet_dialog_custom;
        public static int ujet_dialog_ivr_call = org.welnovan.androidclient.app.R.layout.ujet_dialog_ivr_call;
        public static int ujet_dialog_rating = org.welnovan.androidclient.app.R.layout.ujet_dialog_rating;
        public static int ujet_dialog_rating_feedback = org.welnovan.androidclient.app.R.layout.ujet_dialog_rating_feedback;
        public static int ujet_dialog_rating_sharable = org.welnovan.androidclient.app.R.layout.ujet_dialog_rating_sharable;
        public static int ujet_dialog_region_code = org.welnovan.androidclient.app.R.layout.ujet_dialog_region_code;
        public static int ujet_dialog_request_text = org.welnovan.androidclient.app.R.layout.ujet_dialog_request_text;
        public static int ujet_dialog_schedule_confirm = org.welnovan.androidclient.app.R.layout.ujet_dialog_schedule_confirm;
        public static int ujet_dialog_screenshot_confirm_full = org.welnovan.androidclient.app.R.layout.ujet_dialog_screenshot_confirm_full;
        public static int ujet_fragment_entry = org.welnovan.androidclient.app.R.layout.ujet_fragment_entry;
        public static int ujet_fragment_message = org.welnovan.androidclient.app.R.layout.ujet_fragment_message;
        public static int ujet_fragment_region_code = org.welnovan.androidclient.app.R.layout.ujet_fragment_region_code;
        public static int ujet_fragment_single_choice = org.welnovan.androidclient.app.R.layout.ujet_fragment_single_choice;
    }

    public static final class menu {
        public static int ujet_menu_chat = org.welnovan.androidclient.app.R.menu.ujet_menu_chat;
        public static int ujet_menu_exit = org.welnovan.androidclient.app.R.menu.ujet_menu_exit;
    }

    public static final class string {
        public static int ujet_ask_phone_number_description = org.welnovan.androidclient.app.R.string.ujet_ask_phone_number_description;
        public static int ujet_ask_phone_number_description_lite = org.welnovan.androidclient.app.R.string.ujet_ask_phone_number_description_lite;
        public static int ujet_ask_phone_number_skip = org.welnovan.androidclient.app.R.string.ujet_ask_phone_number_skip;
        public static int ujet_ask_phone_number_title = org.welnovan.androidclient.app.R.string.ujet_ask_phone_number_title;
        public static int ujet_ask_phone_number_title_lite = org.welnovan.androidclient.app.R.string.ujet_ask_phone_number_title_lite;
        public static int ujet_ask_to_record_description = org.welnovan.androidclient.app.R.string.ujet_ask_to_record_description;
        public static int ujet_call_delay_deflection_description = org.welnovan.androidclient.app.R.string.ujet_call_delay_deflection_description;
        public static int ujet_call_delay_deflection_title = org.welnovan.androidclient.app.R.string.ujet_call_delay_deflection_title;
        public static int ujet_call_delay_stay_on_hold = org.welnovan.androidclient.app.R.string.ujet_call_delay_stay_on_hold;
        public static int ujet_call_in_transfer = org.welnovan.androidclient.app.R.string.ujet_call_in_transfer;
        public static int ujet_call_network_connection_lost = org.welnovan.androidclient.app.R.string.ujet_call_network_connection_lost;
        public static int ujet_call_notification_ongoing_call = org.welnovan.androidclient.app.R.string.ujet_call_notification_ongoing_call;
        public static int ujet_call_notification_recording_voicemail = org.welnovan.androidclient.app.R.string.ujet_call_notification_recording_voicemail;
        public static int ujet_call_waiting_content = org.welnovan.androidclient.app.R.string.ujet_call_waiting_content;
        public static int ujet_call_waiting_description = org.welnovan.androidclient.app.R.string.ujet_call_waiting_description;
        public static int ujet_channel_description = org.welnovan.androidclient.app.R.string.ujet_channel_description;
        public static int ujet_channel_description_call = org.welnovan.androidclient.app.R.string.ujet_channel_description_call;
        public static int ujet_channel_description_chat = org.welnovan.androidclient.app.R.string.ujet_channel_description_chat;
        public static int ujet_channel_description_email = org.welnovan.androidclient.app.R.string.ujet_channel_description_email;
        public static int ujet_channel_description_scheduled_call = org.welnovan.androidclient.app.R.string.ujet_channel_description_scheduled_call;
        public static int ujet_channel_description_voicemail = org.welnovan.androidclient.app.R.string.ujet_channel_description_voicemail;
        public static int ujet_channel_menu_chat = org.welnovan.androidclient.app.R.string.ujet_channel_menu_chat;
        public static int ujet_channel_menu_email = org.welnovan.androidclient.app.R.string.ujet_channel_menu_email;
        public static int ujet_channel_menu_instant_call = org.welnovan.androidclient.app.R.string.ujet_channel_menu_instant_call;
        public static int ujet_channel_menu_phone_call = org.welnovan.androidclient.app.R.string.ujet_channel_menu_phone_call;
        public static int ujet_channel_menu_scheduled_call = org.welnovan.androidclient.app.R.string.ujet_channel_menu_scheduled_call;
        public static int ujet_channel_menu_scheduled_call_subtitle = org.welnovan.androidclient.app.R.string.ujet_channel_menu_scheduled_call_subtitle;
        public static int ujet_channel_menu_voicemail = org.welnovan.androidclient.app.R.string.ujet_channel_menu_voicemail;
        public static int ujet_channel_menu_waiting_time = org.welnovan.androidclient.app.R.string.ujet_channel_menu_waiting_time;
        public static int ujet_channel_title = org.welnovan.androidclient.app.R.string.ujet_channel_title;
        public static int ujet_chat_end = org.welnovan.androidclient.app.R.string.ujet_chat_end;
        public static int ujet_chat_end_dialog = org.welnovan.androidclient.app.R.string.ujet_chat_end_dialog;
        public static int ujet_chat_notification_agent_joined = org.welnovan.androidclient.app.R.string.ujet_chat_notification_agent_joined;
        public static int ujet_chat_notification_agent_left = org.welnovan.androidclient.app.R.string.ujet_chat_notification_agent_left;
        public static int ujet_chat_notification_ended = org.welnovan.androidclient.app.R.string.ujet_chat_notification_ended;
        public static int ujet_chat_notification_photo_requested = org.welnovan.androidclient.app.R.string.ujet_chat_notification_photo_requested;
        public static int ujet_chat_notification_screenshot_requested = org.welnovan.androidclient.app.R.string.ujet_chat_notification_screenshot_requested;
        public static int ujet_chat_notification_sticky_ongoing_chat = org.welnovan.androidclient.app.R.string.ujet_chat_notification_sticky_ongoing_chat;
        public static int ujet_chat_notification_transfer_start = org.welnovan.androidclient.app.R.string.ujet_chat_notification_transfer_start;
        public static int ujet_chat_notification_va_escalation = org.welnovan.androidclient.app.R.string.ujet_chat_notification_va_escalation;
        public static int ujet_chat_notification_verification = org.welnovan.androidclient.app.R.string.ujet_chat_notification_verification;
        public static int ujet_chat_notification_video_requested = org.welnovan.androidclient.app.R.string.ujet_chat_notification_video_requested;
        public static int ujet_chat_title = org.welnovan.androidclient.app.R.string.ujet_chat_title;
        public static int ujet_chat_title_connected = org.welnovan.androidclient.app.R.string.ujet_chat_title_connected;
        public static int ujet_chat_va_after_hours_deflect = org.welnovan.androidclient.app.R.string.ujet_chat_va_after_hours_deflect;
        public static int ujet_chat_va_continue_email = org.welnovan.androidclient.app.R.string.ujet_chat_va_continue_email;
        public static int ujet_chat_va_continue_va = org.welnovan.androidclient.app.R.string.ujet_chat_va_continue_va;
        public static int ujet_chat_va_overcap_deflect = org.welnovan.androidclient.app.R.string.ujet_chat_va_overcap_deflect;
        public static int ujet_chat_va_payload_failure = org.welnovan.androidclient.app.R.string.ujet_chat_va_payload_failure;
        public static int ujet_chat_va_payload_failure_no_deflection = org.welnovan.androidclient.app.R.string.ujet_chat_va_payload_failure_no_deflection;
        public static int ujet_common_cancel = org.welnovan.androidclient.app.R.string.ujet_common_cancel;
        public static int ujet_common_close = org.welnovan.androidclient.app.R.string.ujet_common_close;
        public static int ujet_common_end = org.welnovan.androidclient.app.R.string.ujet_common_end;
        public static int ujet_common_error = org.welnovan.androidclient.app.R.string.ujet_common_error;
        public static int ujet_common_loading = org.welnovan.androidclient.app.R.string.ujet_common_loading;
        public static int ujet_common_next = org.welnovan.androidclient.app.R.string.ujet_common_next;
        public static int ujet_common_no = org.welnovan.androidclient.app.R.string.ujet_common_no;
        public static int ujet_common_ok = org.welnovan.androidclient.app.R.string.ujet_common_ok;
        public static int ujet_common_retry = org.welnovan.androidclient.app.R.string.ujet_common_retry;
        public static int ujet_common_send = org.welnovan.androidclient.app.R.string.ujet_common_send;
        public static int ujet_common_support = org.welnovan.androidclient.app.R.string.ujet_common_support;
        public static int ujet_common_unlock_phone = org.welnovan.androidclient.app.R.string.ujet_common_unlock_phone;
        public static int ujet_common_yes = org.welnovan.androidclient.app.R.string.ujet_common_yes;
        public static int ujet_country_calling_code = org.welnovan.androidclient.app.R.string.ujet_country_calling_code;
        public static int ujet_country_code_selection_title = org.welnovan.androidclient.app.R.string.ujet_country_code_selection_title;
        public static int ujet_country_search_hint = org.welnovan.androidclient.app.R.string.ujet_country_search_hint;
        public static int ujet_email_subject = org.welnovan.androidclient.app.R.string.ujet_email_subject;
        public static int ujet_error_call_connect_fail_android = org.welnovan.androidclient.app.R.string.ujet_error_call_connect_fail_android;
        public static int ujet_error_call_connection = org.welnovan.androidclient.app.R.string.ujet_error_call_connection;
        public static int ujet_error_call_create_fail = org.welnovan.androidclient.app.R.string.ujet_error_call_create_fail;
        public static int ujet_error_call_twilio = org.welnovan.androidclient.app.R.string.ujet_error_call_twilio;
        public static int ujet_error_call_unknown = org.welnovan.androidclient.app.R.string.ujet_error_call_unknown;
        public static int ujet_error_chat_connect_fail_android = org.welnovan.androidclient.app.R.string.ujet_error_chat_connect_fail_android;
        public static int ujet_error_insufficient_data_connectivity = org.welnovan.androidclient.app.R.string.ujet_error_insufficient_data_connectivity;
        public static int ujet_error_no_email_client = org.welnovan.androidclient.app.R.string.ujet_error_no_email_client;
        public static int ujet_error_phone_number_invalid = org.welnovan.androidclient.app.R.string.ujet_error_phone_number_invalid;
        public static int ujet_error_server = org.welnovan.androidclient.app.R.string.ujet_error_server;
        public static int ujet_error_ujet_audio_permission_denied_android = org.welnovan.androidclient.app.R.string.ujet_error_ujet_audio_permission_denied_android;
        public static int ujet_error_ujet_sign_payload_listener_not_implemented_android = org.welnovan.androidclient.app.R.string.ujet_error_ujet_sign_payload_listener_not_implemented_android;
        public static int ujet_error_webview_disabled = org.welnovan.androidclient.app.R.string.ujet_error_webview_disabled;
        public static int ujet_escalation_dialog = org.welnovan.androidclient.app.R.string.ujet_escalation_dialog;
        public static int ujet_external_deflection_link_message = org.welnovan.androidclient.app.R.string.ujet_external_deflection_link_message;
        public static int ujet_greeting_navigation_title = org.welnovan.androidclient.app.R.string.ujet_greeting_navigation_title;
        public static int ujet_incall_connecting = org.welnovan.androidclient.app.R.string.ujet_incall_connecting;
        public static int ujet_incall_multiple_callers = org.welnovan.androidclient.app.R.string.ujet_incall_multiple_callers;
        public static int ujet_incall_voicemail = org.welnovan.androidclient.app.R.string.ujet_incall_voicemail;
        public static int ujet_incoming_call_title = org.welnovan.androidclient.app.R.string.ujet_incoming_call_title;
        public static int ujet_invalid_url_message = org.welnovan.androidclient.app.R.string.ujet_invalid_url_message;
        public static int ujet_ivr_call_support_call = org.welnovan.androidclient.app.R.string.ujet_ivr_call_support_call;
        public static int ujet_media_preview = org.welnovan.androidclient.app.R.string.ujet_media_preview;
        public static int ujet_menu_description = org.welnovan.androidclient.app.R.string.ujet_menu_description;
        public static int ujet_menu_disabled = org.welnovan.androidclient.app.R.string.ujet_menu_disabled;
        public static int ujet_menu_exit = org.welnovan.androidclient.app.R.string.ujet_menu_exit;
        public static int ujet_menu_title = org.welnovan.androidclient.app.R.string.ujet_menu_title;
        public static int ujet_menu_updated_alert = org.welnovan.androidclient.app.R.string.ujet_menu_updated_alert;
        public static int ujet_message_chat_deflection_overcapacity = org.welnovan.androidclient.app.R.string.ujet_message_chat_deflection_overcapacity;
        public static int ujet_notification_channel_call = org.welnovan.androidclient.app.R.string.ujet_notification_channel_call;
        public static int ujet_notification_title = org.welnovan.androidclient.app.R.string.ujet_notification_title;
        public static int ujet_photo_title = org.welnovan.androidclient.app.R.string.ujet_photo_title;
        public static int ujet_push_photo_request = org.welnovan.androidclient.app.R.string.ujet_push_photo_request;
        public static int ujet_push_screenshot_request = org.welnovan.androidclient.app.R.string.ujet_push_screenshot_request;
        public static int ujet_push_text_request = org.welnovan.androidclient.app.R.string.ujet_push_text_request;
        public static int ujet_push_verify = org.welnovan.androidclient.app.R.string.ujet_push_verify;
        public static int ujet_push_video_request = org.welnovan.androidclient.app.R.string.ujet_push_video_request;
        public static int ujet_rating_feedback_limit = org.welnovan.androidclient.app.R.string.ujet_rating_feedback_limit;
        public static int ujet_rating_feedback_limit_over = org.welnovan.androidclient.app.R.string.ujet_rating_feedback_limit_over;
        public static int ujet_rating_feedback_placeholder = org.welnovan.androidclient.app.R.string.ujet_rating_feedback_placeholder;
        public static int ujet_rating_feedback_placeholder_5 = org.welnovan.androidclient.app.R.string.ujet_rating_feedback_placeholder_5;
        public static int ujet_rating_feedback_score_1 = org.welnovan.androidclient.app.R.string.ujet_rating_feedback_score_1;
        public static int ujet_rating_feedback_score_2 = org.welnovan.androidclient.app.R.string.ujet_rating_feedback_score_2;
        public static int ujet_rating_feedback_score_3 = org.welnovan.androidclient.app.R.string.ujet_rating_feedback_score_3;
        public static int ujet_rating_feedback_score_4 = org.welnovan.androidclient.app.R.string.ujet_rating_feedback_score_4;
        public static int ujet_rating_feedback_score_5 = org.welnovan.androidclient.app.R.string.ujet_rating_feedback_score_5;
        public static int ujet_rating_retry_message = org.welnovan.androidclient.app.R.string.ujet_rating_retry_message;
        public static int ujet_rating_retry_title = org.welnovan.androidclient.app.R.string.ujet_rating_retry_title;
        public static int ujet_rating_submit = org.welnovan.androidclient.app.R.string.ujet_rating_submit;
        public static int ujet_rating_success_message = org.welnovan.androidclient.app.R.string.ujet_rating_success_message;
        public static int ujet_rating_success_title = org.welnovan.androidclient.app.R.string.ujet_rating_success_title;
        public static int ujet_rating_title = org.welnovan.androidclient.app.R.string.ujet_rating_title;
        public static int ujet_schedule_time_description = org.welnovan.androidclient.app.R.string.ujet_schedule_time_description;
        public static int ujet_schedule_time_title = org.welnovan.androidclient.app.R.string.ujet_schedule_time_title;
        public static int ujet_scheduled_call_confirm_content = org.welnovan.androidclient.app.R.string.ujet_scheduled_call_confirm_content;
        public static int ujet_scheduled_call_confirm_title = org.welnovan.androidclient.app.R.string.ujet_scheduled_call_confirm_title;
        public static int ujet_screenshot_description = org.welnovan.androidclient.app.R.string.ujet_screenshot_description;
        public static int ujet_screenshot_preview_description = org.welnovan.androidclient.app.R.string.ujet_screenshot_preview_description;
        public static int ujet_screenshot_take = org.welnovan.androidclient.app.R.string.ujet_screenshot_take;
        public static int ujet_screenshot_title = org.welnovan.androidclient.app.R.string.ujet_screenshot_title;
        public static int ujet_text_hint = org.welnovan.androidclient.app.R.string.ujet_text_hint;
        public static int ujet_text_limit = org.welnovan.androidclient.app.R.string.ujet_text_limit;
        public static int ujet_text_send = org.welnovan.androidclient.app.R.string.ujet_text_send;
        public static int ujet_text_title = org.welnovan.androidclient.app.R.string.ujet_text_title;
    }

    public static final class anim {
        public static int ujet_anim_slide_in_right = org.welnovan.androidclient.app.R.anim.ujet_anim_slide_in_right;
        public static int ujet_anim_slide_out_left = org.welnovan.androidclient.app.R.anim.ujet_anim_slide_out_left;
    }
}
