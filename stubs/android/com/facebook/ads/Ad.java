// Stand-in for Facebook Audience Network's Ad type (com.facebook.ads.Ad).
package com.facebook.ads;

public interface Ad {
}
