/*
 * One bus position: plate number, integer coordinates, up or down link, status, and the converted
 * BLat and BLon, which have setters but no getters here.
 */
package fensaro.xqsmanager.bean;

/**
 * 游览车实时位置（FindCarList 的一项）。Lat、Lon 为 GPS 坐标的百万分之一度，
 * BLat、BLon 为换算后的百度坐标，由 MyStationUtil 写入。
 */
public class FindListResultBean {

    private String VehicleNumber;
    /**
     * Integer millionths of a degree; e.g. 30123456 means 30.123456 degrees.
     */
    private int Lat;
    private int Lon;
    private int UpDownLink;
    private String Status;
    private double BLat;
    private double BLon;

    public String getVehicleNumber() {
        return VehicleNumber;
    }

    public void setVehicleNumber(String VehicleNumber) {
        this.VehicleNumber = VehicleNumber;
    }

    public int getLat() {
        return Lat;
    }

    public int getLon() {
        return Lon;
    }

    public void setBLat(double BLat) {
        this.BLat = BLat;
    }

    public void setBLon(double BLon) {
        this.BLon = BLon;
    }

    public int getUpDownLink() {
        return UpDownLink;
    }

    public String getStatus() {
        return Status;
    }
}
