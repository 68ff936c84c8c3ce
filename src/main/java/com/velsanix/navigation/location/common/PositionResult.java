/*
 * Holds one positioning result: position, heading and accuracy, plus rotation, translation and
 * status fields with zero defaults. LocalizationHandler receives these objects from
 * LocationEvaluator and passes them to listeners through LocationManager2.dispatchPosition.
 */
package com.velsanix.navigation.location.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsanix.foundation.utils.DateUtils;

import java.util.ArrayList;

/**
 * 定位结果
 */
public class PositionResult implements Parcelable {
    public int frameId;
    public int sequence;
    public int state;
    public float speed;
    public int status;
    public long timestamp;

    public int level;
    public String label;
    public int mode = 0;
    public double rotationX = 0;
    public double rotationY = 0;
    public double translationX = 0;
    public double translationY = 0;
    public int errorCode = 0;
    public int quality = 0;
    public double confidence = 0;
    public boolean valid = false;
    public int floor;
    public double posX;
    public double posY;
    public double posZ;
    public float heading;
    public int accuracy;

    public ArrayList<Double> history = new ArrayList<Double>();

    public PositionResult() {

    }

    /**
     * Sets only position, heading and accuracy; the rotation, translation and confidence fields
     * stay at their zero defaults, and valid stays false.
     */
    public PositionResult(double x, double y, double z, float angle, int accuracy) {
        posX = x;
        posY = y;
        posZ = z;
        heading = angle;
        this.accuracy = accuracy;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public String toString() {
        String str = "";

        // The prefix comes from DateUtils using a month-day time pattern; the timestamp field is
        // not used.
        str += DateUtils.format("MM-dd HH:mm:ss");
        str += " [";
        // %f prints six decimals, so posX 1.5 appears as X=1.500000. Heading is appended by plain
        // float concatenation instead, so 90.0f appears as a=90.0.
        str += "X=" + String.format("%f", posX);
        str += "," + "Y=" + String.format("%f", posY);
        str += "," + "Z=" + String.format("%f", posZ);
        str += "," + "RX=" + String.format("%f", rotationX);
        str += "," + "RY=" + String.format("%f", rotationY);
        str += "," + "TX=" + String.format("%f", translationX);
        str += "," + "TY=" + String.format("%f", translationY);
        str += "," + "a=" + heading;

        str += "]";
        // The trailing newline keeps each result on its own line when several are appended to a
        // log.
        str += "\n";

        return str;
    }
}
