package com;

public class PinkiePie {
    /** Stands where the ad views' load calls were: ads are removed in this build, so it loads none. */
    public static void DianePie() {
    }
}
