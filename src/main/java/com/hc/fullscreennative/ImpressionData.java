/*
 * Carries one paid impression to the game as JSON.
 */
package com.hc.fullscreennative;

/**
 * The paid event that sendAdPaidEvent sends to Unity as JSON. The field names are the JSON keys.
 */
public class ImpressionData {
    public String AdFormat;
    public String AdUnitIdentifier;
    public String CountryCode;
    public String NetworkName;
    public String Placement;
    /**
     * The value in whole currency units: an ad value of 1500000 micros arrives here as 1.5.
     */
    public float Revenue;
}
