// Stand-in for Bugly's UpgradeListener (com.tencent.bugly.beta.upgrade): told when a check answers.
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {
    /** ret 0: the service answered, strategy the newer version or null; otherwise it could not be reached. */
    void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence);
}
