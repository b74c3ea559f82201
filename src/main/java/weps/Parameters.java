/*
 * Builds a side panel for a simulation region and its wind barriers. The panel has fixed-position
 * fields for client, field id, simulation length, region size and orientation, plus a hidden
 * sub-panel for the selected barrier's width, area, type, porosity and height. Edits go two ways:
 * to the parent DrawPanel's drawCanvas, and into the AccRegInf held in ari, which stores corner
 * points, angle, end date and barrier settings as strings. Values reach the canvas and ari in
 * metres and hectares; they are converted to feet and acres only for display when measurement is
 * nonzero. hookup must supply ari before any handler or setter that reads it runs, and the parent
 * must be a DrawPanel.
 */
package weps;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class Parameters extends Panel {
	/**
	 * Display unit system: 0 shows m and ha, and any other value shows ft and ac. Each conversion
	 * uses this as one side and 0 (metric) as the other.
	 */
	private int measurement = 0; // metric
	/**
	 * Index passed to ari.getBarWidth and getBarHeight in resetAll. setBarrierType fills it with a
	 * position in barrierType, setWB fills it with the barrier's own index, and initial resets it
	 * to 0.
	 */
	private int barrierIdx = 0; //wind barrier type index.

	/**
	 * Notes dialog, created on the first Edit Notes click and reused after that.
	 */
	NotesDialog nd;
	/**
	 * Off-screen image for paint; it is rebuilt on every paint and set back to null afterwards.
	 */
	Image offscreen;

	// ----- PANEL LAYOUT ---------------------------------------------------
	Label label5 = new Label();
	Label label6 = new Label();
	Label label7 = new Label();
	Label xLabel = new Label();
	Label yLabel = new Label();

	TextField userNameTF = new TextField();
	TextField fieldIdTF = new TextField();
	TextField xTF = new TextField();
	TextField yTF = new TextField();
	TextField areaTF = new TextField();
	TextField orientTF = new TextField();

	Label label2 = new Label();
	Label areaLabel = new Label();
	Label label3 = new Label();
	Button addBarrierButton = new Button();
	Label label4 = new Label();
	Label label22 = new Label();
	Label label1 = new Label();
	Panel panel1 = new Panel();
	Label widthLabel = new Label();
	Label barrierAreaLabel = new Label();
	Label label20 = new Label();
	Label heightLabel = new Label();
	Label label13 = new Label();

	TextField widthTF = new TextField();
	Label label14 = new Label();
	TextField barrierAreaTF = new TextField();
	Choice barrierChoice = new Choice();
	Label label18 = new Label();

	TextField porosityTF = new TextField();
	Label label19 = new Label();
	TextField heightTF = new TextField();
	Label label11 = new Label();
	Label label15 = new Label();
	TextField rowsTF = new TextField();
	Label label23 = new Label();
	Button nextBarrierButton = new Button();
	TextField simTF = new TextField();
	Label simLabel = new Label();
	Button noteButton;

	AccRegInf ari;
	/**
	 * Barrier type names in data-file order; a name's position here is also the position of its
	 * values in parameters.
	 */
	Vector barrierType; //wind barrier type.
	/**
	 * Text after the first '|' of each data line: height, rows, porosity and width separated by
	 * '|', in the order setBarrierType reads them.
	 */
	Vector parameters; //wind barrier parameters.

	/**
	 * Lays out every control at fixed pixel bounds, loads the barrier list, and only then wires
	 * the listeners.
	 */
	public Parameters() {
		// NOTE: THIS CONTAINER USES ABSOLUTE POSITIONING

		setLayout(null);
		setSize(175, 378);

		label5.setText("X-Length");
		add(label5);
		label5.setFont(new Font("Dialog", Font.ITALIC, 11));
		label5.setBounds(4, 117, 50, 16);

		label6.setText("Y-Length");
		add(label6);
		label6.setFont(new Font("Dialog", Font.ITALIC, 11));
		label6.setBounds(4, 136, 50, 16);

		label7.setText("Area");
		add(label7);
		label7.setFont(new Font("Dialog", Font.ITALIC, 11));
		label7.setBounds(4, 156, 50, 16);

		xLabel.setText("m");
		add(xLabel);
		xLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		xLabel.setBounds(145, 118, 20, 16);

		yLabel.setText("m");
		add(yLabel);
		yLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		yLabel.setBounds(145, 136, 20, 16);

		userNameTF.setText("Wind E. Rosion");
		add(userNameTF);
		userNameTF.setFont(new Font("Dialog", Font.PLAIN, 11));
		userNameTF.setBounds(72, 9, 97, 16);
		
		fieldIdTF.setText("Farm 110");
		add(fieldIdTF);
		fieldIdTF.setFont(new Font("Dialog", Font.PLAIN, 11));
		fieldIdTF.setBounds(72, 28, 97, 16);
		
		xTF.setText("0.0");
		add(xTF);
		xTF.setFont(new Font("Dialog", Font.PLAIN, 11));
		xTF.setBounds(58, 117, 81, 16);
		
		yTF.setText("0.0");
		add(yTF);
		yTF.setFont(new Font("Dialog", Font.PLAIN, 11));
		yTF.setBounds(58, 136, 81, 16);
		
		areaTF.setEditable(false);
		areaTF.setText("0");
		add(areaTF);
		areaTF.setFont(new Font("Dialog", Font.PLAIN, 11));
		areaTF.setBounds(58, 156, 81, 16);
		
		orientTF.setText("0");
		add(orientTF);
		orientTF.setFont(new Font("Dialog", Font.PLAIN, 11));
		orientTF.setBounds(58, 176, 81, 16);

		label2.setText("o"); //degrees
		add(label2);
		label2.setFont(new Font("Dialog", Font.PLAIN, 8));
		label2.setBounds(145, 176, 20, 9);

		areaLabel.setText("ha");
		add(areaLabel);
		areaLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		areaLabel.setBounds(145, 156, 20, 16);
		
		label3.setText("Simulation Region Info");
		label3.setAlignment(Label.CENTER);
		add(label3);
		label3.setFont(new Font("Dialog", Font.BOLD + Font.ITALIC, 12));
		label3.setBounds(9, 101, 160, 14);
		
		addBarrierButton.setLabel("Add Barrier");
		add(addBarrierButton);
		addBarrierButton.setBackground(Color.lightGray);
		addBarrierButton.setBounds(13, 201, 72, 19);
		
		label4.setText("Client Name");
		add(label4);
		label4.setFont(new Font("Dialog", Font.ITALIC, 11));
		label4.setBounds(5, 9, 63, 16);
		
		label22.setText("Field ID");
		add(label22);
		label22.setFont(new Font("Dialog", Font.ITALIC, 11));
		label22.setBounds(5, 28, 46, 16);
		
		label1.setText("Orient.");
		add(label1);
		label1.setFont(new Font("Dialog", Font.ITALIC, 11));
		label1.setBounds(4, 176, 50, 16);
		// panel1 holds the barrier controls and starts hidden; initial hides it again.
		panel1.setLayout(null);
		add(panel1);
		panel1.setBounds(1, 223, 171, 150);
		panel1.setVisible(false);
		
		widthLabel.setText("m");
		panel1.add(widthLabel);
		widthLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		widthLabel.setBounds(145, 19, 20, 16);
		
		barrierAreaLabel.setText("ha");
		panel1.add(barrierAreaLabel);
		barrierAreaLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		barrierAreaLabel.setBounds(145, 37, 20, 16);
		
		label20.setText("%");
		panel1.add(label20);
		label20.setFont(new Font("Dialog", Font.PLAIN, 11));
		label20.setBounds(145, 98, 20, 16);
		
		heightLabel.setText("m");
		panel1.add(heightLabel);
		heightLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		heightLabel.setBounds(145, 116, 20, 16);
		
		label13.setText("Width");
		panel1.add(label13);
		label13.setFont(new Font("Dialog", Font.ITALIC, 11));
		label13.setBounds(4, 19, 50, 16);
	
		widthTF.setText("0.0");
		panel1.add(widthTF);
		widthTF.setFont(new Font("Dialog", Font.PLAIN, 11));
		widthTF.setBounds(58, 19, 81, 16);
	
		label14.setText("Area");
		panel1.add(label14);
		label14.setFont(new Font("Dialog", Font.ITALIC, 11));
		label14.setBounds(4, 37, 50, 16);
	
		barrierAreaTF.setEditable(false);
		barrierAreaTF.setText("0.0");
		panel1.add(barrierAreaTF);
		barrierAreaTF.setFont(new Font("Dialog", Font.PLAIN, 11));
		barrierAreaTF.setBounds(58, 37, 81, 16);
	
		barrierChoice.setFont(new Font("Dialog", Font.PLAIN, 11));
		panel1.add(barrierChoice);
		barrierChoice.setBounds(4, 70, 167, 24);
	
		label18.setText("Porosity");
		panel1.add(label18);
		label18.setFont(new Font("Dialog", Font.ITALIC, 11));
		label18.setBounds(4, 98, 50, 16);
	
		porosityTF.setText("0");
		panel1.add(porosityTF);
		porosityTF.setFont(new Font("Dialog", Font.PLAIN, 11));
		porosityTF.setBounds(58, 98, 81, 16);
	
		label19.setText("Height");
		panel1.add(label19);
		label19.setFont(new Font("Dialog", Font.ITALIC, 11));
		label19.setBounds(4, 116, 50, 16);
	
		heightTF.setText("0.0");
		panel1.add(heightTF);
		heightTF.setFont(new Font("Dialog", Font.PLAIN, 11));
		heightTF.setBounds(58, 116, 81, 16);
	
		label11.setText("Current Wind Barrier Info");
		label11.setAlignment(Label.CENTER);
		panel1.add(label11);
		label11.setFont(new Font("Dialog", Font.BOLD + Font.ITALIC, 12));
		label11.setBounds(5, 0, 160, 14);
	
		label15.setText("Rows");
		panel1.add(label15);
		label15.setFont(new Font("Dialog", Font.ITALIC, 11));
		label15.setBounds(4, 134, 50, 16);
		// The rows label and field are laid out but stay hidden, although setBarrierType and setWB
		// still fill rowsTF.
		label15.setVisible(false);
	
		rowsTF.setText("0");
		panel1.add(rowsTF);
		rowsTF.setFont(new Font("Dialog", Font.PLAIN, 11));
		rowsTF.setBounds(58, 134, 81, 16);
		rowsTF.setVisible(false);
	
		label23.setText("Type");
		panel1.add(label23);
		label23.setFont(new Font("Dialog", Font.ITALIC, 11));
		label23.setBounds(4, 55, 50, 16);
	
		nextBarrierButton.setLabel("Next Barrier");
		add(nextBarrierButton);
		nextBarrierButton.setBackground(Color.lightGray);
		nextBarrierButton.setBounds(89, 201, 72, 19);
	
		simTF.setText("5");
		add(simTF);
		simTF.setBounds(140, 77, 30, 19);
	
		simLabel.setText("# of man. rotation cycles");
		add(simLabel);
		simLabel.setBounds(4, 77, 135, 19);
	
		noteButton = new Button();
		noteButton.setLabel("Edit Notes");
		noteButton.setBounds(14, 48, 147, 19);
		noteButton.setBackground(Color.lightGray);
		add(noteButton);

		// Resets orientation and barrier index and hides the barrier panel before the data file is
		// read.
		initial();

		// load wind barrier data.
		barrierType = new Vector(); //wind barrier type names
		parameters = new Vector(); //wind barrier parameters.

		try {
			String strBlock;
			// The path is relative, so the file is looked up from the working directory; if it
			// cannot be opened, the catch below prints the trace and the choice stays empty.
			BufferedReader fis = new BufferedReader(new FileReader("data/barrier.dat"));
			Vector temp = new Vector();

			while ((strBlock = fis.readLine()) != null) {
				// Only lines starting with a space are entries. For " Hedge|2.0|1|0.5|1.0", the
				// trimmed text before the first '|' gives the name "Hedge", and "2.0|1|0.5|1.0"
				// goes to parameters. A space-led line with no '|' makes substring throw, which
				// ends loading before the choice is filled.
				if (strBlock.startsWith(" ")) {
					String tempStr = strBlock.substring(0, strBlock.indexOf('|')).trim();
					temp.addElement(tempStr);
					barrierType.addElement(tempStr);
					parameters.addElement(strBlock.substring(strBlock.indexOf('|') + 1));
				}
			}
			 
			// Only the copy shown in the Choice is sorted. barrierType and parameters keep file
			// order so their indices stay aligned, which is why setBarrierType looks names up by
			// text.
			temp = Global.sort(temp);

			for (int i = 0; i < temp.size(); i++)
				barrierChoice.addItem((String)temp.elementAt(i));
		} catch (Exception err) {
			err.printStackTrace();
		}

		// Listeners are attached only after every field has its starting text, so those setText
		// calls never reach handlers that need ari, which is still unset here.
		SymAction lSymAction = new SymAction();
		addBarrierButton.addActionListener(lSymAction);

		ParametersSymText lSymText = new ParametersSymText();
		userNameTF.addTextListener(lSymText);
		fieldIdTF.addTextListener(lSymText);

		ParametersSymItem lSymItem = new ParametersSymItem();
		barrierChoice.addItemListener(lSymItem);

		noteButton.addActionListener(lSymAction);

		// Enter in the porosity and height fields reaches SymAction. The x, y, orientation, width
		// and sim fields are handled through handleEvent instead.
		porosityTF.addActionListener(lSymAction);
		heightTF.addActionListener(lSymAction);

		nextBarrierButton.addActionListener(lSymAction);
	}

	/**
	 * Starts placement of a new barrier on the parent DrawPanel; per the help text, the user then
	 * clicks on the canvas to put it down.
	 */
	void addBarrierButton_ActionPerformed(ActionEvent event) {
		// add selected barrier to draw canvas, not parameter window
		DrawPanel p = (DrawPanel)getParent();
		// Refused while a previous component is still being placed, so only one pending component
		// exists at a time.
		if (DrawCanvas.currentState == State.DRAWPATTERN) {
			Global.setHelp("You are not allowed to add another component before you put down the previous one.");
			return; //should not perform this when drawing wind barriers.
		}
		Global.setHelp("Move the mouse to select the position. Click to put it down.");
		p.addComponent("Wind barriers");
	}

	public void addItem(Color c, String s) {
	}
	
	/**
	 * Choosing a type replaces the selected barrier's height, rows, porosity and width with that
	 * type's values from the data file.
	 */
	void barrierChoice_ItemStateChanged(ItemEvent event) {
		setBarrierType(barrierChoice.getSelectedItem());
	}

	public Dimension getPreferredSize() {
		return new Dimension(175, 319);
	}

	/**
	 * Returns the simulation length in years. When the label reads "total # of sim. yrs", the
	 * field holds years directly; otherwise it holds rotation cycles multiplied by
	 * ari.getRotationYears(), so 5 cycles of a 3-year rotation give 15. Non-numeric text throws
	 * NumberFormatException.
	 */
	public int getTotalSimYears() {
		String temp;

		if (simLabel.getText().equals("total # of sim. yrs"))
			temp = simTF.getText();
		else
			temp = (new Integer(new Integer(simTF.getText()).intValue() * ari.getRotationYears())).toString();

		return new Integer(temp).intValue();
	}

	/**
	 * Uses the older AWT event model for five fields: losing focus and pressing Enter both run the
	 * same handler, and returning true marks the event as handled. Any other event goes to the
	 * superclass.
	 */
	public boolean handleEvent(Event event) {
		if (event.target == xTF && event.id == Event.LOST_FOCUS) {
			xTF_EnterHit(event);
			return true;
		}
		if (event.target == xTF && event.id == Event.ACTION_EVENT) {
			xTF_EnterHit(event);
			return true;
		}
		if (event.target == yTF && event.id == Event.LOST_FOCUS) {
			yTF_EnterHit(event);
			return true;
		}
		if (event.target == yTF && event.id == Event.ACTION_EVENT) {
			yTF_EnterHit(event);
			return true;
		}
		if (event.target == orientTF && event.id == Event.LOST_FOCUS) {
			orientTF_EnterHit(event);
			return true;
		}
		if (event.target == orientTF && event.id == Event.ACTION_EVENT) {
			orientTF_EnterHit(event);
			return true;
		}
		if (event.target == widthTF && event.id == Event.LOST_FOCUS) {
			widthTF_EnterHit(event);
			return true;
		}
		if (event.target == widthTF && event.id == Event.ACTION_EVENT) {
			widthTF_EnterHit(event);
			return true;
		}
		if (event.target == simTF && event.id == Event.LOST_FOCUS) {
			simTF_EnterHit(event);
			return true;
		}
		if (event.target == simTF && event.id == Event.ACTION_EVENT) {
			simTF_EnterHit(event);
			return true;
		}
		
		return super.handleEvent(event);
	}

	/**
	 * Converts the typed height from the display unit to metres before giving it to the canvas, so
	 * the canvas always receives metres.
	 */
	void heightTF_EnterHit(ActionEvent event) {
		DrawPanel p = (DrawPanel)getParent();
		p.drawCanvas.setWindBarrierHeight(new Float(Global.unitConvert(measurement, 
			0, heightTF.getText(), heightLabel.getText(), "m")).floatValue());
	}

	/**
	 * Must be called before any method that reads ari; release clears it again.
	 */
	public void hookup(AccRegInf in) {
		ari = in;
	}

	/**
	 * Returns the panel to its starting state between projects: orientation 0, barrier index 0 and
	 * the barrier panel hidden.
	 */
	public void initial() {
 		orientTF.setText("0");
		barrierIdx = 0; // the barrier of a project closed may not exist in the next one
		panel1.hide();
	}

	void nextBarrierButton_ActionPerformed(ActionEvent event) {
		nextBarrierButton_ActionPerformed_Interaction1(event);
	}

	/**
	 * Moves the canvas selection to the next barrier. Any exception, including a parent that is
	 * not a DrawPanel, is swallowed, so the click then does nothing.
	 */
	void nextBarrierButton_ActionPerformed_Interaction1(ActionEvent event) {
		try {
			DrawPanel p = (DrawPanel)getParent();
			p.drawCanvas.selectNextBarrier();
		} catch (Exception ex) {
		}
	}

	/**
	 * The notes file in the current project directory is read only when the dialog is first
	 * created; later clicks show the same dialog with whatever it holds. A missing file leaves the
	 * dialog empty, and a read error is printed to stderr.
	 */
	void noteButton_ActionPerformed(ActionEvent event) {
		if (nd == null) {
			nd = new NotesDialog(Global.getMainFrame(), true);

			File note = new File(Global.getCurrentDir() + Global.getCurrentProject() + "/notes.txt");
			if (note.exists()) {
				try {
					BufferedReader fisRun = new BufferedReader(new FileReader(note));
					String s = new String();
					String temp;

					// Each line gets "\n" appended because readLine strips line terminators.
					while ((temp = fisRun.readLine()) != null)
						s = s + temp + "\n";

					nd.setNotes(s);
				} catch (IOException ex) {
					System.err.println("RunFileData: " + ex);
				}
			}
		}

		nd.setVisible(true);
	}

	/**
	 * Accepts whole-degree orientations from -45 to 45 inclusive. An in-range value turns the
	 * canvas compass if one exists, or otherwise sets the orientation on the DrawPanel.
	 * Out-of-range input is discarded and the field is reset to the stored region angle;
	 * non-integer text throws NumberFormatException.
	 */
	void orientTF_EnterHit(Event event) {
		DrawPanel p = (DrawPanel)getParent();
		DrawCanvas cv = p.drawCanvas;
		int temp = new Integer(orientTF.getText()).intValue();

		if (temp <= 45 && temp >= -45) {
			if (cv.compass != null)
				cv.compass.setDirection(new Integer(orientTF.getText()).intValue());
			else
				((DrawPanel)cv.getParent()).setOrientation(new Integer(orientTF.getText()).intValue());
		} else {
			int offset = new Integer(ari.getRegionAngle()).intValue();

			// Angles above 45 are shown as their negative equivalent, so a stored 330 appears as
			// -30.
			if (offset > 45)
				offset = offset - 360;

			orientTF.setText((new Integer(offset)).toString()); //reset to the region angle
		}
	}

	/**
	 * Paints into an off-screen image sized to the panel, then copies it with one drawImage call
	 * to avoid flicker. The image is dropped afterwards, so a resized panel gets a buffer of the
	 * new size.
	 */
	public void paint(Graphics g) {
		// create an off-screen buffer to avoid flicker
		if (offscreen == null)
			offscreen = createImage(getSize().width, getSize().height);

		Graphics og = offscreen.getGraphics();

		// clear the background
		og.setColor(Color.lightGray);
		// This fill is the panel's background, because the children are painted into the image on
		// top of it.
		og.fillRect(0, 0, getSize().width, getSize().height);

		// paint the child components
		super.paint(og);

		// then draw the whole 3d image
		og.setColor(Color.black);
		// The border is drawn after the children so it sits above them.
		og.draw3DRect(0, 0, getSize().width - 1, getSize().height - 1, true);
		g.drawImage(offscreen, 0, 0, this);

		// get rid of the offscreen graphics context
		og.dispose();

		// drop the buffer so it is recreated at the current size
		offscreen = null;
	}

	/**
	 * The field shows a percent while the canvas takes a fraction, so 40 becomes 0.4.
	 */
	void porosityTF_EnterHit(ActionEvent event) {
		DrawPanel p = (DrawPanel)getParent();
		p.drawCanvas.setWindBarrierPorosity(new Float(porosityTF.getText()).floatValue()/100.0f);
	}

	public void release(AccRegInf in) {
		ari = null;
	}

	/**
	 * Refreshes every size field from the metric values in ari, as needed after a unit switch.
	 * With point 1 "0.0 0.0" and point 2 "400.0 250.0", the region is 400 by 250 m, with area
	 * 100000 / 10000 = 10 ha before conversion to display units.
	 */
	public void resetAll() {
		// initialize all parameters from measurement unit switch
		String temp1 = ari.getSimPoint1();
		String temp2 = ari.getSimPoint2();
		// Text before the space is x and text after it is y; a point string without a space makes
		// substring throw.
		float x1 = new Float(temp1.substring(0, temp1.indexOf(' '))).floatValue();
		float x2 = new Float(temp2.substring(0, temp2.indexOf(' '))).floatValue();
		float xArea = x2 - x1;
		float y1 = new Float(temp1.substring(temp1.indexOf(' ') + 1)).floatValue();
		float y2 = new Float(temp2.substring(temp2.indexOf(' ') + 1)).floatValue();
		float yArea = y2 - y1;
		String area = xArea + " " + yArea;
		System.out.println("sim. size : " + area);

		float aArea = new Float(xArea).floatValue() * new Float(yArea).floatValue() / 10000.0f;
		xTF.setText(Global.formatValue(Global.unitConvert(0, measurement, area.substring(0, area.indexOf(' ')),
			"m", xLabel.getText()), 2));
		yTF.setText(Global.formatValue(Global.unitConvert(0, measurement, area.substring(area.indexOf(' ') + 1),
			"m", xLabel.getText()), 2));
		areaTF.setText(Global.formatValue(Global.unitConvert(0, measurement, new Float(aArea).toString(),
			"ha", areaLabel.getText()), 2));

		// barrier width: w
		Float width = new Float(ari.getBarWidth(barrierIdx));
		// The barrier width for barrierIdx comes from ari in metres and is converted to display
		// units.
		widthTF.setText(Global.formatValue(Global.unitConvert(0, measurement, width.toString(),
			"m", widthLabel.getText()), 2));

		DrawPanel p = (DrawPanel)getParent();
		ErosionObject eo = p.drawCanvas.getSelectedItem();
		float len = 0.0f;

		// Barrier length follows the region edge: TOP and BOTTOM barriers use the x-length, any
		// other position the y-length. The length is read back from the fields just set and
		// converted to metres; with no barrier selected it stays 0.
		if (eo instanceof WindBarrier) {
			if (((WindBarrier)eo).position == WindBarrier.TOP || ((WindBarrier)eo).position == WindBarrier.BOTTOM)
				len = new Float(Global.unitConvert(measurement, 0, xTF.getText(), xLabel.getText(), "m")).floatValue();
			else
				len = new Float(Global.unitConvert(measurement, 0, yTF.getText(), yLabel.getText(), "m")).floatValue();
		}

		// Length times width in square metres divided by 10000 gives hectares, so 400 m by 10 m
		// gives 0.4 ha.
		barrierAreaTF.setText(Global.formatValue((new Float(Global.unitConvert(0, measurement,
			len * width.floatValue() / 10000.0f , "ha", barrierAreaLabel.getText()))).toString(), 2));
		heightTF.setText(Global.formatValue((new Float(Global.unitConvert(0, measurement,
			ari.getBarHeight(barrierIdx), "m", heightLabel.getText()))).toString(), 2));
	}

	/**
	 * Applies the type currently shown in the choice to the selected barrier, then sends the
	 * choice a synthetic mouse press (click count 1, at 0,0) from this panel.
	 */
	public void selectBarrier() { //change of barrier type
		setBarrierType(barrierChoice.getSelectedItem());
 		barrierChoice.dispatchEvent(new MouseEvent(this, MouseEvent.MOUSE_PRESSED, 0L, 0, 0, 0, 1, false));
	}

	/**
	 * s must be a name read from the data file, and the canvas selection must be a WindBarrier for
	 * the cast to succeed. Tokens are read in the fixed order height, rows, porosity, width; fewer
	 * than four throws NoSuchElementException.
	 */
	public void setBarrierType(String s) {
		barrierIdx = barrierType.indexOf(s);

		StringTokenizer st = new StringTokenizer((String)parameters.elementAt(barrierIdx), "|");
		String h = st.nextToken();
		String r = st.nextToken();
		String p = st.nextToken();
		String w = st.nextToken();
		// Steps run in order: fill the fields, then the barrier object, then ari under the
		// barrier's own index, and last widthTF_EnterHit, which reads the width just written to
		// widthTF.
		heightTF.setText(Global.formatValue(Global.unitConvert(0, measurement, h,
			"m", heightLabel.getText()), 2));
		rowsTF.setText(r);
		float temp = new Float(p).floatValue();
		// The stored fraction is shown as a whole percent, truncated by the int cast, so 0.5 shows
		// 50.
		porosityTF.setText((new Integer((int)(temp * 100.0f))).toString());
		DrawPanel px = (DrawPanel)getParent();
		WindBarrier wb = (WindBarrier)px.drawCanvas.getSelectedItem();
		widthTF.setText(Global.formatValue(Global.unitConvert(0, measurement, w,
			"m", widthLabel.getText()), 2));
		wb.setParameters(s, new Float(h).floatValue(), new Integer(r).intValue(), new Float(p).floatValue(),
			new Float(w).floatValue());
		// ari receives the data-file values reparsed by Float, still metric, not the converted
		// display text.
		ari.setBarType(wb.getIndex(), s); //update region info
		ari.setBarPorosity(wb.getIndex(), new Float(p).toString());
		ari.setBarHeight(wb.getIndex(), new Float(h).toString());
		ari.setBarWidth(wb.getIndex(), new Float(w).toString());
		// Passing null works because the handler never reads its event. This pushes the width to
		// the canvas and recomputes the barrier area.
		widthTF_EnterHit(null); //apply the width and recompute the barrier area
	}
 
 	public void setFieldId(String s) {
 		fieldIdTF.setText(s);
 	}

	/**
	 * Labels must change before resetAll, because every conversion there takes the label text as
	 * its target unit.
	 */
	public void setMeasurement(int x) {
		measurement = x;

		if (measurement == 0) {
			xLabel.setText("m");
			yLabel.setText("m");
			areaLabel.setText("ha");
			widthLabel.setText("m");
			barrierAreaLabel.setText("ha");
			heightLabel.setText("m");
		} else {
			xLabel.setText("ft");
			yLabel.setText("ft");
			areaLabel.setText("ac");
			widthLabel.setText("ft");
			barrierAreaLabel.setText("ac");
			heightLabel.setText("ft");
		}

		resetAll();
	}

	/**
	 * Sets whether simTF holds total years (isYr) or rotation cycles, writes x into it, and at
	 * once updates ari's end date through simTF_EnterHit.
	 */
	public void setSimOption(boolean isYr, String x) {
		// When Global.hideLen is set, the controls are only hidden; the label, the field and ari's
		// end date are left unchanged.
		if (Global.hideLen) {
			simLabel.hide();
			simTF.hide();
		} else {
			if (isYr)
				simLabel.setText("total # of sim. yrs");
			else
				simLabel.setText("# of man. rotation cycles");

			simTF.setText(x);
			simTF_EnterHit(null);
		}
	}

	/**
	 * Takes the subregion rectangle and its size in metres. A negative w skips the size update and
	 * an aAngle below -45 skips the angle update, so each part can be sent on its own.
	 */
	public void setSubregion(Rectangle r, float w, float h, int aAngle) {
		if (w >= 0) {
			String width = new Float(w).toString();
			String height = new Float(h).toString();
			xTF.setText(Global.formatValue(Global.unitConvert(0, measurement, width,
				"m", xLabel.getText()), 2));
			yTF.setText(Global.formatValue(Global.unitConvert(0, measurement, height,
				"m", yLabel.getText()), 2));
			areaTF.setText(Global.formatValue(Global.unitConvert(0, measurement,
				(new Float(w * h / 10000.0f)).toString(), "ha", areaLabel.getText()), 2));
			// Point 1 is the rectangle origin. Point 2 adds w and h truncated to ints, so x 10
			// with w 100.7 gives 110.
			ari.setSimPoint1((new Float(r.x)).toString() + " " + (new Float(r.y)).toString());
			int right = r.x + (int)w;
			int bottom = r.y + (int)h;
			ari.setSimPoint2((new Float(right)).toString() + " " + (new Float(bottom)).toString());
			DrawPanel dp = (DrawPanel)getParent();
			// Barriers lie along the region edges, so their shapes are recomputed after the
			// corners move.
			dp.resetAllBarrierShapes();
		}

		if (aAngle >= -45) {
			// Angles of 315 or more are shown as negatives, so 350 becomes -10; values from -45 to
			// 314 are kept as given.
			if (aAngle >= 315)
				aAngle = aAngle - 360;

			orientTF.setText((new Integer(aAngle)).toString());
			ari.setRegionAngle((new Integer(aAngle)).toString());
		}
	}

	public void setUserName(String s) {
		userNameTF.setText(s);
	}

	/**
	 * Shows the given barrier in the sub-panel. Its edge rectangle is written to ari first, then
	 * width, type, area, porosity, height and rows fill the fields in display units.
	 */
	public void setWB(WindBarrier in) {
		// show the parameters of the given wind barrier
		int temp = in.getIndex();
		Rectangle shape = (Rectangle)in.getShape();
		float barrierWidth = in.width;//width
		String type = in.barrierType;
		float porosity = in.porosity;
		float barrierHeight = in.height;
		int rows = in.rows;
		// Here barrierIdx takes the barrier's own index, which resetAll later passes to
		// ari.getBarWidth and getBarHeight.
		barrierIdx = temp;

		// set the shape of the current Wind Barrier.
		setWindBarrierShape(in);

		widthTF.setText(Global.formatValue((new Float(Global.unitConvert(0, measurement, barrierWidth,
			"m", widthLabel.getText()))).toString(), 2));
		DrawPanel p = (DrawPanel)getParent();
		ErosionObject eo = p.drawCanvas.getSelectedItem();
		float barLen = 0.0f;

		// The canvas selection, not the argument, decides which region length the area uses.
		if (eo instanceof WindBarrier) {
			if (((WindBarrier)eo).position == WindBarrier.TOP || ((WindBarrier)eo).position == WindBarrier.BOTTOM)
				barLen = new Float(Global.unitConvert(measurement, 0, xTF.getText(), xLabel.getText(), "m")).floatValue();
			else
				barLen = new Float(Global.unitConvert(measurement, 0, yTF.getText(), yLabel.getText(), "m")).floatValue();
		}

		barrierChoice.select(type);
		barrierAreaTF.setText(Global.formatValue((new Float(Global.unitConvert(0, measurement,
			barLen * barrierWidth / 10000.0f , "ha", barrierAreaLabel.getText()))).toString(), 2));
		porosityTF.setText((new Integer((int)(porosity * 100.0f))).toString());
		heightTF.setText(Global.formatValue((new Float(Global.unitConvert(0, measurement,
			barrierHeight, "m", heightLabel.getText()))).toString(), 2));
		rowsTF.setText((new Integer(rows)).toString());
	}

	/**
	 * Places the barrier just outside the region along the edge named by its position, using the
	 * corners in ari and the barrier's width. With corners (0,0) and (400,250) and width 10, TOP
	 * gives (0,250)-(400,260) and LEFT gives (-10,0)-(0,250).
	 */
	void setWindBarrierShape(WindBarrier wb) {
		String temp1 = ari.getSimPoint1();
		String temp2 = ari.getSimPoint2();

		float x1 = new Float(temp1.substring(0, temp1.indexOf(' '))).floatValue();
		float y1 = new Float(temp1.substring(temp1.indexOf(' ') + 1)).floatValue();
		float x2 = new Float(temp2.substring(0, temp2.indexOf(' '))).floatValue();
		float y2 = new Float(temp2.substring(temp2.indexOf(' ') + 1)).floatValue();
		// These starting values are stored unchanged when position matches none of the four cases.
		float point1X = -1.0f;
		float point1Y = -1.0f;
		float point2X = -0.1f;
		float point2Y = -0.1f;

		// place the barrier along one edge of the simulation region
		switch (wb.position) {
			case WindBarrier.TOP:
				point1X = x1;
				point1Y = y2;
				point2X = x2;
				point2Y = y2 + wb.width;
			break;

			case WindBarrier.BOTTOM:
				point1X = x1;
				point1Y = y1 - wb.width;
				point2X = x2;
				point2Y = y1;
			break;

			case WindBarrier.LEFT:
				point1X = x1 - wb.width;
				point1Y = y1;
				point2X = x1;
				point2Y = y2;
			break;

			case WindBarrier.RIGHT:
				point1X = x2;
				point1Y = y1;
				point2X = x2 + wb.width;
				point2Y = y2;
			break;
		}

		// Corners are saved under the barrier's index as "x y" strings, the same form used for the
		// sim points.
		ari.setBarPoint1(wb.getIndex(), point1X + " " + point1Y);
		ari.setBarPoint2(wb.getIndex(), point2X + " " + point2Y);
	}

	/**
	 * Replaces the last space-separated token of ari's end date with the total years. If the date
	 * has no space, lastIndexOf gives -1, so the whole string becomes the year count.
	 */
	void simTF_EnterHit(Event event) {
		String temp = ari.getEndDate();
		int years = getTotalSimYears();
		temp = temp.substring(0, temp.lastIndexOf(' ') + 1) + years;
		ari.setEndDate(temp);
	}

	/**
	 * Runs on each text change, so ari follows the client name as it is typed.
	 */
	void userNameTF_TextValueChanged(TextEvent event) {
		ari.setUserName(userNameTF.getText());
	}
	
	/**
	 * Same for the field id, which ari stores as its simulation id.
	 */
	void fieldIdTF_TextValueChanged(TextEvent event) {
		ari.setSimuId(fieldIdTF.getText());
	}

	/**
	 * Skips the default background clear and paints straight through the off-screen buffer.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Sends the typed width to the selected barrier in metres and recomputes the barrier's area
	 * from the edge length its position selects.
	 */
	void widthTF_EnterHit(Event event) {
		DrawPanel p = (DrawPanel)getParent();
		DrawCanvas cv = p.drawCanvas;
		ErosionObject eo = cv.getSelectedItem();
		float len = 0.0f;

		if (eo instanceof WindBarrier) {
			if (((WindBarrier)eo).position == WindBarrier.TOP || ((WindBarrier)eo).position == WindBarrier.BOTTOM)
				len = new Float(Global.unitConvert(measurement, 0, xTF.getText(), xLabel.getText(), "m")).floatValue();
			else
				len = new Float(Global.unitConvert(measurement, 0, yTF.getText(), yLabel.getText(), "m")).floatValue();
		}

		float width = new Float(Global.unitConvert(measurement, 0, widthTF.getText(), widthLabel.getText(), "m")).floatValue();
		cv.setWindBarrierWidth(width);
		barrierAreaTF.setText(Global.formatValue((new Float(Global.unitConvert(0, measurement,
			len * width / 10000.0f , "ha", "ac"))).toString(), 2));
	}
	
	/**
	 * Handles a new x-length. Point 2's x becomes point 1's x plus the length in metres while
	 * point 2's y is kept, so point 1 x 50 with length 400 gives 450. The canvas width and region
	 * area follow, and the barrier area is recomputed only for a TOP or BOTTOM barrier, whose
	 * length is the x-length.
	 */
	void xTF_EnterHit(Event event) {
		DrawPanel p = (DrawPanel)getParent();
		DrawCanvas cv = p.drawCanvas;
		Float x = new Float(Global.unitConvert(measurement, 0, xTF.getText(), xLabel.getText(), "m"));
		String y = Global.unitConvert(measurement, 0, yTF.getText(), yLabel.getText(), "m");

		String temp1 = ari.getSimPoint1();
		String temp2 = ari.getSimPoint2();
		float x1 = new Float(temp1.substring(0, temp1.indexOf(' '))).floatValue();
		float x2 = x1 + x.floatValue();
		float y2 = new Float(temp2.substring(temp2.indexOf(' ') + 1)).floatValue();
		ari.setSimPoint2((new Float(x2)).toString() + " " + (new Float(y2)).toString());
		cv.setSubregionWidth(x.floatValue());
		float area = new Float(y).floatValue() * x.floatValue() / 10000.0f;
		areaTF.setText(Global.formatValue(Global.unitConvert(0, measurement, (new Float(area)).toString(), 
			"ha", areaLabel.getText()), 2));
		ErosionObject eo = cv.getSelectedItem();
		float len = 0.0f;

		if (eo instanceof WindBarrier) { //only for barriers at positions 1 and 2
			if (((WindBarrier)eo).position == WindBarrier.TOP || ((WindBarrier)eo).position == WindBarrier.BOTTOM) {
				float barLen = new Float(Global.unitConvert(measurement, 0, xTF.getText(), 
					xLabel.getText(), "m")).floatValue();
				float width = new Float(Global.unitConvert(measurement, 0, widthTF.getText(), widthLabel.getText(), "m")).floatValue();

				barrierAreaTF.setText(Global.formatValue((new Float(Global.unitConvert(0,
					measurement, width * x.floatValue() / 10000.0f , "ha", barrierAreaLabel.getText()))).toString(), 2));
			}
		}
	}

	/**
	 * Does the same for the y-length: point 2's y becomes point 1's y plus the length, and the
	 * canvas height and area follow. Only a barrier not at TOP or BOTTOM has its area recomputed.
	 */
	void yTF_EnterHit(Event event) {
		DrawPanel p = (DrawPanel)getParent();
		DrawCanvas cv = p.drawCanvas;
		String x = Global.unitConvert(measurement, 0, xTF.getText(), xLabel.getText(), "m");
		Float y = new Float(Global.unitConvert(measurement, 0, yTF.getText(), yLabel.getText(), "m"));

		String temp1 = ari.getSimPoint1();
		String temp2 = ari.getSimPoint2();
		float y1 = new Float(temp1.substring(temp1.indexOf(' ') + 1)).floatValue();
		float x2 = new Float(temp2.substring(0, temp2.indexOf(' '))).floatValue();
		float y2 = y1 + y.floatValue();
		ari.setSimPoint2((new Float(x2)).toString() + " " + (new Float(y2)).toString());
		cv.setSubregionHeight(y.floatValue());
		float area = new Float(x).floatValue() * y.floatValue() / 10000.0f;
		areaTF.setText(Global.formatValue(Global.unitConvert(0, measurement, (new Float(area)).toString(), 
			"ha", areaLabel.getText()), 2));
		ErosionObject eo = cv.getSelectedItem();
		float len = 0.0f;

		if (eo instanceof WindBarrier) { //only for barriers not at positions 1 and 2
			if (!(((WindBarrier)eo).position == WindBarrier.TOP || ((WindBarrier)eo).position == WindBarrier.BOTTOM)) {
				float barLen = new Float(Global.unitConvert(measurement, 0, yTF.getText(), 
					yLabel.getText(), "m")).floatValue();
				float width = new Float(Global.unitConvert(measurement, 0, widthTF.getText(), widthLabel.getText(), "m")).floatValue();

				barrierAreaTF.setText(Global.formatValue((new Float(Global.unitConvert(0,
					measurement, y.floatValue() * width / 10000.0f , "ha", barrierAreaLabel.getText()))).toString(), 2));
			} //end if
		}
	}

	/**
	 * Forwards choice selections to barrierChoice_ItemStateChanged, which applies the chosen type
	 * to the selected barrier.
	 */
	class ParametersSymItem implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();

			if (object == barrierChoice)
				barrierChoice_ItemStateChanged(event);
		}
	}

	/**
	 * Sends text changes in the name and field id fields to the handlers that copy them into ari.
	 */
	class ParametersSymText implements TextListener {

		public void textValueChanged(TextEvent event) {
			Object object = event.getSource();

			if (object == userNameTF)
				userNameTF_TextValueChanged(event);
			else if (object == fieldIdTF)
				fieldIdTF_TextValueChanged(event);
		}
	}

	/**
	 * One action listener shared by the three buttons and the porosity and height fields; it picks
	 * the handler by event source.
	 */
	class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == addBarrierButton)
				addBarrierButton_ActionPerformed(event);
			else if (object == noteButton)
				noteButton_ActionPerformed(event);
			else if (object == porosityTF)
				porosityTF_EnterHit(event);
			else if (object == heightTF)
				heightTF_EnterHit(event);
			else if (object == nextBarrierButton)
				nextBarrierButton_ActionPerformed(event);
		}
	}
}
