/*
 * An Avatar whose fill colour and no-fill border colour both come from the black colour resource.
 */
package org.welnovan.androidclient.app.views.common.contacts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.AppResources;

public class ProfileAvatar extends Avatar
{

    public ProfileAvatar( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    @Override
    public int getFillColor()
    {
        return ContextCompat.getColor( getContext(), AppResources.color.black );
    }

    /**
     * Also black, so a contact without a fill colour keeps the same dark outline.
     */
    @Override
    public int getNoFillBorderColor()
    {
        return ContextCompat.getColor( getContext(), AppResources.color.black );
    }
}
