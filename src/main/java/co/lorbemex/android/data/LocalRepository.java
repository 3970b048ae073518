package co.lorbemex.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.UUID;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.Call;
import co.lorbemex.android.CallRepository;
import co.lorbemex.android.Company;
import co.lorbemex.android.DefaultSerializer;
import co.lorbemex.android.OngoingCommunication;
import co.lorbemex.android.RateRepository;
import co.lorbemex.android.SmartActionType;
import co.lorbemex.android.clean.entity.device.Device;
import co.lorbemex.android.clean.entity.device.PhoneNumber;
import co.lorbemex.android.clean.entity.enduser.EndUser;
import co.lorbemex.android.clean.entity.menu.Menu;
import co.lorbemex.android.data.model.Chat;

/**
 * What the SDK keeps on the device between screens and runs, in the preferences file
 * "co.lorbemex.android.data" (which clearUserData wipes with the SDK's other files).
 */
public final class LocalRepository {
    public static final String PREFERENCES = "co.lorbemex.android.data";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String KEY_SCHEDULED_TIME = "scheduled_time";
    private static final String KEY_CALL = "call";
    private static final String KEY_CHAT = "chat";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_COMPANY = "company";
    private static final String KEY_SELECTED_MENU_ID = "selected_menu_id";
    private static final String KEY_SELECTED_MENU = "selected_menu";
    private static final String KEY_END_USER = "end_user";
    private static final String KEY_SMART_ACTION = "smart_action";
    private static final String KEY_SMART_ACTION_ID = "smart_action_id";
    private static final String KEY_SMART_ACTION_NOTIFIED = "smart_action_notified";
    private static final String KEY_SMART_ACTION_MESSAGE = "smart_action_message";

    private static LocalRepository instance;

    private final SharedPreferences preferences;
    private final DefaultSerializer serializer = new DefaultSerializer();
    private final RateRepository rateRepository;
    private final CallRepository callRepository;

    private LocalRepository(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        rateRepository = new RateRepository(preferences, serializer);
        callRepository = new CallRepository(preferences, this);
    }

    public static synchronized LocalRepository getInstance(Context context, AppConfig config) {
        if (instance == null) {
            instance = new LocalRepository(context);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public DefaultSerializer getSerializer() {
        return serializer;
    }

    public RateRepository getRateRepository() {
        return rateRepository;
    }

    public CallRepository getCallRepository() {
        return callRepository;
    }

    private <T> T read(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : serializer.fromJson(json, type);
    }

    private void write(String key, Object value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, serializer.serialize(value)).apply();
        }
    }

    /** The end user's phone number, as last entered. */
    public PhoneNumber getPhoneNumber() {
        return read(KEY_PHONE_NUMBER, PhoneNumber.class);
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        write(KEY_PHONE_NUMBER, phoneNumber);
    }

    /** The callback time the user scheduled last. */
    public Date getScheduledTime() {
        long time = preferences.getLong(KEY_SCHEDULED_TIME, -1);
        return time < 0 ? null : new Date(time);
    }

    public void setScheduledTime(Date time) {
        if (time == null) {
            preferences.edit().remove(KEY_SCHEDULED_TIME).apply();
        } else {
            preferences.edit().putLong(KEY_SCHEDULED_TIME, time.getTime()).apply();
        }
    }

    /** The company settings, as last fetched. */
    public Company getCompany() {
        return read(KEY_COMPANY, Company.class);
    }

    public void setCompany(Company company) {
        write(KEY_COMPANY, company);
    }

    /** The menu the end user picked last (0 when none). */
    public int getSelectedMenuId() {
        return preferences.getInt(KEY_SELECTED_MENU_ID, 0);
    }

    public void setSelectedMenuId(int menuId) {
        preferences.edit().putInt(KEY_SELECTED_MENU_ID, menuId).apply();
    }

    /** The menu the end user picked last, as the backend sent it. */
    public Menu getSelectedMenu() {
        return read(KEY_SELECTED_MENU, Menu.class);
    }

    public void setSelectedMenu(Menu menu) {
        write(KEY_SELECTED_MENU, menu);
        setSelectedMenuId(menu == null ? 0 : menu.getId());
    }

    /** The end user as the backend knows them. */
    public EndUser getEndUser() {
        return read(KEY_END_USER, EndUser.class);
    }

    public void setEndUser(EndUser endUser) {
        write(KEY_END_USER, endUser);
    }

    /** The call in progress, as last fetched. */
    public Call getCall() {
        return read(KEY_CALL, Call.class);
    }

    public void setCall(Call call) {
        write(KEY_CALL, call);
    }

    /** The chat in progress, as last fetched. */
    public Chat getChat() {
        return read(KEY_CHAT, Chat.class);
    }

    public void setChat(Chat chat) {
        write(KEY_CHAT, chat);
    }

    /** The call or chat in progress, if any, as the backend addresses it. */
    public OngoingCommunication getOngoingCommunication() {
        Call call = getCall();
        if (call != null) {
            return new OngoingCommunication("calls", call.getId());
        }
        Chat chat = getChat();
        return chat == null ? null : new OngoingCommunication("chats", chat.getId());
    }

    /** This installation, under an id made once and kept. */
    public synchronized Device getDevice() {
        String id = preferences.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return new Device(id);
    }

    /** The agent's smart action being answered now; one at a time. */
    public SmartActionType getOngoingSmartAction() {
        return SmartActionType.fromValue(preferences.getString(KEY_SMART_ACTION, null));
    }

    public int getOngoingSmartActionId() {
        return preferences.getInt(KEY_SMART_ACTION_ID, 0);
    }

    /** notify tells whether the end user was told of the request (or it waits for the app). */
    public void setOngoingSmartAction(int id, SmartActionType type, boolean notify) {
        preferences.edit()
                .putInt(KEY_SMART_ACTION_ID, id)
                .putString(KEY_SMART_ACTION, type.getValue())
                .putBoolean(KEY_SMART_ACTION_NOTIFIED, notify)
                .apply();
    }

    /** The agent's words with the ongoing request, as its push brought them. */
    public String getOngoingSmartActionMessage() {
        return preferences.getString(KEY_SMART_ACTION_MESSAGE, null);
    }

    public void setOngoingSmartActionMessage(String message) {
        preferences.edit().putString(KEY_SMART_ACTION_MESSAGE, message).apply();
    }

    public void clearOngoingSmartAction() {
        preferences.edit().remove(KEY_SMART_ACTION_ID).remove(KEY_SMART_ACTION).remove(KEY_SMART_ACTION_NOTIFIED)
                .remove(KEY_SMART_ACTION_MESSAGE).apply();
    }
}
