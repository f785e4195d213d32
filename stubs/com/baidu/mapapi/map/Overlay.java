// Stand-in for the Baidu map SDK: base of the layers a MapView holds.
package com.baidu.mapapi.map;

public class Overlay {
}
