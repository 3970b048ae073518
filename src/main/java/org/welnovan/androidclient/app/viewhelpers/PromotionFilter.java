/*
 * Selects, from a list of promotions, the ones that apply to a given showtime, venue, production
 * and the signed-in customer. A promotion qualifies only if every one of its targets matches. A
 * Customer target must list the session's customer id, and Production, Venue or Showtime targets
 * must list the id passed in, with type names compared ignoring case. Each filtering method
 * accepts a fixed set of target types and treats any other type as a mismatch. Promotions are
 * split by whether their properties carry a paymentType key. Results are new LinkedLists in input
 * order, and a promotion with no targets that passes the other checks is kept.
 */
package org.welnovan.androidclient.app.viewhelpers;

import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.promotions.Promotion;

public class PromotionFilter {

    /**
     * Only promotions without a paymentType property are considered. Example: with targets Venue
     * [V1] and Production [P2], called with venue V1 and production P3, the Venue target matches
     * and continues, but the Production target falls through and sets isApplicable to false, so
     * the promotion is left out.
     */
    public static List getApplicablePromotions(String showtimeId, String venueID, String productionID, List<Promotion> promotions)
    {
        List ret = new LinkedList();

        for ( Promotion promotion : promotions )
        {
            // Stays false for promotions skipped by the paymentType check, so they are never
            // added.
            boolean isApplicable = false;

            // promotions with a payment type are handled by getApplicablePaymentPromotions
            if ( promotion.getProperties() == null || !promotion.getProperties().containsKey("paymentType")) {

                isApplicable = true;


                for (Promotion.PromotionTarget target : promotion.getTargets())
                {
                    if (target.getTargetType().equalsIgnoreCase("Customer"))
                    {
                        // With no signed-in customer the id is null, so every Customer target
                        // fails and rules the promotion out.
                        if (CustomerSession.getInstance().getCustomerId() != null &&
                                target.getTargetValues().contains(CustomerSession.getInstance().getCustomerId()))
                            continue;
                    }
                    else if (target.getTargetType().equalsIgnoreCase("Production"))
                    {
                        if (target.getTargetValues().contains(productionID))
                            continue;
                    }
                    else if (target.getTargetType().equalsIgnoreCase("Venue"))
                    {
                        if (target.getTargetValues().contains(venueID))
                            continue;
                    }
                    else if (target.getTargetType().equalsIgnoreCase("Showtime") &&
                            target.getTargetValues().contains(showtimeId))
                    {
                        continue;
                    }

                    // unmatched targets and targets of any other type rule the promotion out
                    isApplicable = false;
                }
            }

            // The loop does not stop at the first mismatch, but nothing sets isApplicable back to
            // true, so one failed target is enough to exclude the promotion.
            if (isApplicable)
                ret.add(promotion);

        }

        return ret;
    }

    /**
     * The mirror of getApplicablePromotions: it takes only promotions whose properties exist and
     * contain paymentType, and matches targets by the same four types and rules.
     */
    public static List getApplicablePaymentPromotions (String showtimeId, String venueID, String productionID, List<Promotion> promotions) {
        List ret = new LinkedList();

        for (Promotion promotion : promotions) {
            boolean isApplicable = false;

            // A null properties map excludes the promotion here, while the other filtering methods
            // treat null as having no payment type.
            if ( promotion.getProperties() != null && promotion.getProperties().containsKey("paymentType")) {
                isApplicable = true;

                for (Promotion.PromotionTarget target : promotion.getTargets()) {
                    if (target.getTargetType().equalsIgnoreCase("Customer")) {
                        if (CustomerSession.getInstance().getCustomerId() != null &&
                                target.getTargetValues().contains(CustomerSession.getInstance().getCustomerId()))
                            continue;
                    } else if (target.getTargetType().equalsIgnoreCase("Production")) {
                        if (target.getTargetValues().contains(productionID))
                            continue;
                    } else if (target.getTargetType().equalsIgnoreCase("Venue")) {
                        if (target.getTargetValues().contains(venueID))
                            continue;
                    } else if (target.getTargetType().equalsIgnoreCase("Showtime") &&
                            target.getTargetValues().contains(showtimeId)) {
                        continue;
                    }

                    // unmatched targets and targets of any other type rule the promotion out
                    isApplicable = false;
                }
            }

            if (isApplicable)
                ret.add(promotion);

        }

        return ret;
    }

    /**
     * Returns an empty list straight away for an unsupported venue. Showtime targets are not
     * accepted here, so a promotion with any Showtime target is always excluded. The venue id is
     * taken from the Venue object.
     */
    public static List getVenuePromotions(Venue venue, String productionID, List<Promotion> promotions) {
        List ret = new LinkedList();

        // The venue must not be null, since isSupported is called on it before anything else.
        if (!venue.isSupported())
            return ret;

        for (Promotion promotion : promotions) {
            boolean isApplicable = false;

            if ( promotion.getProperties() == null || !promotion.getProperties().containsKey("paymentType")) {

                isApplicable = true;

                for (Promotion.PromotionTarget target : promotion.getTargets()) {
                    if (target.getTargetType().equalsIgnoreCase("Customer")) {
                        if (CustomerSession.getInstance().getCustomerId() != null &&
                                target.getTargetValues().contains(CustomerSession.getInstance().getCustomerId()))
                            continue;

                    } else if (target.getTargetType().equalsIgnoreCase("Production")) {
                        if (target.getTargetValues().contains(productionID))
                            continue;

                    } else if (target.getTargetType().equalsIgnoreCase("Venue") &&
                            target.getTargetValues().contains(venue.getVenueId())) {
                        continue;
                    }

                    // unmatched targets and targets of any other type rule the promotion out
                    isApplicable = false;
                }
            }

            if (isApplicable)
                ret.add(promotion);

        }

        return ret;
    }

    /**
     * Accepts only Customer and Venue targets: a promotion that also targets a production or
     * showtime is excluded, even when that target would match.
     */
    public static List getVenueOnlyPromotions(Venue venue, List<Promotion> promotions) {
        List ret = new LinkedList();

        if (!venue.isSupported())
            return ret;

        for (Promotion promotion : promotions) {
            boolean isApplicable = false;

            if ( promotion.getProperties() == null || !promotion.getProperties().containsKey("paymentType")) {

                isApplicable = true;

                for (Promotion.PromotionTarget target : promotion.getTargets()) {
                    if (target.getTargetType().equalsIgnoreCase("Customer")) {
                        if (CustomerSession.getInstance().getCustomerId() != null &&
                                target.getTargetValues().contains(CustomerSession.getInstance().getCustomerId()))
                            continue;

                    } else if (target.getTargetType().equalsIgnoreCase("Venue") &&
                            target.getTargetValues().contains(venue.getVenueId())) {
                        continue;
                    }

                    // unmatched targets and targets of any other type rule the promotion out
                    isApplicable = false;
                }
            }

            if (isApplicable)
                ret.add(promotion);

        }

        return ret;
    }

    /**
     * Looks for any Production target listing productionID across all promotions, with or without
     * paymentType, and ignores every other target. A null list gives false, and so do an empty
     * list or empty target lists.
     */
    public static boolean hasProductionTarget(String productionID, List<Promotion> promotions) {

        if ( promotions == null )
            return false;

        for ( Promotion promotion : promotions )
        {
            for ( Promotion.PromotionTarget target : promotion.getTargets() )
            {
                // Returns at the first match, so later promotions are not examined.
                if ( target.getTargetType().equalsIgnoreCase("Production") && target.getTargetValues().contains(productionID))
                {
                    return true;
                }
            }
        }

        return false;
    }

}
