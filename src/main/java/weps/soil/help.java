package weps.soil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class help implements HelpDelegator{

	grid11 _table11;
	grid12 _table12;
	grid2 _table2;
	
	
/**
 * Looks for a line equal to key in soilhelpname.txt, read relative to the working directory. The
 * next line becomes the title. The body is "title|" followed by every line up to the next blank
 * line or the end of the file, joined with spaces. Returns null when the key is absent or reading
 * fails.
 */
public String getHelpContents( String key){

	String name, text;
	String helpFile;

		
	
	BufferedReader in;

	try{

		helpFile = "soilhelpname.txt";
		in = new BufferedReader( new FileReader( new File( helpFile ) ));


		String line = "";
		name = "";
		text = "";


		line = in.readLine();
		line = line.trim();

	
		while ( line != null){ 
			if(key.compareTo(line) ==0){
				line = in.readLine();
				line = line == null ? "" : line.trim();

				name = line;
				text = name + "|";
				// collect the lines up to the next blank line
				while(line.length() > 0){
					text = text + line + " ";

					line = in .readLine();
					line = line == null ? "" : line.trim();
				}

				in.close();

				return (text);
			}

			line = in.readLine();
		}	

		in.close();

	}
	catch (IOException e ){
				System.err.println(e);
				return (null);
	}
	
	return null;
}

public void helpAction(int screenX, int screenY, int locX, int locY){

	String hPt = null;
	String hStr = "";
	int x,y;
	
	x = screenX+locX ;
	y = screenY+locY ;
	System.out.println("helpAction:");
	Point p11 = _table11.getLocationOnScreen();
	Point p2 = _table2.getLocationOnScreen();
	Dimension d11 = _table11.getSize();
	Dimension d2 = _table2.getSize();

	if((x > p11.x)&&(y > p11.y)&&
	   (x < p11.x+d11.width)&&(y < p11.y+d11.height)){
	  	hPt = _table11.getHelpInfo(x - p11.x,y - p11.y);
		// The key is the table number followed by getHelpInfo's row and column. For example, row
		// 0, column 3 gives "1103".
		hStr = "11" + hPt;
	}
	 else if((x > p2.x)&&(y > p2.y)&&
		(x < p2.x+d2.width)&&(y < p2.y+d2.height)){
		hPt =  _table2.getHelpInfo(x - p2.x,y - p2.y);
		hStr = "12" + hPt;
	}
	 else{
		hStr = null;
	}

	if( hStr == null){
		// The leading " |" supplies a title token before the message.
		hStr = " |No information available for this. Click on column head instead for help.";
	}
	else{
		hStr = getHelpContents(hStr);
	
	}
		
	ShortHelpFrame frame1 = new ShortHelpFrame();
	ShortHelpWindow win1 = new ShortHelpWindow(frame1);
	frame1.setWindow(win1);
	
	win1.setLocation(x, y);

	if(hStr == null){
	  	hStr = " |No information available for this. Click on column head instead for help.";
	}

	// help text is "title|body"
	StringTokenizer myTokenizer = new StringTokenizer(hStr,"|");
	// Tokens are taken in title/body pairs, and the last pair is shown. An odd token count makes
	// nextToken throw NoSuchElementException.
	while (myTokenizer.hasMoreTokens()) {
		hPt = myTokenizer.nextToken();
		hStr = myTokenizer.nextToken();
	}
	win1.setText(hPt, hStr);

	win1.setVisible(true);

	// On X11 only a showing frame takes the focus whose loss closes the brief help, so the frame
	// is shown, one pixel large and off the screen.
	frame1.setBounds(-10, -10, 1, 1);
	frame1.setVisible(true);
	frame1.requestFocus();

}


}
