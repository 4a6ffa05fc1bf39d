// Stand-in for the Baidu Map SDK (native map engine and online service, not served here).
package com.baidu.mapapi;

public enum CoordType { BD09LL, GCJ02 }
