/*
 * A dialog fragment that shows an in-app IVR call: the agent's name and avatar and the current
 * menu path. onCreate builds the presenter from a call navigator, the local repository, a use-case
 * handler and an IVR menu repository, and passes this fragment in as the view. onCreateDialog
 * builds the dialog and binds the view fields. The presenter is started in onResume and stopped in
 * onPause, so it runs only while the dialog is in the foreground. Dismissing the call closes the
 * whole host task when an activity is present.
 */
package co.lorbemex.android.app.call.inappivr.incall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.BaseDialogFragment;
import co.lorbemex.android.CallNavigator;
import co.lorbemex.android.Company;
import co.lorbemex.android.DialogBuilder;
import co.lorbemex.android.InAppIvrCallPresenter;
import co.lorbemex.android.InAppIvrCallPresenterImpl;
import co.lorbemex.android.InAppIvrCallView;
import co.lorbemex.android.IvrMenuIdSource;
import co.lorbemex.android.IvrMenuRepository;
import co.lorbemex.android.R;
import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.UjetStyle;
import co.lorbemex.android.UseCaseHandler;
import co.lorbemex.android.common.ui.AutoResizeTextView;
import co.lorbemex.android.common.ui.CircleImageView;
import co.lorbemex.android.data.LocalRepository;

/**
 * In-App Ivr Call dialog fragment
 */
public class InAppIvrCallDialogFragment extends BaseDialogFragment
        implements InAppIvrCallView {

    /**
     * Created in onCreate as InAppIvrCallPresenterImpl; onResume and onPause cast it back to that
     * class to call start and stop.
     */
    public InAppIvrCallPresenter presenter;

    /**
     * These four views are bound in onCreateDialog and set to null in onDestroyView.
     */
    public LinearLayout agentLayout;
    public CircleImageView agentAvatar;
    public AutoResizeTextView agentName;
    public AutoResizeTextView menuPath;

    /**
     * The fragment manager recreates fragments through this no-argument constructor, so it must
     * stay public and survive shrinking.
     */
    @Keep
    public InAppIvrCallDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        // The navigator receives this fragment along with its activity.
        CallNavigator callNavigator =
                ServiceProvider.provideCallNavigator(getActivity(), this);

        LocalRepository localRepository = LocalRepository.getInstance(
                getActivity(), AppConfig.instance);

        UseCaseHandler useCaseHandler = ServiceProvider.provideUseCaseHandler();

        IvrMenuIdSource ivrMenuIdSource = ServiceProvider.provideIvrMenuIdSource(getActivity());
        // The menu repository reads menu ids through the provided id source.
        IvrMenuRepository ivrMenuRepository
                = new IvrMenuRepository(ivrMenuIdSource);

        presenter = new InAppIvrCallPresenterImpl(activity,
                callNavigator,
                localRepository,
                this,
                useCaseHandler,
                ivrMenuRepository);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a context, the title is "[name] " followed by the support-call string, where the
        // name comes from the stored company or else from AppConfig. For example the name "Shop"
        // gives "[Shop] <support call text>". Without a context, or when the name is null or
        // empty, the title is the plain support-call string.
        String title;
        Context context = getContext();
        if (context != null) {
            LocalRepository localRepository
                    = LocalRepository.getInstance(context, AppConfig.instance);
            Company company = localRepository.getCompany();
            String companyName;
            // A stored company takes priority over the configured company name, even if its name
            // is empty.
            if (company != null) {
                companyName = company.getName();
            } else {
                companyName = AppConfig.instance.companyName;
            }

            if (!TextUtils.isEmpty(companyName)) {
                title = String.format("[%s] %s",
                        companyName, getString(R.string.ujet_ivr_call_support_call));
            } else {
                title = getString(R.string.ujet_ivr_call_support_call);
            }
        } else {
            title = getString(R.string.ujet_ivr_call_support_call);
        }

        DialogBuilder dialogBuilder = dialogBuilder();
        dialogBuilder.title = title;
        dialogBuilder.layoutResId = R.layout.ujet_dialog_ivr_call;
        dialogBuilder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogBuilder.gravity = Gravity.CENTER;
        // Cancelable, so back or an outside touch can dismiss it.
        Dialog dialog = dialogBuilder
                .cancelable(true)
                .build();

        // These lookups rely on build having put the ujet_dialog_ivr_call layout into the dialog.
        agentLayout = dialog.findViewById(R.id.agent);
        agentName = agentLayout.findViewById(R.id.agent_name);
        UjetStyle titleConfig = ujetStyle();
        agentName.setTextColor(titleConfig.primaryTextColor());

        // The avatar image is nested inside the avatar frame of the agent layout.
        agentAvatar = ((FrameLayout) agentLayout.findViewById(R.id.agent_avatar))
                .findViewById(R.id.agent_avatar_image);
        // A custom avatar from the style replaces the default: the background is removed and the
        // image is cleared to transparent before the drawable is set.
        if (this.ujetStyle().getAvatarDrawable() != null) {
            agentAvatar.setBackground(null);
            agentAvatar.setImageResource(android.R.color.transparent);
            agentAvatar.setImageDrawable(this.ujetStyle().getAvatarDrawable());
        }

        menuPath = dialog.findViewById(R.id.menu_path);
        UjetStyle messageConfig = ujetStyle();
        menuPath.setTextColor(messageConfig.primaryTextColor());

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        agentLayout = null;
        agentAvatar = null;
        agentName = null;
        menuPath = null;
    }

    @Override
    public void onResume() {
        // Paired with stop in onPause, so the presenter runs only while this fragment is resumed.
        super.onResume();
        ((InAppIvrCallPresenterImpl) this.presenter).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((InAppIvrCallPresenterImpl) this.presenter).stop();
    }

    @Override
    public boolean isAttached() {
        // Used by the presenter to check whether it can still touch the view.
        return this.isAdded();
    }

    @Override
    public void dismissCallDialog() {
        // With an activity, finishAndRemoveTask ends the activity and removes its task, which also
        // takes this dialog away. Without an activity, only the dialog is dismissed.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finishAndRemoveTask();
        } else {
            dismiss();
        }
    }

}
