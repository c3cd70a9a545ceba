package com.facebook.ads;

/** Stand-in for the Audience Network ad error. */
public class AdError {
}
