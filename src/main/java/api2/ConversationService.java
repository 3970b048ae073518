package api2;

import A4.i_2;
import A4.k_2;
import A4.o_2;
import A4.s_2;

import usermodel.LoginRequestBody;
import usermodel.LogoutRequestBody;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import zendesk.conversationkit.android.internal.rest.model.e_2;

/**
 * Each method ends in a Continuation, so Kotlin callers use it as a suspending function. Logout
 * resumes with Unit and yields no data; login resumes with an e_2.
 */
public interface ConversationService {
    @o_2("v2/apps/{appId}/appusers/{appUserId}/logout")
    @k_2({"Content-Type:application/json"})
    Object logoutUser(
            @s_2("appId") String appId,
            @s_2("appUserId") String appUserId,
            @i_2("Authorization") String authorization,
            @A4.a_2 LogoutRequestBody body,
            Continuation<? super Unit> continuation
    );

    @o_2("v2/apps/{appId}/login")
    @k_2({"Content-Type:application/json"})
    Object loginUser(
            @s_2("appId") String appId,
            @i_2("Authorization") String authorization,
            @A4.a_2 LoginRequestBody body,
            Continuation<? super e_2> continuation
    );
}
