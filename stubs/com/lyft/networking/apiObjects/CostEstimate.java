package com.lyft.networking.apiObjects;

/** Stand-in for the Lyft SDK's cost estimate. */
public class CostEstimate {
    public String ride_type;
    public Integer estimated_cost_cents_min;
    public Integer estimated_cost_cents_max;
}
