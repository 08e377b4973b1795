// Stand-in for the Baidu map SDK's Overlay (not served by any registry): the common type of what
// this app puts on a map (markers, itemized and popup overlays).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
