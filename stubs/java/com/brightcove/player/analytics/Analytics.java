// Stand-in for the Brightcove player SDK's analytics: keeps the account it reports under (no
// analytics are sent).
package com.brightcove.player.analytics;

public class Analytics {
    public String account;

    public void setAccount(String account) {
        this.account = account;
    }
}
