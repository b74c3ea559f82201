/*
 * A fixed-size map view that puts a MapPanel beside horizontal and vertical scrollbars. Scrollbar
 * positions from 0 to 100 map linearly onto longitude -126..-66 and latitude 50..24, and each
 * adjustment pushes a new range into the panel. setScrollbar changes the thumb size and the range
 * by the zoom factor while keeping the current centre. A list of scale values with a current index
 * is kept for zoom steps; setScaleValues must be called before any of the scale methods.
 */
package weps;

import java.awt.Color;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

public class MapView extends Panel {
  public static final int MOVE = 1;
  public static final int ZOOMIN = 2;
  public static final int ZOOMOUT = 3;

  int currentState = MOVE;
  Vector scaleValues;
  int curScaleIdx = 0;
  /**
   * Both scrollbars run from 0 to 100 with a visible amount of 100, so at zoom 1 the thumb fills
   * the track.
   */
  Scrollbar horizontalScrollbar1 = new Scrollbar(Scrollbar.HORIZONTAL, 0, 100, 0, 100);
  Scrollbar verticalScrollbar1 = new Scrollbar(Scrollbar.VERTICAL, 0, 100, 0, 100);

  MapPanel mapPanel;

  public MapView() {
    setLayout(null);
    setBackground(Color.lightGray);
    setSize(500,320);
    add(horizontalScrollbar1);
    horizontalScrollbar1.setBounds(0,302,482,18);
    add(verticalScrollbar1);
    verticalScrollbar1.setBounds(482,0,18,300);

    mapPanel = new MapPanel();
    mapPanel.setLayout(null);
    mapPanel.setBounds(insets().left,insets().top,482,302);
    add(mapPanel);
    // The starting range covers longitude -126..-66 and latitude 24..50.
    mapPanel.setRange(-126,-66,24,50);

    SymAdjustment lSymAdjustment = new SymAdjustment();
    horizontalScrollbar1.addAdjustmentListener(lSymAdjustment);
    verticalScrollbar1.addAdjustmentListener(lSymAdjustment);
  }

  public MapView(String s) {
    this();
  }

  public int getCurrentScaleValue() {
    return ((Integer) scaleValues.elementAt(curScaleIdx)).intValue();
  }

  /**
   * Moves the index forward as a side effect and returns -1 without moving when already at the
   * last value.
   */
  public int getNextScaleValue() {
    if (curScaleIdx + 1 < scaleValues.size() ) {
      return ((Integer) scaleValues.elementAt(++curScaleIdx)).intValue();
    }
    return -1;
  }

  public int getPrevScaleValue() {
    if (curScaleIdx - 1 >= 0 ) {
      return ((Integer) scaleValues.elementAt(--curScaleIdx)).intValue();
    } else {
      return -1;
    }
  }

  class SymAdjustment implements AdjustmentListener {
    public void adjustmentValueChanged(AdjustmentEvent event) {
      Object object = event.getSource();
      if (object == horizontalScrollbar1)
        horizontalScrollbar1_AdjustmentValueChanged(event);
      else if (object == verticalScrollbar1)
        verticalScrollbar1_AdjustmentValueChanged(event);
    }
  }

  /**
   * For example, position 25 with visible amount 50 gives longitude -111 to -81; the latitude
   * range stays as it was.
   */
  void horizontalScrollbar1_AdjustmentValueChanged(AdjustmentEvent event) {
    int x = horizontalScrollbar1.getValue();
    horizontalScrollbar1.setValue(x);

    // scrollbar position 0..100 maps onto the longitude span -126..-66
    float lonMin = x / 100f * 60 + (-126);
    float lonMax = lonMin + horizontalScrollbar1.getVisibleAmount()/ 100f * 60;
    mapPanel.setRange(lonMin, lonMax, mapPanel.rangeLatMin, mapPanel.rangeLatMax);
  }

  public boolean isFirstScaleValue() {
    return curScaleIdx == 0;
  }

  public boolean isLastScaleValue() {
    return curScaleIdx == scaleValues.size() - 1;
  }

  /**
   * The first matching entry wins, and a scale not in the list leaves the index as it was.
   */
  public void setCurrentScaleValue(int scale) {
    for (int i = 0; i < scaleValues.size(); i++) {
      if ( ((Integer) scaleValues.elementAt(i)).intValue() == scale) {
        curScaleIdx = i;
        return;
      }
    }
  }

  public void setScaleValues(Vector scaleValues) {
    this.scaleValues = scaleValues;
  }

  float zoomVal = 1f;

  /**
   * Thumb size is 100/zoomVal and block step twice that, so zoomVal 2 gives a visible amount of 50
   * and a step of 100; zoomVal 1 resets to the full map.
   */
  void setScrollbar() {
    horizontalScrollbar1.setBlockIncrement((int)(100f / zoomVal * 2));
    horizontalScrollbar1.setVisibleAmount((int)(100f / zoomVal));
    verticalScrollbar1.setBlockIncrement((int)(100f / zoomVal * 2));
    verticalScrollbar1.setVisibleAmount((int)(100f / zoomVal));
    if (zoomVal == 1f) {
      mapPanel.setRange(-126, -66, 24, 50);
      return;
    }
    float minX = mapPanel.rangeLonMin;
    float maxX = mapPanel.rangeLonMax;
    float minY = mapPanel.rangeLatMin;
    float maxY = mapPanel.rangeLatMax;

    // keep the current centre and shrink the visible span by the zoom factor
    float xMid = (minX + maxX) / 2;
    float yMid = (minY + maxY) / 2;
    // The half-spans 30 and 13 are half of the full 60-degree and 26-degree spans. From the full
    // map at zoom 2, the centre (-96, 37) gives -111..-81 and 30.5..43.5.
    float cx1 = xMid - 30f / zoomVal;
    float cx2 = xMid + 30f / zoomVal;
    float cy1 = yMid - 13f / zoomVal;
    float cy2 = yMid + 13f / zoomVal;
    mapPanel.setRange(cx1, cx2, cy1, cy2);
    // Turns the new range back into scrollbar positions: longitude -111 gives 25, and the top
    // latitude 43.5 gives (50-43.5)/26*100 = 25.
    int x = (int)((cx1 - (-126)) / 60 * 100.0);
    prevX = x;
    horizontalScrollbar1.setValue(x);
    int y = (int)((50 - cy2) / 26 * 100.0);
    prevY = y;
    verticalScrollbar1.setValue(y);
  }

  public void setState(int currentState) {
    this.currentState = currentState;
  }

  float prevX;
  float prevY;

  /**
   * The vertical bar is inverted, so position 0 puts the top edge at latitude 50; position 25 with
   * visible amount 50 gives 30.5..43.5, and longitude is left unchanged.
   */
  void verticalScrollbar1_AdjustmentValueChanged(AdjustmentEvent event) {
    int y = verticalScrollbar1.getValue();
    float cy2 = 50 - y / 100f * 26;
    float cy1 = cy2 - verticalScrollbar1.getVisibleAmount()/ 100f * 26;
    verticalScrollbar1.setValue(y);
    mapPanel.setRange(mapPanel.rangeLonMin, mapPanel.rangeLonMax, cy1 ,cy2);
    prevY = y;
  }
}
