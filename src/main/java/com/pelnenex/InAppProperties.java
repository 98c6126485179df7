package com.pelnenex;

/**
 * PUBLIC_KEY is the key startIabSetup hands to IabHelper.
 */
public class InAppProperties {
    /*replace with your public key*/
    public static final String PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
}
