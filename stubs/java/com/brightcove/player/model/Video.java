// Stand-in for the Brightcove player SDK's video: its id, name and the address of its source.
package com.brightcove.player.model;

public class Video {
    public final String id;
    public final String name;
    public final String sourceUrl;

    public Video(String id, String name, String sourceUrl) {
        this.id = id;
        this.name = name;
        this.sourceUrl = sourceUrl;
    }
}
