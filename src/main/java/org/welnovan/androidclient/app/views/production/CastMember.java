/*
 * Row view for one cast contributor: after inflation it holds its name, character-name and
 * dotted-separator text views, and setCastMember writes a contributor's data into them.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.catalog.Contributor;

public class CastMember extends RelativeLayout {
    public TextView name;
    public TextView dottedText;
    public TextView characterName;

    public CastMember(Context context) {
        super(context);
    }

    public CastMember(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CastMember(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        name = (TextView)findViewById(R.id.castName);
        characterName = (TextView)findViewById(R.id.characterName);
        dottedText = (TextView)findViewById(R.id.centerDottedText);
    }

    public void setCastMember(Contributor c) {
        name.setText(c.getName());
        // The character-name view may be absent from the inflated layout, so it is null-checked.
        // The dotted separator is only made visible when a non-empty character name is shown, so a
        // layout that has the character-name view must also have the separator.
        if(characterName != null && !TextUtils.isEmpty(c.getCharacterName())) {
            characterName.setText(c.getCharacterName());
            dottedText.setVisibility(VISIBLE);
        }
    }
}
