/*
 * Declares an empty public class with no fields or methods.
 */
package com.dornetor.theatre3web.polygon;

public class PolygonObjectBlended4 {
}
