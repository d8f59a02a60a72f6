// Stand-in for the UserVoice SDK's portal configuration.
package com.uservoice.uservoicesdk;

public class Config {

    final String site;
    int forumId;

    public Config(String site) {
        this.site = site;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }
}
