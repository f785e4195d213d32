/*
 * Bundles one list result for each of the three task kinds, object, teacher and relation, so they
 * travel together. Each part is set separately and reads null until set.
 */
package com.teltenex.bean;

public class WsAllObject {
    private WsObjectList wsObjectList;
    private WsTeacherList wsTeacherList;
    private WsRelationList wsRelationList;

    public WsObjectList getWsObjectList() {
        return wsObjectList;
    }

    public void setWsObjectList(WsObjectList wsObjectList) {
        this.wsObjectList = wsObjectList;
    }

    public WsTeacherList getWsTeacherList() {
        return wsTeacherList;
    }

    public void setWsTeacherList(WsTeacherList wsTeacherList) {
        this.wsTeacherList = wsTeacherList;
    }

    public WsRelationList getWsRelationList() {
        return wsRelationList;
    }

    public void setWsRelationList(WsRelationList wsRelationList) {
        this.wsRelationList = wsRelationList;
    }
}
