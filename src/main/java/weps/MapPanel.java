package weps;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

/*
Key:
Drag the mouse to move the map.
Double click the mouse on a state to select a location in this state.
*/

public class MapPanel extends Panel implements Runnable, MouseListener, MouseMotionListener
{
    /**
     * Per-state data from states.idx. Array index is the state number used by scan1Result and
     * scan2Result.
     */
    public final static int STATENO = 49;
    public final static float LONMIN = -126.f;
    public final static float LONMAX = -66.f;
    public final static float LATMIN = 24.f;
    public final static float LATMAX = 50.f;
    /**
     * 60 degrees of longitude over 26 of latitude, about 2.31. setRange keeps every view at this
     * shape.
     */
    public final static float ratio = (LONMAX - LONMIN) / (LATMAX - LATMIN); 
    String[] stateName = new String[STATENO];
    float[] centerX = new float[STATENO];
    float[] centerY = new float[STATENO];
    float[] lengthX = new float[STATENO];
    float[] lengthY = new float[STATENO];
    int[] stateOffset = new int[STATENO];
    int[] countyOffset = new int[STATENO];
    
    public final static int BUFFEREDSTATENO = 49;    
    /**
     * Indexed by state number. Gives where that state's first polygon starts in buffer. The other
     * buffered arrays are indexed by slot instead.
     */
    int[] bufferedStateIdx = new int[BUFFEREDSTATENO]; 
    String[] bufferedStateName = new String[BUFFEREDSTATENO]; 
    int[] bufferedCountyIdx = new int[BUFFEREDSTATENO];
    int[] bufferedCountyTotal = new int[BUFFEREDSTATENO];      
    /**
     * Holds every state's points first, in order, each polygon ending with a (0, 0) stopper;
     * stateBufferLimit marks the end of that part. After it come buffered counties, each a name
     * String, then its points, then a (0, 0) stopper.
     */
    Vector buffer = new Vector();
    /**
     * County entries are only ever added or removed after this index. Evicting counties therefore
     * never shifts bufferedStateIdx.
     */
    int stateBufferLimit;

    /**
     * x is longitude and y is latitude. (0, 0) is used as a stopper between polygons.
     */
    class BufferItem
	{
        float x;
        float y;
        BufferItem(float x, float y)
		{
      		this.x = x;
      		this.y = y;
    	}
        float getX()
		{
      		return x;
    	}
        float getY()
		{
      		return y;
    	}
	}
    // When a border line is being drawn, other action is forbidden 
    // by synchronization of the two threads.    
    Sync sync = new Sync();
    
    Thread runner;
    volatile Thread stoppedRunner;    // Told by stop() to leave at its next check
    float rangeLonMin;                // Current range
    float rangeLonMax;
    float rangeLatMin;
    float rangeLatMax;
    Vector scan1Result, scan2Result;  // State numbers that might be in the range
    Vector statePolygons;             // Polygons for all states
    Vector stateNames;
    Vector countyPolygons = new Vector();// Polygons for all counties	
    Vector countyNames = new Vector();
    
    boolean isDrawState = true;       // True if draws a state line
    boolean isDrawCounty = false;     // True if draws a county line
    
    int originX, originY;             // Mouse position for Dragging
    float originLonMin, originLonMax;
    float originLatMin, originLatMax;	

    public float lonRes, latRes;      // Double clicked position 
    public String stateRes;           // State selected by double clicked
    public String countyRes;          // County selected by double clicked
    PromptObject po = null;           // Prompt objects for states and counties
    PromptObject itemPo;              // Prompt object for GIF files
    Vector layerIdx;
    Vector layerTotal;
    Vector layerItems;
    Vector layerDisplayed;
    
    Image offscreen;
    Graphics og;


    public MapPanel()
	{
        scan1Result = new Vector();
        scan2Result = new Vector();
              
        try 			
        {    // Get profiles of states from 'states.idx'.
    	
        	// Each line: name, lon min, lon max, lat min, lat max, state offset, county offset. If
        	// the file cannot be read, the trace is printed and the arrays keep their defaults.
        	BufferedReader dis = new BufferedReader(new FileReader("data/states.idx"));
            int pos = 0;
            String cur;
            StringTokenizer token;
            while ((cur = dis.readLine()) != null) 
			{    
                token  = new StringTokenizer(cur, ",");	
                stateName[pos] = ((String)token.nextToken());
                float fLonMin = (new Float((token.nextToken())).floatValue());
                float fLonMax = (new Float((token.nextToken())).floatValue());             
                float fLatMin = (new Float((token.nextToken())).floatValue());
                float fLatMax = (new Float((token.nextToken())).floatValue());                         
                // Stored as centre and size for the overlap test in scanOne.
                centerX[pos] = (fLonMax + fLonMin) / 2;
                centerY[pos] = (fLatMax + fLatMin) / 2;
                lengthX[pos] = fLonMax - fLonMin;
                lengthY[pos] = fLatMax - fLatMin;
                stateOffset[pos] = ((new Integer(token.nextToken())).intValue());
                countyOffset[pos] = ((new Integer(token.nextToken())).intValue());               
                pos++;
            } 
			dis.close();
        } 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
        addMouseListener(this);
        addMouseMotionListener(this);  
        
        layerIdx = new Vector();
        layerTotal = new Vector();
        layerItems = new Vector(); 
        layerDisplayed = new Vector(); 
    }
    
    public void displayLayer(int layerNo)
	{
    	// layerIdx, layerTotal and layerDisplayed are parallel. A layer number is the order in
    	// which its set...Info call registered it.
    	int offset = ((Integer)(layerIdx.elementAt(layerNo))).intValue();
        int total = ((Integer)(layerTotal.elementAt(layerNo))).intValue();
        int x, y;    
        // The position where the draw area in the whole area depends on the 
        // 'dragged' 'moved position' and the 'current zoom value'.
        Rectangle r = new Rectangle(0, 0, getSize().width, getSize().height);   
        for(int i = 0; i < total; i++)
        {   
        	// Get the location of the item displayed in the draw area in its 
        	// own coordinate system. If it exists, get the location that should 
        	// be put inside the draw area.
        	Item item = (Item)(layerItems.elementAt(offset + i));
			// Same degrees-to-pixel mapping as the lines. Only items whose pixel falls inside the
			// panel are added.
			x = (int)((item.longitude - rangeLonMin) / (rangeLonMax - rangeLonMin) * getSize().width);
		    y = (int)((rangeLatMax - item.latitude) / (rangeLatMax - rangeLatMin) * getSize().height); 
		    if(r.contains(x, y))
		    {
		        // A 16 by 16 icon centred on the point.
		        item.setBounds(x - 8, y - 8, 16, 16);
		        add(item, 0);
		    }
		} 
    }
    
    // Draw county lines in the draw area.
    private void drawCountyLines()
	{    	
    	int i, j, pos;
    	countyPolygons = new Vector();
    	countyNames = new Vector();
    	Vector processedNames = new Vector(); 
    	processBufferedItems(processedNames);
    	
    	// Checks the buffer first. Whenever a new state is read from 
    	// the file, the buffer is updated. A sync object synchronizes the threads.
        try 
		{
        	int insertPos;
    	    RandomAccessFile dis = new RandomAccessFile("data/counties.bin", "r");
            // Loops by searched states.
            for (j = 0; j < scan2Result.size() && Thread.currentThread() != stoppedRunner; j++) 
			{
                pos  =  ((Integer)(scan2Result.elementAt(j))).intValue();
                // A slot is claimed before reading, so this state's points can be appended while
                // they are drawn.
                insertPos = getNextIndex(processedNames);//Find a blank buffer entry.
                if(insertPos != -1)//name-state information for buffer.
				{ 
                	sync.getAccess();
                	processedNames.addElement(stateName[pos]);
                	bufferedStateName[insertPos] = stateName[pos];
                	bufferedCountyIdx[insertPos] = buffer.size();
                }
                // Loops by all the counties of a state.
                String tag, cur;
            	// countyOffset comes from states.idx. Counties of one state sit together, and each
            	// header line carries the same two-character tag at positions 1-2.
            	dis.seek(countyOffset[pos]);
                tag = (cur = (dis.readLine())).substring(1, 3);
                while(true)
                {    
                	// The number after the last space is the county's point count. i counts the
                	// points read against it.
                	int total = new Integer(cur.
                			substring(cur.lastIndexOf(' ') + 1)).intValue();
                    String countyName = (cur.substring(cur.indexOf(',') + 2, 
                    		          cur.lastIndexOf(',') - 1));
                    if(insertPos != -1)
                    	buffer.addElement(countyName);
                    float fLon = 0.f;
                    float fLat = 0.f;
                    int temx, temy;
                    i = 1;
                    fLon = dis.readFloat();
                    fLat = dis.readFloat();
                    if(insertPos != -1)
                    	buffer.addElement(new BufferItem(fLon, fLat));
                    float temLon = fLon;
                    float temLat = fLat;
                    // Every poly of coutry plotted in xoy.
                    while(true)    
                    {		    			    
                    	Polygon poly = new Polygon();
                    	// i < 2 keeps the first point from ending the ring at once. A ring closes
                    	// on a point equal to the county's first point (temLon, temLat).
                    	while (i < 2 || fLon != temLon || fLat != temLat)
                    	{       
					        temx = (int)((-rangeLonMin + fLon) 
					        		* getSize().width / (rangeLonMax - rangeLonMin));
					        temy = (int)((rangeLatMax - fLat) 
					        		* getSize().height / (rangeLatMax - rangeLatMin));
				            poly.addPoint(temx, temy);
				            i++;
				            fLon = dis.readFloat();
				            fLat = dis.readFloat();
				            if(insertPos != -1)
				            	buffer.addElement(new BufferItem(fLon, fLat));
                    	} 
				        countyPolygons.addElement(poly);
						countyNames.addElement(countyName);		            
						// Once the count is used up, no further point is read. Otherwise the next
						// point read starts another polygon of the same county.
						if(i >= total)//end my counting.
						    break;
						i++;
						fLon = dis.readFloat();
						fLat = dis.readFloat();
						if(insertPos != -1)
							buffer.addElement(new BufferItem(fLon, fLat));
                    }
                    // A stopper after each county.
                    if(insertPos != -1)
                    	buffer.addElement(new BufferItem(0.f, 0.f));
				    // End of file or a new tag ends this state's counties.
				    if((cur = dis.readLine()) == null)//nxt state.
			            break;
                    else if(!tag.equals(cur.substring(1, 3)))
				    	break;
                }
                // The total covers the name, all points and the stopper, so eviction removes
                // exactly this block.
                if(insertPos != -1)
                {
                	bufferedCountyTotal[insertPos] = 
                		buffer.size() - bufferedCountyIdx[insertPos];                	
        	        sync.returnAccess();//unlock.
                }
            }
            repaint();
            // After evictions the buffer's backing array may be larger than needed. It is trimmed
            // so the unused space can be collected.
            buffer.trimToSize();
            // Free the objects removed from the buffer.
            Runtime.getRuntime().gc();
        } 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    }
    
    // Draw states lines in the draw area.
    private void drawStateLines()
    {
    	// An empty buffer means states.bin has not been read yet. After the first read the state
    	// points stay in the buffer.
    	if(buffer.size() == 0)
    		readStateLinesFromFile();
    	else
    		readStateLinesFromBuffer();
    }
    
    /**
     * Returns a slot for a state's counties. A free slot is used first. Otherwise the first slot
     * whose state is not in processedNames is evicted. Returns -1 when all slots hold states drawn
     * in this pass; those counties are then drawn but not buffered.
     */
    int getNextIndex(Vector processedNames)
    {
        for(int i = 0; i < BUFFEREDSTATENO; i++)
        {
            if(bufferedStateName[i] == null)
                return i;
        }
        for(int i = 0; i < BUFFEREDSTATENO; i++)
        {
            if(!processedNames.contains(bufferedStateName[i]))
            {
            	int idx =bufferedCountyIdx[i];
            	sync.getAccess();
                // removeElementAt shifts later elements down, so removing at the same idx total
                // times drops the whole block.
                for(int j = 0; j < bufferedCountyTotal[i]; j++)
                    buffer.removeElementAt(idx);
                // Slots stored after the removed block now start total entries earlier.
                for(int k = 0; k < BUFFEREDSTATENO; k++)
                {
                	if(bufferedCountyIdx[k] > idx)
                       bufferedCountyIdx[k] = 
                    	   bufferedCountyIdx[k] - bufferedCountyTotal[i];
                }
                bufferedStateName[i] = null;
                sync.returnAccess();
                return i;
            }
        }
        return -1;
    }
    
    // Return the size of draw area.
    public Dimension getPreferredSize()
    {
        return new Dimension(600, 375);
    }
    
    // Check if a name is in the buffer.
    int isInBuffer(String stateName)//if not return -1.
    {
        // Returns the slot holding stateName's counties, or -1 when it is not buffered.
        for(int i = 0; i < BUFFEREDSTATENO; i++) 
       	   if(stateName.equals(bufferedStateName[i]))
                return i;
        return -1;
    }

    // Handle events on the mouse clicked.
    public void mouseClicked(MouseEvent me)
    {    	
        MapView mainPanel = ((MapView)getParent());    
        if(me.getClickCount() == 2)
		{// Double clicked on a state to select a location in this state.
            MapWindow mapWindow = (MapWindow)mainPanel.getParent();
    		mapWindow.helpTF.setText("Searching for nearby stations. Please wait...");
            int x = me.getX(), y = me.getY();
            // Pixel to degrees. With width 600 and range -126 to -66, x = 300 gives -126 + 0.5 *
            // 60 = -96. Screen y grows downward, hence height - y for latitude.
            float temLon = (rangeLonMin + (float)x / (getSize().width) * (rangeLonMax - rangeLonMin));
            float temLat = (rangeLatMin + (float)(getSize().height - y) / (getSize().height) * (rangeLatMax - rangeLatMin));
            // If no state polygon contains the point, the site goes to "Other States".
            stateRes = "Other States";
            for(int i = 0; i < statePolygons.size(); i++)
			{
               if(((Polygon)statePolygons.elementAt(i)).contains(x, y))
			   {
                  stateRes = (String)stateNames.elementAt(i);
                  break;
               }
            }  
			// j stays 0 when stateRes matches no name in stateName.
			int j = 0;
			for(int i = 0; i < STATENO; i++)
                if(stateName[i].equals(stateRes)){
			   	   j  =  i;
				   break;
			    }
            countyRes = null;
            // Find the county where the selected point belongs to.
            try 
			{
        	    RandomAccessFile dis  =  new  RandomAccessFile("data/counties.bin", "r");
                // Loops by all the counties of a state.
                int total = 0, temx, temy;
            	dis.seek(countyOffset[j]);
                String cur = dis.readLine(), countyName = null, tag = cur.substring(1, 3);
                while(true)
                {    
                    total = new Integer(cur
        		    .substring(cur.lastIndexOf(' ') + 1)).intValue();
                    countyName = (cur.substring(cur.indexOf(',') + 2,
                    	cur.lastIndexOf(',') - 1));
                    float fLon = 0.f, fLat = 0.f;
                    int i = 1;
                    fLon = dis.readFloat();
                    fLat = dis.readFloat();
                    float startLon = fLon;
                    float startLat = fLat;
                    // Every poly of coutry plotted in xoy.
                    while(true)    
                    {		    			    
                    	Polygon poly = new Polygon();
                    	// The i < 2 test forces at least one point, so count is at least 1 and the
                    	// averages never divide by zero.
                    	int sumX = 0, sumY = 0, avgX, avgY, count = 0;
                    	while (i < 2 || fLon != startLon || fLat != startLat)
                    	{       
					        temx = (int)((-rangeLonMin + fLon) * getSize().width 
					        		/ (rangeLonMax - rangeLonMin));
					        temy = (int)((rangeLatMax - fLat) * getSize().height 
					        		/ (rangeLatMax - rangeLatMin));
				            poly.addPoint(temx, temy);
				            sumX += temx;
				            sumY += temy;
				            count++;
				            i++;
				            fLon = dis.readFloat();
				            fLat = dis.readFloat();
                    	} 
                    	// Enlarge the polygon by one pixel around its average point,
                    	// so a click on the border is accepted.
                    	avgX = sumX / count;
						avgY = sumY / count;
                    	for(int k = 0; k < poly.npoints; k++)
					    {
						    if (poly.xpoints[k] < avgX)
						        poly.xpoints[k]--;
						    else if (poly.xpoints[k] > avgX)
						        poly.xpoints[k]++;
						    if (poly.ypoints[k] < avgY)
						        poly.ypoints[k]--;
						    else if (poly.ypoints[k] > avgY)
						        poly.ypoints[k]++;
					    }
				        if(poly.contains(x, y)) 
						{
				            countyRes = countyName;
					        break;	
					    }
						if(i >= total)//end of my counting.
					        break;
					    i++;
                        fLon = dis.readFloat();
                        fLat = dis.readFloat();
                    }
                    // Stops at the first county polygon that holds the point.
                    if(countyRes != null)//Here, Get the county just selected.
                        break;
				    if((cur = dis.readLine()) == null)//nxt state.
                        break;
                    else if(!tag.equals(cur.substring(1, 3)))
					    break;
                }
            } 
			catch (Exception e) 
			{
            	e.printStackTrace();
            } 
            // Put the location in the location panel
            Location location = Global.getMainFrame().locationPanel;
            location.setState(stateRes);
            location.setPosition(countyRes, new Float(temLon).toString(),
                new Float(temLat).toString(), false);
            // Close the map window
            mapWindow.setVisible(false);
    		mapWindow.helpTF.setText("Double click to select a location.");
            return;
        }
        // If the map is moving (state 1), it won't zoom again.
        if(mainPanel.currentState == MapView.MOVE)
               return;
        int pixelX = me.getX(), pixelY = me.getY();
        // If user clicked as zoom up mode, it is focused at the clicked point. 
        // If it follows zoom down mode, it is focused at (-96, 37) as center point.
        int nextValue;
        // currentState 2 steps to the next scale value, any other state to the previous one. -1
        // means no further step.
        if(mainPanel.currentState == MapView.ZOOMIN)
		    nextValue = mainPanel.getNextScaleValue();
        else
            nextValue = mainPanel.getPrevScaleValue();
        if(nextValue == -1)
            return;
        else
		{
            ((MapWindow)mainPanel.getParent())
      		    .zoomChoice.select(new Integer(nextValue).toString());
		}
    	float centerLon, centerLat;
        // Only zoom 100 recentres on (-96, 37). Every other value, in either mode, centres on the
        // clicked point.
        if(nextValue == 100)
		{	
            centerLon = -96.f;
        	centerLat = 37.f;
        }
        else
		{
         	centerLon = (rangeLonMin + (float)pixelX / getSize().width 
        	           * (rangeLonMax - rangeLonMin));
        	centerLat = (rangeLatMin + (float)(getSize().height - pixelY) 
                       / getSize().height * (rangeLatMax - rangeLatMin));
        }		
        setZoomValue(nextValue);
    	// Sets position by current zoom value
    	float temLonDif = 6000.f / nextValue;
    	float temLatDif = 2600.f / nextValue;
        // setZoomValue has already set a range around the old centre. This call replaces it with
        // one around the clicked point, except at zoom 100.
        setRange(centerLon - temLonDif/2, centerLon + temLonDif/2,
                 centerLat - temLatDif/2, centerLat + temLatDif/2);
        mainPanel.zoomVal = (float)(nextValue) / 100.f;
        mainPanel.setScrollbar();// For a good scrollbar effect.
        return ;
    }
    
    // Handles Dragged events. 
    public void mouseDragged(MouseEvent me)
	{
        MapView mainPanel = (MapView)(getParent());  
        if(mainPanel.currentState != MapView.MOVE)// Only in map moving state.
		    return;        
        // The moving distance relate to the mouse buttom pressed point.
        int deltaPixX = me.getX() - originX, deltaPixY = me.getY() - originY;
        // Offsets are measured from the press point saved in mousePressed, not from the last drag
        // event. The map therefore follows the cursor without accumulating rounding.
        float deltaX = (float)deltaPixX / (getSize().width) * (rangeLonMax - rangeLonMin);
        float deltaY = (float)deltaPixY / (getSize().height) * (rangeLatMax - rangeLatMin);
        // Dragging right lowers both longitudes and dragging down raises both latitudes. Each
        // clamp shifts the whole range back inside LONMIN..LONMAX and LATMIN..LATMAX, so its size
        // is kept.
        if(originLonMin - deltaX < LONMIN)// If goes beyond the range, stops it.
            deltaX = originLonMin - LONMIN;  
        if(originLonMax - deltaX > LONMAX)
            deltaX = originLonMax - LONMAX;
        if(originLatMin + deltaY < LATMIN)
            deltaY = LATMIN - originLatMin;
        if(originLatMax + deltaY > LATMAX)
            deltaY = LATMAX - originLatMax;
		// Reset its new range positions.
        setRange(originLonMin -deltaX, originLonMax - deltaX, 
                 originLatMin + deltaY, originLatMax + deltaY);
        ((MapView)getParent()).setScrollbar();// For a good scrollbar effect.
        return;
    }
    
    public void mouseEntered(MouseEvent me)
	{
    	MapView mainPanel = (MapView)(getParent());  
    	if(mainPanel.currentState == MapView.MOVE)// Map moving state.
		    setCursor(new Cursor(Cursor.MOVE_CURSOR));
       else
		   setCursor(Cursor.getDefaultCursor());
    }

    public void mouseExited(MouseEvent me)
	{
        MapView temPanel = (MapView)(getParent());
        if(po != null)//If has state or county prompt, delete them.
		{	
            temPanel.remove(po);
            po = null;
        }
    }

    public void mouseMoved(MouseEvent me)
	{ 
       	MapView mainPanel = (MapView)(getParent()); 
        int x = me.getX(), y = me.getY();
        float temLat = (rangeLatMin + (float)(getSize().height - y) / getSize().height 
			* (rangeLatMax - rangeLatMin));
        float temLon = (rangeLonMin + (float)x / (getSize().width) * (rangeLonMax - rangeLonMin));
        MapWindow mapWindow = (MapWindow)mainPanel.getParent();
        // Longitude is shown with its sign flipped, so western longitudes read as positive.
        mapWindow.lonText.setText(new Float( - temLon).toString());
        mapWindow.latText.setText(new Float(temLat).toString());
        // While a point-map prompt is shown, no state or county prompt is made.
        if(itemPo != null)//if has point map prompt, delete it.
        {	
            if(po != null)//if has a state or county prompt, delete them.
            {
                mainPanel.remove(po);
                po = null;
            }    
            return;
        }
        String stateName = null, countyName;
        Point startPoint = getLocation();
        // The prompt sits 10 right and 20 below the cursor. getLocation converts to the parent
        // MapView's coordinates, where the prompt is added.
        int dx = x + startPoint.x + 10, dy = y + startPoint.y + 20;
        if(po != null)//if has a state or county prompt, delete them.
            mainPanel.remove(po);
        po = null;
        for(int i = 0; i < statePolygons.size(); i++)
		{
            if(((Polygon)statePolygons.elementAt(i)).contains(x, y))
			{
               stateName = (String)(stateNames.elementAt(i)); 
               if(!isDrawCounty)// State prompt only when counties are not drawn.
                   po = new PromptObject(new Point(dx, dy), (String)(stateNames.elementAt(i)));
               break;
            }
        } 
        // A county match replaces the state prompt. stateName is null if no state polygon contains
        // the point.
        if(isDrawCounty)
		{
            for(int i = 0; i < countyPolygons.size(); i++)
			{
            	if(((Polygon)countyPolygons.elementAt(i)).contains(x, y))
			    {
           	        countyName = (String)(countyNames.elementAt(i));
           	        po = new PromptObject(new Point(dx, dy),countyName + "," + stateName);   
            	    break;
            	}
            }
        }
        // Put the prompt object in the main panel
        if(po != null)
		{
            mainPanel.add(po, 0);
            Graphics temg = mainPanel.getGraphics();
            po.paint(temg);
        }
    }
    
    // Handles pressed mouse and get the original point
    public void mousePressed(MouseEvent me)
	{
        MapView mainPanel  =  (MapView)(getParent());
        if(mainPanel.currentState != MapView.MOVE)// Only in map moving state.
            return;
        if(po != null)//If has state or county prompt, delete them.
		{	
            mainPanel.remove(po);
            po = null;
        }
        if(itemPo != null)// If has point map prompt, delete it.
		{	
            mainPanel.remove(itemPo);
            itemPo = null;
        } 
        // Save range of current area, so it is easy to set new range 
        // when it is dragged or zoomed.
        originX = me.getX();
        originY = me.getY();	
        originLonMin = rangeLonMin;
        originLonMax = rangeLonMax;
        originLatMin = rangeLatMin;
        originLatMax = rangeLatMax;
    }
    
   public void mouseReleased(MouseEvent me){ }
    
    // Paint the map.
    public void paint(Graphics g)
	{
        // The offscreen image is made once, at the panel's size at the first paint.
        if(offscreen == null)
            offscreen = createImage(getSize().width, getSize().height);
        og = offscreen.getGraphics(); 	
        // Draw the map in og device.
        og.setColor(Color.lightGray);  
        og.fillRect(2, 2, getSize().width - 4, getSize().height - 4); 
        if(isDrawCounty)
		{
            Polygon poly;
            og.setColor(Color.blue);            
            for(int i = 0; i < countyPolygons.size(); i++)
			{
                poly = (Polygon)countyPolygons.elementAt(i);
                og.drawPolygon(poly);                                             
            }
       	}
     	if(isDrawState)
		{
        	Polygon poly;
        	og.setColor(Color.red); 
        	for(int i = 0; i < statePolygons.size(); i++)
			{
			    poly = (Polygon)statePolygons.elementAt(i);
		        og.drawPolygon(poly);
		        // A copy moved one pixel away from the bounds centre on each axis, drawn to make
		        // state borders twice as thick.
		        Polygon temp = new Polygon();
		        int cx, cy;
		        Rectangle r = poly.getBounds();
		        cx = r.x + r.width / 2;
		        cy = r.y + r.height / 2;
		        int tx, ty;
		        for(int j = 0; j < poly.npoints; j++)
				{
		           tx = poly.xpoints[j];
		           ty = poly.ypoints[j];
		           if(tx < cx)
		               tx--;
		           else
		               tx++;
		           if(ty < cy)
		               ty--;
		           else
		               ty++;
		           temp.addPoint(tx, ty);
		        }
		        og.drawPolygon(temp);
	    	}
        }
		// Child Items are painted into the offscreen image, so they appear on top of the lines.
		super.paint(og);//for drawing image components in current panel.
        og.setColor(Color.black);
        og.drawRect(1, 1, getSize().width - 3, getSize().height - 3);
        og.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
        // Draw the image in the window
        g.drawImage(offscreen, 0, 0, this);
		og.dispose(); 
    }
    	
    // Process the states borders placed in the buffer that are 
    // needed to draw.
    private void processBufferedItems(Vector processedNames)
    {
        // States whose counties are already buffered are drawn from memory and taken out of
        // scan2Result, so drawCountyLines only reads the rest from counties.bin.
        for(int i = 0; i < scan2Result.size(); i++)
		{
            int pos = ((Integer)(scan2Result.elementAt(i))).intValue();
            String stateName = this.stateName[pos];
            int bufferedPos = isInBuffer(stateName);
            if(bufferedPos != -1)//name-state information for buffer.
			{ 
               // i-- keeps the loop on the element that slid into position i.
               scan2Result.removeElementAt(i--);
               int index = bufferedCountyIdx[bufferedPos];
               int pixelX, pixelY;
               float fLon, fLat;
               String countyName = null;
               Polygon poly;
               // Per county: name, first point, then points until one equals the county's first
               // point again. The next item is either a (0, 0) stopper or the first point of
               // another polygon.
               while(index < bufferedCountyIdx[bufferedPos] + bufferedCountyTotal[bufferedPos])
               {
                    countyName = (String)(buffer.elementAt(index++));
                    BufferItem biTmp = (BufferItem)(buffer.elementAt(index++));
                    float temLon = fLon = biTmp.getX();
				    float temLat = fLat = biTmp.getY();
                    int i1 = 1;
                    while(true)    
                    {		    			    
				        poly = new Polygon();
				        while (i1 < 2 || fLon != temLon || fLat != temLat)
				        {       
       	        	        pixelX = (int)((-rangeLonMin + fLon) * getSize().width 
      	        	    		/ (rangeLonMax - rangeLonMin));
       	        	        pixelY = (int)((rangeLatMax - fLat) * getSize().height 
		        	    		/ (rangeLatMax - rangeLatMin));
				            poly.addPoint(pixelX, pixelY);
				            i1++;
                            biTmp = (BufferItem)(buffer.elementAt(index++));
                            fLon = biTmp.getX();
                            fLat = biTmp.getY();
				        } 
				        countyPolygons.addElement(poly);
						countyNames.addElement(countyName);		            
                        biTmp = (BufferItem)(buffer.elementAt(index++));
                        fLon = biTmp.getX();
                        fLat = biTmp.getY();
                        // The stopper is read as "longitude 0". The map only spans longitudes -126
                        // to -66.
                        if(fLon == 0)
                        	break;
                    }
                }
                // Listed so getNextIndex will not evict this state while the pass is still
                // running.
                processedNames.addElement(stateName);
            }
        }
        repaint();
    }
    
    // Draw states borders for current area from buffer.
    private void readStateLinesFromBuffer()
	{
		statePolygons = new Vector();
		stateNames = new Vector();
        int index, pos, pixelX, pixelY;
        float fLon, fLat;
        Polygon poly;
        // Loops by scanned states.
        int i = 0;
        while(i < scan1Result.size() && Thread.currentThread() != stoppedRunner) 
		{	
        	index = ((Integer)(scan1Result.elementAt(i))).intValue();
            pos = bufferedStateIdx[index];
            while(true)
            {
            	poly = new Polygon();
                // Loops by all points in a poly, and get the plotting
                // points from interpolation.
                BufferItem biTmp = (BufferItem)(buffer.elementAt(pos));
                while(biTmp.getX() != 0.f)
				{  
				    fLon = biTmp.getX();
				    fLat = biTmp.getY();
				    pixelX = (int)((-rangeLonMin + fLon) * getSize().width 
                		/ (rangeLonMax - rangeLonMin));
				    pixelY = (int)((rangeLatMax - fLat) * getSize().height 
                		/ (rangeLatMax - rangeLatMin));
                    poly.addPoint(pixelX, pixelY);
                    biTmp = (BufferItem)(buffer.elementAt(++pos));
                }
               	// Skips the (0, 0) stopper that closes each polygon.
               	pos++;//for the stopper.
                statePolygons.addElement(poly);
                stateNames.addElement(stateName[index]);        	    
        	    if(pos >= stateBufferLimit)//buffer ended.
				{
        	    	i++;
				    break;
				}
			    // Each state's polygons end where the next state's start. The stateBufferLimit
			    // test must come first: for the last state, index + 1 is past the array.
			    if(pos >= bufferedStateIdx[index + 1])//end of my counting.
				{
	                i++;
	            	break;
				}
	        }
		}
		repaint();
    }

    // Draw states borders for current area from file.
    private void readStateLinesFromFile()
	{
		statePolygons = new Vector();
		stateNames = new Vector();
        String tag, cur, stateName;
        int i, pos;
        int pixelX, pixelY;
        float fLon, fLat;
        Polygon poly;
        try 
		{
			RandomAccessFile disBin = new RandomAccessFile("data/states.bin", "r");
			// Loops by all states.
            for(pos = 0; pos < STATENO; pos++) 
			{
            	// All STATENO states are read and buffered here, not just those in scan1Result.
            	// This way bufferedStateIdx is complete for every later read from the buffer.
            	bufferedStateIdx[pos] = buffer.size();
            	disBin.seek(stateOffset[pos]);
                tag = (cur = (disBin.readLine())).substring(1, 3);
                while(true)
                {
                    poly = new Polygon();
                    // The header line gives this polygon's point count after its last '-'.
                    i = new Integer(cur.substring(cur.lastIndexOf('-') + 1)).intValue();
                    stateName = (cur.substring(1, 3));
                    // Loops by all points in a poly, and get the plotting
                    // points from interpolation.
                    for(int j = 0; j < i; j++) 
					{
                       fLon = disBin.readFloat();
                       fLat = disBin.readFloat();
                       buffer.addElement(new BufferItem(fLon, fLat));
                       pixelX = (int)((-rangeLonMin + fLon) * getSize().width 
                       		/ (rangeLonMax - rangeLonMin));
                       pixelY = (int)((rangeLatMax - fLat) * getSize().height / (rangeLatMax - rangeLatMin));
                       poly.addPoint(pixelX, pixelY);
                    }
                    buffer.addElement(new BufferItem(0.f, 0.f));//for stopper between polygons.            	    
                    statePolygons.addElement(poly);
                    stateNames.addElement(stateName);
                    if((cur = disBin.readLine()) == null)//nxt state
                        break;
                    else if(!tag.equals(cur.substring(1, 3)))//nxt state
				 	    break;
                }
             }
        } 
        catch (Exception e) 
        {
			e.printStackTrace();
		}
		repaint();
		// Set after all states are in, so it marks where county entries begin.
		stateBufferLimit = buffer.size(); 
    }
    
	// Remove prompt of point map.
    public void removePrompt()
	{
        if(itemPo != null)
		{	
            ((MapView)getParent()).remove(itemPo);
            itemPo = null;
        }
    }
    
    // Thread running.
    public void run()
	{
      	// scanTwo uses the statePolygons built by drawStateLines, so the order here matters.
      	scanOne();
        drawStateLines();	
        if(isDrawCounty && Thread.currentThread() != stoppedRunner)
		{
          	// Counties are rebuilt only when enabled. setDrawCounty builds them when they are
          	// switched on later.
          	scanTwo();
        	drawCountyLines();
        }
    }
    
    // Get states in current area and put them in scan-one vector.
    private void scanOne()
	{
       	float curLonCenter = (rangeLonMin+rangeLonMax) / 2f;
       	float curLatCenter = (rangeLatMin + rangeLatMax) / 2f;
       	float curLonLength = (rangeLonMax - rangeLonMin);
       	float curLatLength = (rangeLatMax - rangeLatMin);
       	scan1Result  =  new Vector();
       	for (int i = 0; i < STATENO; i++) 
        {
       	    boolean isScan = false;
       	    float szTmp = Math.abs(curLonCenter - centerX[i]);
            float szTmp2 = Math.abs(curLatCenter - centerY[i]);
            float tmpW = (curLonLength + lengthX[i]) / 2f;
            float tmpH = (curLatLength + lengthY[i]) / 2f;
            // Two boxes overlap when their centre distance on each axis is less than half the sum
            // of their sizes. Example: view centre -96 and width 60, state centre -70 and width
            // 10: 26 < 35, so the state is kept.
            if(szTmp < tmpW && szTmp2 < tmpH)
                isScan = true;
        	if (isScan) 
        		scan1Result.addElement(new Integer(i));
        }
    }
    
    // Get most accurate states from scan1Result vector.
    private void scanTwo()
    {
        scan2Result  =  new Vector();
        Vector acceptedNames = new Vector();
		for(int i = 0; i < statePolygons.size(); i++)
        {
        	boolean isContain = false;
        	Polygon poly = (Polygon)statePolygons.elementAt(i);
        	// If one state covers all four corners, the view lies inside it. The loop stops there
        	// and later polygons are not checked.
        	if(poly.contains(0,0) && poly.contains(0, getSize().height) 
        			&& poly.contains(getSize().width, 0) 
        			&& poly.contains(getSize().width, getSize().height))
        	{    // The whole draw area lies inside this state.
        		acceptedNames.addElement(stateNames.elementAt(i));
        		break;
        	}
        	// Otherwise a state is accepted when any of its vertices falls in the view.
        	for(int j = 0; j < poly.npoints; j++)
        	{
        		Rectangle r = new Rectangle(0, 0, getSize().width, getSize().height);
        		if(r.contains(poly.xpoints[j], poly.ypoints[j]))
        		{
        			isContain = true;
        			break;
        		}
        	}        	
        	if(isContain)
        	{
        		String stateName = (String)stateNames.elementAt(i);
        		if(!acceptedNames.contains(stateName))
        		    acceptedNames.addElement(stateName);
        	}
        }
        // Keeps scan1Result's order and only its states.
        for(int j = 0; j < scan1Result.size(); j++)
        {
        	int pos = ((Integer)(scan1Result.elementAt(j))).intValue();
        	if(acceptedNames.contains(stateName[pos]))
                scan2Result.addElement(scan1Result.elementAt(j));
        }
    }
    
    // Registers and sets required data for displaying city point map.
    public void setCityInfo(String dataFileName)
	{
        int total = 0;
        try{
        	layerIdx.addElement(new Integer(layerItems.size()));//set offset.
        	Image img = Toolkit.getDefaultToolkit().getImage("images/cityimg.gif");
        	BufferedReader dis = new BufferedReader(new FileReader(dataFileName));
        	String cur;
        	// Each record is two lines: a quoted name first, then longitude and latitude.
        	while((cur = dis.readLine()) != null)
        	{
        		String strTmp1 = dis.readLine();			 //For city coordinates.
        		StringTokenizer stNameTmp = new StringTokenizer(cur, ",");
        		StringTokenizer token = new StringTokenizer(strTmp1, ",");
            	String strTmp = stNameTmp.nextToken();
        		String name  = strTmp.substring(1, strTmp.length() - 1);//strip quotes.
        		float lon = new Float(token.nextToken()).floatValue();
        		float lat = new Float(token.nextToken()).floatValue();
                Item item = new Item(img, lon, lat, name);
                layerItems.addElement(item);
                total++;
            }
        } 
        catch (Exception e) 
		{
            e.printStackTrace();
        }
        layerTotal.addElement(new Integer(total));//set item total number.
        layerDisplayed.addElement(new Boolean(false));
    }
    
    // Registers and sets required data for displaying cli point map.
    public void setCliInfo(String dataFileName)
	{
        int total = 0;
        try{
        	layerIdx.addElement(new Integer(layerItems.size()));//set offset.
        	Image img  =  Toolkit.getDefaultToolkit().getImage("images/station.gif"); 
        	BufferedReader dis  =  new BufferedReader(new FileReader(dataFileName));
        	String cur;
        	while((cur = dis.readLine()) != null)
        	{
        		// Fixed columns give latitude and longitude as degrees and minutes. Example: "40
        		// 30" becomes 40 + 30/60 = 40.5.
        		String latStr = cur.substring(19, 27);
        		String lonStr = cur.substring(28, 37);
        		String elevation = cur.substring(40, 44);
        		String name = cur.substring(48).trim();
        		StringTokenizer token = new StringTokenizer(latStr, " ");
        		float temLat = new Float(token.nextToken()).floatValue();
              	temLat  +=  new Float(token.nextToken()).floatValue() / 60.f;
                token = new StringTokenizer(lonStr, " ");
                float temLon = new Float(token.nextToken()).floatValue();
                temLon  +=  new Float(token.nextToken()).floatValue() / 60.f;
                // Negated so the longitude matches the map's negative range.
                temLon = - temLon;
                ClimateItem item = new ClimateItem(img, temLon, temLat, name, latStr, lonStr, elevation);
                layerItems.addElement(item);
                total++;
            }
        } 
        catch (Exception e) 
		{
            e.printStackTrace();
        }
        layerTotal.addElement(new Integer(total));//set item total number.
        layerDisplayed.addElement(new Boolean(false));
    }

    // Sets whether draws counties that are in drawing area.
    public void setDrawCounty(boolean isTemDrawCounty)
	{
        isDrawCounty = isTemDrawCounty;
        if(isTemDrawCounty)
		{
            scanTwo();//for county line scanning.
			drawCountyLines();
        }
        else
		    repaint();
   }
   
    // Sets whether draws states that are in drawing area.
    public void setDrawState(boolean isTemDrawState)
	{
        isDrawState = isTemDrawState;
        repaint();
    }   
    
    // Sets whether a layer of point map shows.
    public void setLayerDisplay(int layerNo, boolean ld)
	{
		boolean isDisplayed = ((Boolean)layerDisplayed.elementAt(layerNo)).booleanValue();
        // Only actual changes add or remove items, so a layer is never added twice.
        if(isDisplayed == true && ld == false)
            undisplayLayer(layerNo);
		if(isDisplayed == false && ld == true) 
		    displayLayer(layerNo);
		layerDisplayed.setElementAt(new Boolean(ld), layerNo);	
		repaint();
    }
    
    // Registers and sets required data for displaying a layer of point map.
    public void setLayerInfo(String dataFileName)
	{
        int total = 0;
        try{
        	layerIdx.addElement(new Integer(layerItems.size()));//set offset.
        	BufferedReader dis  =  new BufferedReader(new FileReader(dataFileName));
        	// The first line names the icon image. Each later line is lon, lat, name.
        	String imgName = dis.readLine();
        	Image img  =  Toolkit.getDefaultToolkit().getImage(imgName);
        	String cur;
        	while((cur = dis.readLine()) != null)
        	{
        		StringTokenizer token = new StringTokenizer(cur, ",");
        		float lon = new Float(token.nextToken()).floatValue();
        		float lat = new Float(token.nextToken()).floatValue();
                Item item = new Item(img, lon, lat, token.nextToken());
                layerItems.addElement(item);
                total++;
            }
        } 
        catch (Exception e) 
		{
            e.printStackTrace();
        }
        layerTotal.addElement(new Integer(total));//set item total numbet.
        layerDisplayed.addElement(new Boolean(false));
    }

    // Set a new range for the area when center points, or current
    // zoom value, or the map is moved.
    public void setRange(float ralativeLonMin,
                         float ralativeLonMax,  
                   	     float ralativeLatMin,
                   	     float ralativeLatMax)
	{
        int i;
        // Items are taken off at their pixel positions under the old range, so this has to run
        // before the range fields change. Otherwise undisplayLayer would look for them in the
        // wrong place.
        for (i = 0; i < layerIdx.size(); i++)
            if(((Boolean)(layerDisplayed.elementAt(i))).booleanValue() == true)
                undisplayLayer(i);
        float lonLen = Math.abs(ralativeLonMax - ralativeLonMin);
        float latLen = Math.abs(ralativeLatMax - ralativeLatMin);
        float temF;
        float szTmp;
        // To keep the ratio of the whole map area.
        if(lonLen > latLen * ratio)
		{
            // Worked example: lonLen 30, latLen 10. 30 > 10 * 2.31, so latitude grows by 30 / 2.31
            // - 10 = 3, that is 1.5 on each side, giving 30 by 13.
            szTmp = lonLen / ratio - latLen;
            temF = szTmp / 2;
            rangeLonMin = ralativeLonMin;
            rangeLonMax = ralativeLonMax;
            rangeLatMin = ralativeLatMin - temF;
            rangeLatMax = ralativeLatMax + temF;
        }
        else
		{
            // Otherwise longitude is padded instead, keeping the centre in place.
            szTmp = latLen * ratio - lonLen;
            temF = szTmp / 2;
            rangeLonMin = ralativeLonMin - temF;
            rangeLonMax = ralativeLonMax + temF;
            rangeLatMin = ralativeLatMin;
            rangeLatMax = ralativeLatMax;
        }
        // Refresh the image for the new area.
        sync.getAccess();
    		// The runner is stopped only while holding sync. drawCountyLines holds the same lock
    		// from claiming a buffer slot until it records that state's county total. So the
    		// runner is never stopped halfway through one state, and bufferedCountyIdx and
    		// bufferedCountyTotal always match the buffer contents.
    		stop();//thread control.
    	sync.returnAccess();
        start();
        // Items are placed again using the new range. The runner started just above rebuilds the
        // lines on its own thread.
        for (i = 0; i < layerIdx.size(); i++)
            if(((Boolean)(layerDisplayed.elementAt(i))).booleanValue() == true)
                displayLayer(i);
    }
    
    // Registers and sets required data for displaying wind point map.
    public void setWindInfo(String dataFileName)
	{
        int total = 0;
        try{
        	layerIdx.addElement(new Integer(layerItems.size()));//set offset.
        	Image img  =  Toolkit.getDefaultToolkit().getImage("images/wingen.gif"); 
        	String cur;
        	BufferedReader dis  =  new BufferedReader(new FileReader(dataFileName));
        	while((cur = dis.readLine()) != null)
        	{
        		String secondLine = dis.readLine();
        		String latStr = secondLine.substring(2, 9);
        		String lonStr = secondLine.substring(10, 18);
        		String elevation = secondLine.substring(19, 23);
        		String startDate = secondLine.substring(24, 32);
        		String endDate = secondLine.substring(33, 41);
        		String other = secondLine.substring(42, 45);
        		StringTokenizer token = new StringTokenizer(secondLine, " ");
        		String name = cur.substring(15).trim();
        		// The second line starts with latitude degrees and minutes. The token after them
        		// is skipped before the longitude degrees and minutes.
        		float temLat = new Float(token.nextToken()).floatValue();
           		temLat  +=  new Float(token.nextToken()).floatValue() / 60.f;
                token.nextToken();
                float temLon = new Float(token.nextToken()).floatValue();
                temLon  +=  new Float(token.nextToken()).floatValue() / 60.f;
                temLon = - temLon;
                WindItem item = new WindItem(img, temLon, temLat, name, latStr, lonStr, startDate, endDate, elevation, other);
                layerItems.addElement(item);
                total++;
            }
        } 
        catch (Exception e) 
		{
            e.printStackTrace();
        }
        layerTotal.addElement(new Integer(total));//set item total numbet.
        layerDisplayed.addElement(new Boolean(false));
    }
    
    // Change a new zoom value by screen center of current area.
    public void setZoomValue(int newZoomVal)
	{
       	MapView mainPanel = (MapView)(getParent());
       	float zoomCenterX, zoomCenterY;
       	MapWindow mapWindow = (MapWindow)mainPanel.getParent();
  		// Below 400 counties are switched off before the checkbox is disabled, so no stale county
  		// lines remain drawn.
  		if(newZoomVal >= 400)// County lines are only available at high zoom values.
		{	
    		mapWindow.countyCB.setEnabled(true);
    		mapWindow.countyLabel.setForeground(Color.black);	    
    	} 
    	else 
		{
    		setDrawCounty(false);
    		try{mapWindow.countyCB.setState(0);}
    		catch(Exception e){}
    		mapWindow.countyCB.setEnabled(false);
    		mapWindow.countyLabel.setForeground(Color.gray);   
    	}
        //Default center for map zooming is (37, -96)
        if(newZoomVal == 100)
		{
            zoomCenterX = -96.f;
        	zoomCenterY = 37.f;
        }
        else
        {
        	//Center for zooming is the center of current drawing area.
        	zoomCenterX = rangeLonMin + (rangeLonMax - rangeLonMin) / 2.f; 
        	zoomCenterY = rangeLatMin + (rangeLatMax - rangeLatMin) / 2.f;
        }
    	// Setts position by current zoom value.
    	float temLonDif = 6000.f / newZoomVal;
    	float temLatDif = 2600.f / newZoomVal;
        // Zoom 100 gives 60 by 26 degrees, the whole map. Zoom 400 gives 15 by 6.5. 6000/2600
        // equals ratio, so setRange adds no padding here.
        setRange(zoomCenterX - temLonDif/2, zoomCenterX + temLonDif/2,
                 zoomCenterY - temLatDif/2, zoomCenterY + temLatDif/2);
        mainPanel.zoomVal = (float)(newZoomVal) / 100.f;
        mainPanel.setScrollbar();// For a good scrollbar effect.
        mainPanel.setCurrentScaleValue(newZoomVal);//set zoom scrollbar.
        return ;
    }
    
    // Shows out prompt object for desired stations of a point map.
    public void showPrompt(float lon, float lat, String name)
	{
        MapView mainPanel = (MapView)(getParent());    
    	int pixelX = (int)((lon - rangeLonMin) / (rangeLonMax - rangeLonMin)
			  * getSize().width);
        int pixelY = (int)((rangeLatMax - lat) / (rangeLatMax - rangeLatMin) 
			  * getSize().height);
        if(itemPo != null)
		{	
            mainPanel.remove(itemPo);
            itemPo = null;
        }
        // Shifted into MapView coordinates and raised 26 pixels, so the prompt sits above the
        // point.
        pixelX += getLocation().x;
        pixelY += getLocation().y;
        itemPo = new PromptObject(new Point(pixelX, pixelY - 26),
			name);
        mainPanel.add(itemPo, 0);
        itemPo.paint(mainPanel.getGraphics());
     }
      
    // Start thread. 
    public void start()
    {
        // Starts a new runner only when none exists. setRange calls stop first, so every range
        // change starts a fresh run.
        if(runner == null)
		{
            // The stopped runner leaves first, so two runners never draw at once.
            try { if(stoppedRunner != null) stoppedRunner.join(); } catch(InterruptedException e) {}
            runner = new Thread(this);
            runner.start();
        }
    }
    
    // Stop thread when it exits.
    public void stop()
    {
		if(runner != null)
		{
			stoppedRunner = runner;
			runner = null;
		}
   		// og is also disposed at the end of paint, and paint takes a new one each time.
   		if(og != null)
   			og.dispose();
    }
    
    // Erase a layer of point map image from the draw area.
    public void undisplayLayer(int layerNo)
	{
        int offset = ((Integer)(layerIdx.elementAt(layerNo))).intValue();
        int total = ((Integer)(layerTotal.elementAt(layerNo))).intValue();
        int x, y;    
        Rectangle r = new Rectangle(0, 0, getSize().width, getSize().height);
        for(int i = 0; i < total; i++) 
		{
        	Item item = (Item)(layerItems.elementAt(offset + i));
			// Uses the same mapping as displayLayer, so it finds the items that call added, as
			// long as the range has not changed between them.
			x = (int)((item.longitude - rangeLonMin) / (rangeLonMax - rangeLonMin)
					 * getSize().width);
		    y = (int)((rangeLatMax - item.latitude) / (rangeLatMax - rangeLatMin) 
					 * getSize().height); 
			if(r.contains(x, y))
			     remove(item);
	   }
    }
    
    // To reduce flicker when drawing
    public void update(Graphics g)
	{
	    // Skips the background clear the default update does, which would flicker before the
	    // offscreen image is copied.
	    paint(g);
	}
}
