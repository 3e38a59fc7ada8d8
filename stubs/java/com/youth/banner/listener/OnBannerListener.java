// Stand-in for banner 1.4's OnBannerListener (com.youth.banner.listener): only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
