/*
 * Prints either an output grid table or the components of a container through a Printer, scaling
 * grid coordinates by a ratio. The table constructor picks the ratio from the page width and
 * prints the whole table at once. printFrame walks a container's labels, images and text areas
 * instead. Both printing paths finish by calling newPage and then endJob. showPreview sizes the
 * frame to the printer's page and shows it.
 */
package weps;

import COM.neurondata.ui.controls.NdLabel;
import COM.neurondata.ui.grids.NdGridCellPos;
import COM.neurondata.ui.grids.NdGridDimension;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextArea;
import java.util.StringTokenizer;

public class Printing extends Frame
{
    /**
     * Left and top page margins; the left margin is also kept free on the right when the table
     * width is fitted to the page.
     */
    private static int PAGE_INDENT_X = 20;
    private static int PAGE_INDENT_Y = 30;
    Printer printer;
    /**
     * Scale from grid pixels to page units; the table constructor replaces it with one of four
     * fixed steps before printing.
     */
    float ratio = 0.5f;
    OutputTable output;

    public Printing()
    {
        setLayout(new BorderLayout());
        printer = new Printer(this);
    }

    public Printing(OutputTable output)
    {
        this();
        // With no print job the constructor stops here, leaving output unset and printing nothing.
        if (printer.pjob == null)
            return;

        this.output = output;
        // Fits the grid width into the page width minus both margins, then rounds down to 1.0,
        // 0.75, 0.5 or 0.4; e.g. a 612-wide page leaves 572, an 800-wide grid gives 0.715, which
        // becomes 0.5, and any ratio at or below 0.5 becomes 0.4.
        ratio = (float)(printer.pageSize().width-PAGE_INDENT_X*2)/output.getTotalColWidth();
        if (ratio>1.0) ratio=1.0f;
        else
            if (ratio>0.75) ratio=0.75f;
        else
        if (ratio>0.5) ratio=0.5f;
        else
        ratio=0.4f;
        System.out.println("Ratio = :"+ratio);
        // printTable reads output and ratio, so both must be set before this call.
        printTable();
        setLayout(null);
        setSize(430,270);
        setTitle("Printing");
    }

    /**
     * Places each direct child of the container on the page at its own location plus the margins
     * and an extra 50 by 20 offset; children that are not labels, images or text areas are
     * skipped.
     */
    public void printFrame(Container c)
    {
        printer.setPosition(new Point(0,0));
        for (int i = 0; i<c.getComponentCount(); ++i)
        {
            Component component = c.getComponent(i);
            Point p = component.getLocation();
            p.x = p.x+PAGE_INDENT_X+50;
            p.y = p.y+PAGE_INDENT_Y+20;
            if (component instanceof Label)
            {
                printer.setPosition(p);
                printer.setFont(component.getFont());
                printer.print(((Label)component).getText());
            }
            else
                if (component instanceof ImageComponent)
            {
                // Images are raised 10 units and printed at a fixed 197 by 220 size, whatever
                // their size on screen.
                p.y=p.y-10;
                printer.setPosition(p);
                printer.setSize(new Dimension(197,220));
                printer.print(((ImageComponent) component).getImage());
                System.out.println(((ImageComponent)component).getImage());
            }
            else
                if (component instanceof TextArea)
            {
                // Only the first two newline-separated lines are printed, the second 20 units
                // below the first, in whatever font was last set.
                StringTokenizer st = new StringTokenizer(((TextArea)component).getText(),"\n");
                if (st.hasMoreTokens())
                {
                    printer.setPosition(p);
                    printer.print(st.nextToken());
                }
                if (st.hasMoreTokens())
                {
                    Point p1 = new Point(p.x, p.y+20);
                    printer.setPosition(p1);
                    printer.print(st.nextToken());
                }
            }
        }
        printer.newPage();
        printer.endJob();
    }

    /**
     * Prints the project name, then the header rows and the body rows cell by cell, scaling each
     * cell's x offset and span width by ratio and stacking rows down the page.
     */
    private void printTable()
    {
        NdGridCellPos pos;
        Component cellComp;
        Dimension size=null;
        NdGridDimension gridDim=output.getGridDimension();
        printer.setPosition(new Point(0,0));
        // The project line uses a fixed 8-point bold font that ratio does not scale.
        Font fnt = new Font("SansSerif",Font.BOLD,8);
        printer.setFont(fnt);
        printer.setPosition(new Point(PAGE_INDENT_X+2,PAGE_INDENT_Y));
        printer.print("project name: "+Global.getCurrentProject()+".prj");

        // Cell text is scaled from 10 points, e.g. 5 points at ratio 0.5, since the cast
        // truncates.
        Font f= new Font("SansSerif",Font.PLAIN,(int)(10*ratio));
        printer.setFont(f);

        Point p=null;

        // Body rows start a new page when the next row would reach 26 units above the page bottom.
        int ylimit=printer.pageSize().height-26;
        int y=PAGE_INDENT_Y+2;
        // Header rows use a fixed height of 14 scaled, e.g. 7 at ratio 0.5, times the cell's row
        // span, instead of the grid's own heights.
        int hdrHeight=(int)(14*ratio);
        // grid areas: 0 = header, 1 = body
        for(int h=0; h<gridDim.getHeaderRows(); h++)
	    {
	        // Header cells run across both header and body columns, all addressed in column area
	        // 0.
	        for(int w=0; w<gridDim.getHeaderCols()+gridDim.getBodyCols(); w++)
	        {
	            pos= new NdGridCellPos(0,h,0,w);
	            cellComp = output.getCellComponent(pos,null);
	            p=new Point((int)((output.getCellX(pos))*ratio+PAGE_INDENT_X),y);
		        int h1  = hdrHeight*output.getCellSpanRows(pos);
                size = new Dimension((int)(output.getCellSpanWidth(pos)*ratio),h1);
                // Cells whose scaled width or height is zero are skipped; the width truncates to
                // zero when span width times ratio is below 1.
                if(size.width == 0 || size.height ==0) continue;
 		        printer.print((NdLabel)cellComp,p,size);
		   }
           // The row advances by one header row, whatever the span of its last cell.
           y+=hdrHeight;
	    }

        for(int h=0; h<gridDim.getBodyRows(); h++)
	    {
	        for(int w=0; w<gridDim.getHeaderCols(); w++)
	        {
	            // Body rows are printed in two passes, the row-header columns in column area 0 and
	            // then the body columns in column area 1.
	            pos= new NdGridCellPos(1,h,0,w);
	            cellComp = output.getCellComponent(pos,null);
	            p=new Point((int)((output.getCellX(pos))*ratio+PAGE_INDENT_X),y);
                // Body cells use the grid's own span height, scaled, unlike header cells.
                size = new Dimension((int)(output.getCellSpanWidth(pos)*ratio),
                    (int)(output.getCellSpanHeight(pos)*ratio));

		        printer.print((NdLabel)cellComp,p,size);
		    }

            for(int w=0; w<gridDim.getBodyCols(); w++)
	        {
	            pos= new NdGridCellPos(1,h,1,w);
	            cellComp = output.getCellComponent(pos,null);
	            p=new Point((int)((output.getCellX(pos))*ratio+PAGE_INDENT_X),y);
                size = new Dimension((int)(output.getCellSpanWidth(pos)*ratio),
                    (int)(output.getCellSpanHeight(pos)*ratio));
		        printer.print((NdLabel)cellComp,p,size);
		    }
           // The row advances by the height of its last printed cell, so other cells in the row do
           // not affect the step.
           y+=size.height;
           // Adding the height again tests whether a next row of the same height fits; e.g. with
           // ylimit 766, y 760 and height 7, 767 reaches the limit and a new page starts.
           if(y+size.height>=ylimit)
           {
                printer.newPage();
                // The font is set again after newPage and y restarts below the top margin; the
                // project name is not repeated on later pages.
                printer.setFont(f);
                y=PAGE_INDENT_Y+2;
           }
	    }

        printer.newPage();
        printer.endJob();
    }

    public void setRatio(float r)
    {
        ratio = r;
    }

    /**
     * Sets the frame to the printer's page size at the origin and makes both the printer and this
     * frame visible.
     */
    public void showPreview()
    {
        Dimension sz = printer.pageSize();
        setBounds(0,0,sz.width,sz.height);
        printer.setVisible(true);
        setVisible(true);
    }




}
