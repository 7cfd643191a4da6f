package com.google.ads;

/** Stand-in for the AdMob SDK's ad request (see AdView). */
public class AdRequest {
}
