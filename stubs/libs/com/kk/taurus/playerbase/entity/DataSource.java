// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry serves: what a video view plays.
package com.kk.taurus.playerbase.entity;

public class DataSource {
    private final String data;

    /**
     * @param data the URL or path of the video
     */
    public DataSource(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
