package weps;

/**
 * Access to the site information in the run file data: location, elevation and stations.
 */
public interface AccSitInf {
    public void setSiteLocation(String site);
    public void setElevation(String ele);
    public void setLatitude(String lat);
    public void setLongitude(String lon);
    public String getCligenStation();
    public void setCligenStation(String sta);
    public String getWindgenStation();
    public void setWindgenStation(String sta);
}
