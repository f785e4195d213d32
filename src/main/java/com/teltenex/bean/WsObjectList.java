/*
 * Pairs a list of ObjectEntity with a count. The count is stored separately and not computed from
 * the list, so it can differ from the list's size.
 */
package com.teltenex.bean;

import java.util.List;

public class WsObjectList {
    private Integer count;
    private List<ObjectEntity> objectEntityList;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<ObjectEntity> getObjectEntityList() {
        return objectEntityList;
    }

    public void setObjectEntityList(List<ObjectEntity> objectEntityList) {
        this.objectEntityList = objectEntityList;
    }
}
