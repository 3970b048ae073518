/*
 * Runs third-party sign-in (Facebook, Amazon, Google, Snapchat) for the customer screens that
 * extend this class. Each provider's result becomes one backend auth request, and the returned
 * account is then routed through two-factor, phone verification or straight to finish. Button
 * handlers record loginMethod and start a provider flow, and provider callbacks call
 * authenticateWith or authenticateWithUserData. Success flows through onAccountFound and
 * completeAccountLogin. Child screens report back through onActivityResult, matched by the request
 * codes used when they were started, and most paths end in finishAuthentication, which sets
 * RESULT_OK and finishes. A session still marked pending verification is logged out when the
 * screen is backed out of or closed.
 */
package org.welnovan.androidclient.app.activities.customer;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.snapchat.kit.sdk.SnapLogin;
import com.snapchat.kit.sdk.core.controller.LoginStateController;
import com.snapchat.kit.sdk.login.models.MeData;
import com.snapchat.kit.sdk.login.models.UserDataResponse;
import com.snapchat.kit.sdk.login.networking.FetchUserDataCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import gh.AttributionData;
import ji.AuthResult;
import ji.BaseAuthRequest;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.DeepLinkActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.models.customer.SnapProviderData;
import org.welnovan.androidclient.app.models.customer.UserProvidedData;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.json.JSONObject;

import v9.g_2;
import wh.CustomerSession;

public abstract class AuthenticateActivity extends BaseCustomerActivity {

	/**
	 * Holds the account between onAccountFound and the two-factor result (request 9), where
	 * completeAccountLogin resumes with it.
	 */
	public AuthResult.AuthAccount pendingAccount;
	/**
	 * Taken from the launching intent; shown as a dialog by createExistingAccountIntent and, while
	 * linking Amazon, as an error in onResume.
	 */
	public String existingAccountMessage;
	/**
	 * URL-encoded link decoded in createDeepLinkIntent; null means no deep link is built.
	 */
	public String onSuccessAction;

	/**
	 * When the type is AmazonUserId, a login by another method is followed by a second auth with
	 * this type and token in completeAccountLogin.
	 */
	public String linkAccountType;
	public String linkAccountToken;
	/**
	 * Set only by the button handlers; finishAuthentication sends analytics only when it is
	 * non-empty.
	 */
	public String loginMethod;

	/**
	 * Created unconditionally because onActivityResult calls it for every result, even when the
	 * layout has no Facebook button.
	 */
	public CallbackManager callbackManager;
	public o2.a_2 amazonAuthClient;
	public View amazonButton;
	/**
	 * Added in onResume and removed in onPause, so Snapchat login events are only handled while
	 * this screen is in the foreground.
	 */
	public LoginStateController.OnLoginStateChangedListener loginStateListener;
	/**
	 * Defaults to true when the extra is absent.
	 */
	public boolean isAmazonButtonVisible;

	/**
	 * Filled by fetchSnapchatUser before auth with SnapUserId and a null token; passed into every
	 * BaseAuthRequest and to CompleteProfileActivity.
	 */
	public SnapProviderData snapProviderData;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		existingAccountMessage = getIntent().getStringExtra("existingAccountMessage");
		onSuccessAction = getIntent().getStringExtra("onSuccess");

		linkAccountType = getIntent().getStringExtra("linkAccountType");
		linkAccountToken = getIntent().getStringExtra("linkAccountToken");

		isAmazonButtonVisible = getIntent().getBooleanExtra("isAmazonButtonVisible", true);

		// Each button lookup below is null-checked, so layouts that omit a provider button still
		// work.
		callbackManager = CallbackManager.Factory.create();
		View facebookButton = findViewById(R.id.authFacebookButton);
		if (facebookButton != null) {
			facebookButton.setOnClickListener(this::onFacebookClicked);
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					// The Facebook access token string is sent with account type FBID.
					authenticateWith("FBID", loginResult.getAccessToken().getToken());
				}

				@Override
				public void onCancel() {

				}

				@Override
				public void onError(FacebookException error) {
					// Cancellation is ignored; errors are only reported to analytics, with the
					// message as label when there is one.
					if (error != null) {
						if (error.getMessage() != null) {
							AtomAnalytics.getTracker("PageHits_prod").dispatch(
									new AnalyticsEvents.EventHit()
											.setCategory("FacebookException")
											.setLabel(error.getMessage())
											.toMap());
						} else {
							AtomAnalytics.getTracker("PageHits_prod").dispatch(
									new AnalyticsEvents.EventHit()
											.setCategory("FacebookException")
											.toMap());
						}

					}

				}
			});
		}

		amazonButton = findViewById(R.id.authAmazonButton);
		// A hidden button is still non-null, so the client and click listener below are still set
		// up for it.
		if (!isAmazonButtonVisible && amazonButton != null) {
			amazonButton.setVisibility(View.GONE);
		}

		if (amazonButton != null) {
			// The client exists only when the button does; onResume relies on the same null check
			// before using it.
			amazonAuthClient = o2.a_2.e(this);
			amazonAuthClient.p(new n2.a_2() {
				@Override
				public void onSuccess(AuthorizeResult result) {
					// A successful authorize result is sent to the backend with account type
					// AmazonUserId.
					authenticateWith("AmazonUserId", result.a());
				}

				@Override
				public void f(AuthCancellation cancellation) {

				}

				@Override
				public void a(AuthError ae) {
					AtomAnalytics.getTracker("PageHits_prod").dispatch(
							new AnalyticsEvents.EventHit()
									.setCategory("AmazonException")
									.setLabel(ae.toString())
									.toMap());
				}
			});

			amazonButton.setOnClickListener(this::onAmazonClicked);
		}

		View googleButton = findViewById(R.id.authGoogleButton);
		if (googleButton != null) {
			googleButton.setOnClickListener(this::onGoogleClicked);
		}

		// A Snapchat login success fetches the profile before any backend auth; a failure is only
		// recorded to Crashlytics.
		loginStateListener = new LoginStateController.OnLoginStateChangedListener() {
			@Override
			public void onLoginSucceeded() {
				fetchSnapchatUser();
			}

			@Override
			public void onLoginFailed() {
				FirebaseCrashlytics.getInstance().recordException(new Throwable("Continue Snapchat Failed"));
			}

			@Override
			public void onLogout() {

			}
		};

		View snapButton = findViewById(R.id.authSnapchatButton);
		if (snapButton != null) {
			snapButton.setOnClickListener(this::onSnapchatClicked);
		}
	}



	private void onFacebookClicked(View view) {

		loginMethod = "Facebook";
		AtomAnalytics.getTracker("PageHits_prod").dispatch(
				new AnalyticsEvents.EventHit()
						.setButton("Facebook")
						.toMap());

		loginWithFacebook();
	}

	private void onAmazonClicked(View view) {
		loginMethod = "Amazon";
		AtomAnalytics.getTracker("PageHits_prod").dispatch(
				new AnalyticsEvents.EventHit()
						.setButton("Amazon")
						.toMap());

		// Builds a request with the ACCESS_TOKEN grant type on amazonAuthClient; the outcome
		// arrives in the listener registered in onCreate.
		AuthorizeRequest request = new AuthorizeRequest.a_2(amazonAuthClient)
				.a(n2.b_2.a())
				.c(AuthorizeRequest.GrantType.ACCESS_TOKEN)
				.b();

		com.amazon.identity.auth.device.api.authorization.a_2.a(request);
	}

	private void onGoogleClicked(View view) {
		loginMethod = "Google";
		AtomAnalytics.getTracker("PageHits_prod").dispatch(
				new AnalyticsEvents.EventHit()
						.setButton("Google")
						.toMap());

		loginWithGoogle();
	}

	private void onSnapchatClicked(View view) {
		loginMethod = "Snapchat";
		AtomAnalytics.getTracker("PageHits_prod").dispatch(
				new AnalyticsEvents.EventHit()
						.setButton("Snapchat")
						.toMap());

		loginWithSnapchat();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// An intent delivered to an existing instance shows the right-in/right-out transition.
		overridePendingTransition(R.anim.animate_right_in, R.anim.animate_right_out);
	}

	@Override
	public void closeWithResult() {

		// Logging out here keeps a session still awaiting phone verification from outliving this
		// screen.
		if (CustomerSession.getInstance().isPendingVerification()) {
			CustomerSession.getInstance().logout();
		}

		super.closeWithResult();
	}

	@Override
	public void onPause() {
		super.onPause();

		SnapLogin.getLoginStateController(this).removeOnLoginStateChangedListener(loginStateListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (amazonButton != null) {
			amazonAuthClient.m();
			// Runs on every resume: while linking Amazon with a message present, the message is
			// shown and the Amazon button is disabled and dimmed to half opacity.
			if ("AmazonUserId".equalsIgnoreCase(linkAccountType) && !TextUtils.isEmpty(existingAccountMessage)) {
				this.showError(existingAccountMessage);
				amazonButton.setEnabled(false);
				amazonButton.setAlpha(0.5f);
			}
		}

		SnapLogin.getLoginStateController(this).addOnLoginStateChangedListener(loginStateListener);
	}

	@Override
	public void onBackPressed() {

		if (CustomerSession.getInstance().isPendingVerification()) {
			CustomerSession.getInstance().logout();
		}

		super.onBackPressed();
	}

	/**
	 * Returns null when the message is null or empty, so callers can skip the dialog.
	 */
	public Intent createExistingAccountIntent() {
		if ((existingAccountMessage != null) && (!existingAccountMessage.isEmpty()))
		{
			Intent existingAccountIntent = new Intent(this, DialogActivity.class);
			existingAccountIntent.putExtra("message", existingAccountMessage);

			return existingAccountIntent;
		}

		return null;
	}

	public final void loginWithGoogle() {
		// Request code 7 routes the result to handleGoogleSignIn.
		startActivityForResult(googleSignInClient.C(), 7);
	}

	public final void loginWithFacebook() {
		// The outcome comes back through callbackManager in onActivityResult.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_mobile_phone"));
	}

	public final void loginWithSnapchat() {
		// Completion arrives through loginStateListener, only while it is registered.
		SnapLogin.getAuthTokenManager(this).startTokenGrant();
	}

	public final void handleGoogleSignIn(g_2<GoogleSignInAccount> completedTask) {

		try {
			// A failed sign-in surfaces as ApiException; the status codes listed below are dropped
			// silently and any other code is recorded to Crashlytics with its number.
			GoogleSignInAccount account = completedTask.n(ApiException.class);

			// A successful account is sent to the backend with account type GoogleUserId.
			authenticateWith("GoogleUserId", account.z0());
		} catch (ApiException exception) {
			switch (exception.getStatusCode()) {
				case 7:
				case 8:
				case 16:
				case 12500:
				case 12501:
				case 12502:
				// These are ok
					break;

				default:
					FirebaseCrashlytics.getInstance().recordException(new Throwable("Google SignIn - " + exception.getStatusCode()));
					break;
			}
		} catch (Exception exception) {
			// Any other exception is recorded and the user stays on this screen.
			FirebaseCrashlytics.getInstance().recordException(exception);
		}
	}

	/**
	 * When two-factor is required, TwoFaActivity starts with request 9 and the account's token; a
	 * RESULT_OK later calls completeAccountLogin with pendingAccount, isNewAccount false and an
	 * empty method.
	 */
	public void onAccountFound(AuthResult.AuthAccount account, boolean isNewAccount, String method) {
		pendingAccount = account;

		if (pendingAccount.isTwoFactorRequired()) {

			TwoFaActivity.Companion.startForResult(this, 9, method, pendingAccount.getTwoFaToken());
		} else {
			completeAccountLogin(account, isNewAccount, method);
		}
	}

	public void completeAccountLogin(AuthResult.AuthAccount account, boolean isNewAccount, String method) {
		// The A/B user type and session account are set before any routing below.
		ABTesting.setUserType( isNewAccount ? ABTesting.UserType.NewUser : ABTesting.UserType.ExistingUser);

		CustomerSession.getInstance().setAccount(account);

		boolean hasVerifiedPhone = false;
		Identity identity = null;

		// The first Phone identity is kept for verification, and any verified phone counts; for
		// [unverified phone A, verified phone B], identity is A and hasVerifiedPhone is true, so
		// authentication finishes.
		for (Identity curIdentity : account.getIdentities()) {
			if (curIdentity.getIdentityType().equals("Phone")) {
				if (identity == null) {
					identity = curIdentity;
				}

				if (curIdentity.isVerified()) {
					hasVerifiedPhone = true;
				}
			}
		}

		// The Amazon link step wins over the phone checks. A non-Amazon login starts a second auth
		// with the link token, and when that returns with method AmazonUserId it falls through to
		// the checks below.
		if (("AmazonUserId").equalsIgnoreCase(linkAccountType) && !("AmazonUserId").equals(method)) {
			authenticateWith(linkAccountType, linkAccountToken);
		} else if (hasVerifiedPhone) {
			finishAuthentication(isNewAccount);
		} else if (identity != null) {
			// The pending flag is set before either phone screen starts, so back or close logs
			// out; their RESULT_OK (requests 5 and 3) finishes as a new account.
			CustomerSession.getInstance().setPendingVerification(true);

			VerifyPhoneActivity.startForResult(this, identity, !isNewAccount, true, 5);
		} else {
			CustomerSession.getInstance().setPendingVerification(true);

			AddPhoneActivity.startForResult(this, true, 3);
		}

		// Logged on every branch above. The empty method passed after two-factor yields
		// LoginSuccessAtom.
		String analyticsKey = "FBID".equals(method) ? "LoginSuccessFacebook" :
				"AmazonUserId".equals(method) ? "LoginSuccessAmazon" :
				"GoogleUserId".equals(method) ? "LoginSuccessGoogle" :
				"SnapUserId".equals(method) ? "LoginSuccessSnapchat" : "LoginSuccessAtom";

		AtomAnalytics.logGtmEvent(analyticsKey, "customerId", CustomerSession.getCustomerId());
	}

	public void handleAccountWithoutLink() {
		finishAuthentication(false);
	}

	public void finishAuthentication(boolean isNewAccount) {

		if (!TextUtils.isEmpty(loginMethod)) {
			AtomAnalytics.getTracker("PageHits_prod").dispatch(
					new AnalyticsEvents.EventHit()
							.setPageName(getPageInfo().getName())
							.setCategory("Event")
							.setAction("Authenticated")
							.setLabel(loginMethod)
							.toMap());

			// The four values set by the button handlers each get a second ConnectionSuccess
			// event.
			switch (loginMethod) {
				case "Snapchat":
				case "Facebook":
				case "Amazon":
				case "Google":
					AtomAnalytics.getTracker("PageHits_prod").dispatch(
							new AnalyticsEvents.EventHit()
									.setPageName(getPageInfo().getName())
									.setCategory("Event")
									.setAction(loginMethod)
									.setLabel("ConnectionSuccess")
									.toMap());
					break;
			}
		}

		// RESULT_OK is set before finishing so the caller sees success.
		setResult(RESULT_OK);

		finish();
	}

	/**
	 * The deep link is added first and the existing-account dialog second; startActivities puts
	 * the last intent on top, so the dialog shows above the deep link. A launch failure is only
	 * logged.
	 */
	public void startPostAuthIntents() {
		final ArrayList<Intent> tasks = new ArrayList<>();

		Intent deepLink = createDeepLinkIntent();
		if (deepLink != null) {
			tasks.add(deepLink);
		}

		Intent existingAccount = createExistingAccountIntent();
		if (existingAccount != null) {
			tasks.add(existingAccount);
		}

		boolean hasTasks = !tasks.isEmpty();
		if (hasTasks) {

			try {
				startActivities(tasks.toArray(new Intent[tasks.size()]));
			} catch (Exception e) {
				AtomAnalytics.getTracker("PageHits_prod").dispatch(
						new AnalyticsEvents.EventHit()
								.setCategory("Error")
								.setAction("DeepLink")
								.setLabel("Redirect")
								.toMap());
			}
		}
	}

	public void onSignupSuccess() {
		// Attribution failures are caught here, so the deep link below still starts.
		try {
			AtomAnalytics.logGtmEvent("SignupSuccess", "customerId", CustomerSession.getCustomerId());

			AttributionData attributionData = new AttributionData();
			JSONObject jsonObject = new JSONObject();
			attributionData.appendTo(jsonObject);

			WelnoVan.trackSingularEvent("Registration_Complete", jsonObject);
		} catch (Exception ae) {
			AtomAnalytics.getTracker("PageHits_prod").dispatch(
					new AnalyticsEvents.EventHit()
							.setCategory("Error")
							.setAction("AttributionException")
							.toMap());
		}

		Intent deepLink = createDeepLinkIntent();
		if (deepLink != null) {
			startActivity(deepLink);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Facebook gets the first claim on every result, and a consumed result plays no
		// transition. The 1235 check comes before the request-code checks, so any child returning
		// it logs out.
		if (callbackManager.onActivityResult(requestCode, resultCode, data)) {
			overridePendingTransition(0, 0);
		} else if (requestCode == 9 && resultCode == RESULT_CANCELED) {
			// A cancelled two-factor step only dismisses the progress dialog, leaving the user
			// here.
			progressDialog.dismiss();
		} else if (requestCode == 9 && resultCode == RESULT_OK) {
			completeAccountLogin(pendingAccount, false, "");
		} else if (resultCode == 1235) {
			// Sign out and hand the result code back to the caller
			CustomerSession.getInstance().logout();

			setResult(resultCode);
			finish();
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			handleAccountWithoutLink();
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			handleAccountWithoutLink();
		} else if (requestCode == 5 && resultCode == RESULT_OK) {
			finishAuthentication(true);
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			finishAuthentication(true);
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			if (CustomerSession.isLoggedIn())
			{
				handleAccountWithoutLink();
			}
		} else if (requestCode == 6) {
			handleAccountWithoutLink();
		} else if (requestCode == 7) {
			// Handled for any result code; handleGoogleSignIn sorts out failures from the task.
			handleGoogleSignIn(com.google.android.gms.auth.api.signin.a_2.c(data));
		} else if (requestCode == 8 && resultCode == RESULT_OK) {
			// The profile-completion screen returns the account type and user-provided data, and
			// auth is retried with a null token.
			authenticateWithUserData(data.getStringExtra("account_type"), null, data.getParcelableExtra("userProvidedData"));
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public Intent createDeepLinkIntent() {
		if (onSuccessAction != null) {
			try {
				// The action is URL-decoded before parsing, so %3A%2F%2F becomes ://; any failure
				// is logged and falls through to a deep-link intent with a null Uri.
				Uri link = Uri.parse(URLDecoder.decode(onSuccessAction, "utf-8"));
				return DeepLinkActivity.createIntent(this, link, false);
			} catch (Exception e) {
				AtomAnalytics.getTracker("PageHits_prod").dispatch(
						new AnalyticsEvents.EventHit()
								.setCategory("Error")
								.setPageName("DeepLink")
								.setAction("DeepLink")
								.setLabel("onSuccess")
								.putStringValue("value2", onSuccessAction)
								.toMap());
			}

			return DeepLinkActivity.createIntent(this, null, false);
		}

		return null;
	}

	public final void authenticateWith(final String accountType, final String token) {
		authenticateWithUserData(accountType, token, null);
	}

	public final void authenticateWithUserData(final String accountType, final String token, UserProvidedData providedData) {
		// Posted to the UI thread because SDK callbacks call this; it returns early when the
		// activity is already finishing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}

				showProgress(getString(R.string.authenticatingAccountMessage));

				// Results come back in onAuthSuccess and onRequestError below; each dismisses the
				// progress dialog first.
				new BaseAuthRequest(AuthenticateActivity.this, accountType, token, providedData, snapProviderData) {
					@Override
					public void onAuthSuccess(AuthResult.AuthAccount account) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}

						// Every backend success is passed on as an existing account, whatever the
						// backend decided.
						onAccountFound(account, false, accountType);
					}

					@Override
					public boolean onRequestError(BaseRequest.RequestError whError) {

						if (progressDialog != null) {
							progressDialog.dismiss();
						}

						// A missing email opens CompleteProfileActivity (request 8) without
						// logging out, and returning true marks the error handled.
						if ("EMAIL_REQUIRED_FROM_USER".equals(whError.getCode())) {
							CompleteProfileActivity.startForResult(AuthenticateActivity.this, accountType, snapProviderData, 8);

							return true;
						}

						// Every other error logs out first. AUTH-REQUIRED on the register screen
						// opens SignInActivity with request 1, and its RESULT_OK finishes
						// authentication.
						CustomerSession.getInstance().logout();

						if ("AUTH-REQUIRED".equalsIgnoreCase(whError.getCode())) {
							if(AuthenticateActivity.this instanceof CustomerRegisterActivity) {
								SignInActivity.startForResult(AuthenticateActivity.this, "AUTH-REQUIRED", 1);
								return true;
							}
						}

						return AuthenticateActivity.this.handleError(whError);
					}
				};

			}
		});
	}

	public final void fetchSnapchatUser() {
		// Asks for the bitmoji avatar, display name and external id in one query, with no cursor.
		String snapApiStr = "{me{bitmoji{avatar},displayName,externalId}}";
		String cursor = null;
		SnapLogin.fetchUserData(this, snapApiStr, cursor, new FetchUserDataCallback() {
			@Override
			public void onSuccess(UserDataResponse userDataResponse) {
				// A null response, data or me object is recorded, the progress dialog is dismissed
				// and a generic error is shown.
				if (userDataResponse == null || userDataResponse.getData() == null || userDataResponse.getData().getMe() == null) {
					FirebaseCrashlytics.getInstance().recordException(new Throwable("Snapchat-Fetch-Empty"));

					if (progressDialog != null) {
						progressDialog.dismiss();
					}

					showError(getString(R.string.genericErrorMessage));
					return;
				}

				MeData me = userDataResponse.getData().getMe();

				snapProviderData = new SnapProviderData();
				snapProviderData.setExternalId(userDataResponse.getData().getMe().getExternalId());
				snapProviderData.setDisplayName(userDataResponse.getData().getMe().getDisplayName());

				if (me.getBitmojiData() != null) {
					snapProviderData.setBitmojiAvatar(me.getBitmojiData().getAvatar());
				}

				// The token is null because the Snapchat identity travels in snapProviderData.
				authenticateWith("SnapUserId", null);
			}

			@Override
			public void onFailure(boolean isNetworkError, int statusCode) {
				// The failure is recorded with the network flag and status code, then a generic
				// error is shown.
				FirebaseCrashlytics.getInstance().recordException(new Throwable("Snapchat-Fetch-Failure-" + isNetworkError + ":" + statusCode));

				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				showError(getString(R.string.genericErrorMessage));
			}
		});
	}
}
