// Stand-in for an AdMob ad request: carries nothing.
package com.google.ads;

public class AdRequest {}
