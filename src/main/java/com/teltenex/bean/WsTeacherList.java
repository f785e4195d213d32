/*
 * Pairs a FamilyTeacherEntity list with a separately stored count. The count is never derived from
 * the list here, so it may differ from the list's size, and either may be null.
 */
package com.teltenex.bean;

import java.util.List;

public class WsTeacherList {
    private Integer count;
    private List<FamilyTeacherEntity> familyTeacherEntityList;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<FamilyTeacherEntity> getFamilyTeacherEntityList() {
        return familyTeacherEntityList;
    }

    public void setFamilyTeacherEntityList(List<FamilyTeacherEntity> familyTeacherEntityList) {
        this.familyTeacherEntityList = familyTeacherEntityList;
    }
}
