/*
 * Holds one list entry: its link, a type string that picks which player opens it, and the info
 * text shown in its row. All three start null.
 */
package com.melterio.beyondsecondpart;

public class LinkItem {
    private String link;
    private String type;
    private String info;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
