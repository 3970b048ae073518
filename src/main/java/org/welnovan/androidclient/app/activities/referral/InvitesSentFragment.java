/*
 * Bottom sheet shown after invites are sent; it creates a styled bottom sheet dialog and fills it
 * with a fixed layout, holding no state or arguments of its own.
 */
package org.welnovan.androidclient.app.activities.referral;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.welnovan.androidclient.app.R;

public class InvitesSentFragment extends BottomSheetDialogFragment
{
	public static InvitesSentFragment newInstance()
	{
		InvitesSentFragment fragment = new InvitesSentFragment();

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Overriding the dialog is what applies the app's bottom sheet style, and DialogFragment
		// places the view from onCreateView inside it.
		return new BottomSheetDialog( getContext(), R.style.Widget_AppTheme_BottomSheet );
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate( R.layout.share_and_earn_invites_sent, container, false );
	}
}
