// Stand-in for the DX indoor location manager (com.locationmanager, a vendor SDK no registry serves): only the members this app uses.
package com.locationmanager;

/** One position fix: geographic (latitude/longitude) and/or indoor (x, y, floor), with its source. */
public class LocationData {
    public double latitude;
    public double longitude;
    public double x;
    public double y;
    public int floorId;
    public int floorCode;
    public float accuracy;
    public int locationType;
    public int sourceType;
    public double rotationX;
    public double rotationY;
    public double translationX;
    public double translationY;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setFloor(int floor) {
        floorId = floor;
        floorCode = floor;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** False for an empty fix (no coordinates at all). */
    public boolean isValid() {
        return latitude != 0 || longitude != 0 || x != 0 || y != 0;
    }
}
