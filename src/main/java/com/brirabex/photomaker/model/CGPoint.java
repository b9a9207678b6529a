/*
 * A mutable 2D point with float coordinates, compared by value and written to a Parcel as two
 * floats.
 */
package com.brirabex.photomaker.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class CGPoint implements Parcelable {

	public float x = 0.0f;
	public float y = 0.0f;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		// Matches another CGPoint with the same coordinates, or an android.graphics.Point by exact
		// comparison with its int coordinates.
		if (obj instanceof CGPoint) {
			CGPoint p = (CGPoint) obj;
			return (x == p.x) && (y == p.y);
		}
		if (obj instanceof Point) {
			Point p = (Point) obj;
			return (x == p.x) && (y == p.y);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Combines the raw bit patterns of both coordinates, and int overflow wraps silently.
		return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
	}

	@Override
	public String toString() {
		return "Point(" + x + ", " + y + ")";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// x is written before y, so readers must read the two floats in that order.
		dest.writeFloat(x);
		dest.writeFloat(y);
	}
}
