/*
 * Fills a stack of production-detail cards from one ProductionDetails object. onFinishInflate
 * looks up each card child once, and setProductionDetails then hands each card either the whole
 * details object or the part it shows, so setProductionDetails must only be called after inflation
 * has finished.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;

public class CastAndInfo extends LinearLayout {
    public ProductionDetailSynopsisCard synopsisCard;
    public ProductionDetailCastCard castCard;
    public ProductionDetailVideoPhotosCard videoPhotosCard;
    public ProductionDetailInfoCard infoCard;
    public ProductionDetailGoofsCard goofsCard;
    public ProductionDetailQuotesCard quotesCard;
    public ProductionDetailTriviaCard triviaCard;

    public CastAndInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        synopsisCard = (ProductionDetailSynopsisCard)findViewById(R.id.synopsisCard);
        castCard = (ProductionDetailCastCard)findViewById(R.id.castCard);
        videoPhotosCard = (ProductionDetailVideoPhotosCard)findViewById(R.id.videoAndPhotosCard);
        infoCard = (ProductionDetailInfoCard)findViewById(R.id.infoDetailsCard);
        goofsCard = (ProductionDetailGoofsCard)findViewById(R.id.goofsCard);
        quotesCard = (ProductionDetailQuotesCard)findViewById(R.id.quotesCard);
        triviaCard = (ProductionDetailTriviaCard)findViewById(R.id.triviaCard);
    }

    /**
     * The synopsis card gets just the synopsis text, while the cast, media and info cards read
     * what they need from the whole details object.
     */
    public void setProductionDetails(ProductionDetails details) {
        synopsisCard.setData(details.getSynopsis());
        castCard.setData(details);
        videoPhotosCard.setProductionDetails(details);
        infoCard.setData(details);

        // Detail Products
        if(details.getDetail() != null) {
            // The goofs, quotes and trivia cards are only updated when the nested detail is
            // present; otherwise they keep whatever they showed before.
            goofsCard.setData(details.getDetail().getGoofs());
            quotesCard.setData(details.getDetail().getQuotes());
            triviaCard.setData(details.getDetail().getTrivia());
        }

    }
}
