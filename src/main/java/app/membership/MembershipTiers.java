/*
 * Holds a fixed set of two membership tier names, shared through a static field, a static getter
 * and a singleton.
 */
package app.membership;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class MembershipTiers {
    public static final Set<String> MEMBERSHIP_TIERS = SetsKt.setOf("Megapass", "ExtrasPlus");
    public static final MembershipTiers INSTANCE = new MembershipTiers();

    private MembershipTiers() {
    }

    public static final Set<String> getMembershipTiers() {
        return MEMBERSHIP_TIERS;
    }
}
