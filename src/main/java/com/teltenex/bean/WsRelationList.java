/*
 * Pairs a list of RelationEntity with a separately stored count. Nothing computes the count from
 * the list, so the two may disagree or either may be null.
 */
package com.teltenex.bean;

import java.util.List;

public class WsRelationList {
    private Integer count;
    private List<RelationEntity> relationEntityList;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<RelationEntity> getRelationEntityList() {
        return relationEntityList;
    }

    public void setRelationEntityList(List<RelationEntity> relationEntityList) {
        this.relationEntityList = relationEntityList;
    }
}
