/*
 * Declares the calls that read and change the region and barrier values, and that add or remove
 * listeners for their changes. All values pass as strings except getRotationYears. Each barrier
 * call picks its barrier by an int index.
 */
package weps;

import java.beans.PropertyChangeListener;

/**
 * Access to the simulation region and its wind barriers in the run file data.
 */
public interface AccRegInf {
    public void addRegPropertyChangeListener(PropertyChangeListener listener);
    public void removeRegPropertyChangeListener(PropertyChangeListener listener);

    public String getBarrierNo();
    public void removeBar(int n);
    public String getBarWidth(int num);
    public String getBarHeight(int num);
    /**
     * Each barrier setter changes one value of the barrier at index n, given as text.
     */
    public void setBarType(int n, String type);
    public void setBarWidth(int n, String wid);
    public void setBarHeight(int n, String hei);
    public void setBarPorosity(int n, String por);
    public void setBarPoint1(int n, String num);
    public void setBarPoint2(int n, String num);

    public int getRotationYears();
    public String getRegionAngle();
    public void setRegionAngle(String str);
    public String getSimPoint1();
    public String getSimPoint2();
    public void setSimPoint1(String str);
    public void setSimPoint2(String str);
    public String getEndDate();
    public void setEndDate(String date);
    public void setUserName(String user);
    public void setSimuId(String id);
}
