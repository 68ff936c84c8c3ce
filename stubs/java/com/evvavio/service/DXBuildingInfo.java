// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.service, vendor code no registry serves): one building
// of the building list. location is "lon,lat" pairs separated by ';' - three or more make the building's outline,
// a single pair its centre (a point within 500 m of it counts as inside).
package com.evvavio.service;

public class DXBuildingInfo {
    private static final double CENTRE_RADIUS_METRES = 500;

    private String bdid;
    private String cn_name;
    private String cat;
    private String address;
    private String icon;
    private String path;
    private String describe;
    private String location;
    private String citycode = "";
    private String basePath;

    public String getBdid() { return bdid; }
    public void setBdid(String bdid) { this.bdid = bdid; }
    public String getCn_name() { return cn_name; }
    public void setCn_name(String cn_name) { this.cn_name = cn_name; }
    public String getCat() { return cat; }
    public void setCat(String cat) { this.cat = cat; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getCitycode() { return citycode; }
    public void setCitycode(String citycode) { this.citycode = citycode == null ? "" : citycode; }
    public String getBasePath() { return basePath; }
    public void setBasePath(String basePath) { this.basePath = basePath; }

    /** Whether the point lies in the building (see the class comment). */
    public boolean checkLatLon(double lon, double lat) {
        if (location == null || location.trim().length() == 0) {
            return false;
        }
        String[] pairs = location.split(";");
        double[] xs = new double[pairs.length];
        double[] ys = new double[pairs.length];
        try {
            for (int i = 0; i < pairs.length; i++) {
                String[] p = pairs[i].split(",");
                xs[i] = Double.parseDouble(p[0].trim());
                ys[i] = Double.parseDouble(p[1].trim());
            }
        } catch (RuntimeException e) {
            return false;
        }
        if (pairs.length < 3) {
            return com.velsanix.foundation.utils.GeoDistanceUtil.distance(lon, lat, xs[0], ys[0]) <= CENTRE_RADIUS_METRES;
        }
        boolean inside = false;
        for (int i = 0, j = pairs.length - 1; i < pairs.length; j = i++) {
            if ((ys[i] > lat) != (ys[j] > lat)
                    && lon < (xs[j] - xs[i]) * (lat - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
