package com.privolix.yika.zuche.Utils.bean;

/**
 * One place found by the address search: its name as the title and its address as the content.
 */
public class LocationAddressBean {

    /**
     * Both fields are set once in the constructor. There are no setters.
     */
    private String title;

    private String content;

    public LocationAddressBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
