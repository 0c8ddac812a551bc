// Stand-in for the AdMob banner sizes: only the size the app asks for.
package com.google.ads;

public enum AdSize { BANNER }
