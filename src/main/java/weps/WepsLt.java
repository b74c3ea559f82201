package weps;

import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.util.StringTokenizer;

import symantec.itools.net.RelativeURL;

import weps.CSHelp.ContextHelp;
import weps.CSHelp.HelpWindow;

/**
 * The main window: a toolbar and menus over the management and soil strip, the site panel and the
 * field drawing, with the scale and the help line at the bottom. It owns the run file data and
 * hands it to every panel. The project being edited lives in the folder CUR+"default/"; Save
 * copies it into CUR+<project>/ and Open copies a project back into it.
 */
public class WepsLt extends Frame implements HelpTextSupport, PropertyChangeListener
{
	public WepsLt()
	{
		// The configuration and the main frame must exist before the panels are built: Location
		// reads the distance limit and DrawPanel registers its context help under the main frame.
		Global.configDialog = new ConfigDialog(this, true);
		Global.setMainFrame(this);
		Splash splash = new Splash(this);
		splash.setVisible(true);

		//{{INIT_CONTROLS
		setLayout(null);
		setBackground(Color.lightGray);
		setSize(756,473);
		setTitle("Wind Erosion Simulation");
		imageButton1 = toolButton("New", "Start a new project", "images/new.gif", 2);
		imageButton2 = toolButton("Open", "Open a saved project", "images/open.gif", 28);
		imageButton3 = toolButton("Save", "Save the project", "images/save.gif", 54);
		imageButton4 = toolButton("Select", "Select a drawn object", "images/select.gif", 90);
		imageButton5 = toolButton("Move", "Move the selected object", "images/move.gif", 116);
		imageButton6 = toolButton("Resize", "Resize the selected object", "images/resize.gif", 142);
		imageButton8 = toolButton("Rotate", "Rotate the simulation region", "images/rotate.gif", 168);
		imageButton9 = toolButton("Fit", "Fit the drawing to the window", "images/fit.gif", 194);
		imageButton10 = toolButton("Zoom in", "Enlarge the drawing", "images/zoomin.gif", 220);
		imageButton11 = toolButton("Zoom out", "Shrink the drawing", "images/zoomout.gif", 246);
		imageButton7 = toolButton("Remove", "Remove the selected wind barrier", "images/delete.gif", 272);
		imageButton7.setEnabled(false);
		imageButton12 = toolButton("Help", "Click here, then on a part of the window for its help", "images/help.gif", 308);
		simPanel = new SimPanel();
		add(simPanel);
		simPanel.setBounds(0,30,756,40);
		locationPanel = new Location();
		add(locationPanel);
		locationPanel.setBounds(0,70,175,319);
		drawPanel = new DrawPanel();
		drawPanel.setLayout(null);
		add(drawPanel);
		drawPanel.setBounds(177,70,579,319);
		statusPanel.setLayout(null);
		add(statusPanel);
		statusPanel.setBounds(0,391,756,22);
		label1.setText("Scale:");
		statusPanel.add(label1);
		label1.setBounds(2,1,40,20);
		scaleTF.setText("0.0");
		statusPanel.add(scaleTF);
		scaleTF.setBounds(44,1,60,20);
		label4.setText("m");
		statusPanel.add(label4);
		label4.setBounds(106,1,30,20);
		helpTF.setEditable(false);
		statusPanel.add(helpTF);
		helpTF.setBounds(140,1,616,20);
		ContextHelp.setHelp(this, locationPanel, "location_panel");
		ContextHelp.setHelp(this, simPanel, "sim_panel");
		//}}

		//{{INIT_MENUS
		menu1.add(newItem);
		menu1.add(openItem);
		menu1.add(saveItem);
		menu1.add(saveAsItem);
		menu1.addSeparator();
		menu1.add(exitItem);
		menuBar1.add(menu1);
		menu2.add(runItem);
		menuBar1.add(menu2);
		menu3.add(configItem);
		menu3.add(emailItem);
		menu3.add(commentItem);
		menuBar1.add(menu3);
		menu4.add(helpItem);
		menu4.add(contextHelpItem);
		menu4.addSeparator();
		menu4.add(aboutItem);
		menuBar1.add(menu4);
		setMenuBar(menuBar1);
		//}}

		//{{REGISTER_LISTENERS
		addWindowListener(new SymWindow(this));
		newItem.addActionListener(lSymAction);
		openItem.addActionListener(lSymAction);
		saveItem.addActionListener(lSymAction);
		saveAsItem.addActionListener(lSymAction);
		exitItem.addActionListener(lSymAction);
		runItem.addActionListener(lSymAction);
		configItem.addActionListener(lSymAction);
		emailItem.addActionListener(lSymAction);
		commentItem.addActionListener(lSymAction);
		helpItem.addActionListener(lSymAction);
		contextHelpItem.addActionListener(lSymAction);
		aboutItem.addActionListener(lSymAction);
		scaleTF.addActionListener(lSymAction);
		//}}

		startProject();
		Global.configDialog.addPropertyChangeListener(drawPanel);
		Global.configDialog.addPropertyChangeListener(locationPanel);
		Global.configDialog.addPropertyChangeListener(this);
		PropertyChangeEvent units = new PropertyChangeEvent(Global.configDialog, "measurement", null, new Integer(Global.configDialog.getMeasurement()));
		drawPanel.propertyChange(units);
		propertyChange(units);
		splash.dispose();
	}

	static public void main(String args[])
	{
		(new WepsLt()).setVisible(true);
	}

	/**
	 * An image button of the toolbar at x; the prompt shows below it.
	 */
	BarButton toolButton(String name, String help, String image, int x)
	{
		BarButton b = new BarButton(this, name, help, x, 29);
		try
		{
			b.setImageURL(RelativeURL.getURL(image));
			b.setShowFocus(false);
		}
		catch (MalformedURLException e) {}
		catch (PropertyVetoException e) {}
		add(b);
		b.setBounds(x,2,25,25);
		b.addActionListener(lSymAction);
		return b;
	}

	/**
	 * The components keep their design places below the insets, and the window grows by them. X11
	 * knows the insets (title and menu bar) only once the window is up, so this is done whenever
	 * they change. The strip, the drawing and the help line follow the window's size.
	 */
	public void doLayout()
	{
		if (drawPanel == null)
			return;
		Insets in = getInsets();
		if (in.top != shift.top || in.left != shift.left)
		{
			setSize(getSize().width + in.left + in.right - shift.left - shift.right, getSize().height + in.top + in.bottom - shift.top - shift.bottom);
			Component components[] = getComponents();
			for (int i = 0; i < components.length; i++)
				components[i].setLocation(components[i].getX() + in.left - shift.left, components[i].getY() + in.top - shift.top);
			shift = in;
		}
		int w = getSize().width - in.left - in.right;
		int h = getSize().height - in.top - in.bottom;
		simPanel.setSize(w, 40);
		drawPanel.setSize(w - 177, h - 94);
		statusPanel.setBounds(in.left, in.top + h - 22, w, 22);
		helpTF.setSize(w - 140, 20);
	}

	/**
	 * A fresh run file with its defaults, the site at the first county of the state shown, an
	 * empty field of the default size.
	 */
	void startProject()
	{
		runFileData = new RunFileData(this);
		drawPanel.hookup(runFileData);
		simPanel.hookup(runFileData);
		locationPanel.hookup(runFileData);
		if (locationPanel.stateChoice.getItemCount() == 0)
			locationPanel.initial();
		else
			locationPanel.stateChoice_ItemStateChanged(null);
		drawPanel.initial();
		drawPanel.addComponent("Sim. region", null, 10f, 1500f, 1500f);
		showRunFileData();
	}

	/**
	 * Brings a run file just read into every panel: site and stations, field, barriers and angle,
	 * management, soil and the parameter fields. RunFileData.readRunFile calls it.
	 */
	public void runFileDataChange()
	{
		String site = runFileData.getSiteLocation();
		locationPanel.setState(site.substring(site.lastIndexOf(',') + 1));
		locationPanel.setPosition(site.substring(0, site.lastIndexOf(',')), runFileData.getLongitude(), runFileData.getLatitude(), true);
		runFileData.setSiteLocation(site);

		// The region is placed at sim point 1, so each barrier's first point tells its side.
		StringTokenizer p1 = new StringTokenizer(runFileData.getSimPoint1());
		StringTokenizer p2 = new StringTokenizer(runFileData.getSimPoint2());
		StringTokenizer sc = new StringTokenizer(runFileData.getScales());
		float x = Float.parseFloat(p1.nextToken()), y = Float.parseFloat(p1.nextToken());
		float w = Float.parseFloat(p2.nextToken()) - x, h = Float.parseFloat(p2.nextToken()) - y;
		float scale = Float.parseFloat(sc.nextToken());
		float barScale = Float.parseFloat(sc.nextToken());
		int angle = Integer.parseInt(runFileData.getRegionAngle());
		int n = Integer.parseInt(runFileData.getBarrierNo());
		String[] bar = new String[6 * n];
		for (int i = 0; i < bar.length; i++)
			bar[i] = runFileData.getString(33 + i);
		setFromRunFileData = true;
		drawPanel.initial();
		drawPanel.addComponent("Sim. region", new Rectangle((int) x, (int) y, (int) (w / scale), (int) (h / scale)), scale, w, h);
		WindBarrier.currScale = barScale;
		for (int i = 0; i < n; i++)
		{
			StringTokenizer b = new StringTokenizer(bar[6 * i]);
			drawPanel.addComponent("Wind barriers", new Rectangle((int) Float.parseFloat(b.nextToken()), (int) Float.parseFloat(b.nextToken()), 0, 0), barScale, 1f, 1f);
			// Leaving DRAWPATTERN puts the barrier down.
			drawPanel.drawCanvas.setState(State.SELECT);
			drawPanel.setLastWBParameters(Float.parseFloat(bar[6 * i + 4]), bar[6 * i + 2], Float.parseFloat(bar[6 * i + 3]), Float.parseFloat(bar[6 * i + 5]));
		}
		drawPanel.parameterPanel.addBarrierButton.setEnabled(n < 4);
		drawPanel.setOrientation(angle);
		setFromRunFileData = false;
		showRunFileData();
	}

	/**
	 * Management, soil, client, field ID, rotation cycles and notes from the run file data; the
	 * project then counts as unchanged.
	 */
	void showRunFileData()
	{
		String man = runFileData.getManageFile();
		simPanel.setManagement(man.substring(0, man.lastIndexOf('.')));
		simPanel.currSoilPath = null;
		simPanel.setSoil(runFileData.getInitFieldCondition());
		Parameters p = drawPanel.parameterPanel;
		p.setUserName(runFileData.getUserName());
		p.setFieldId(runFileData.getSimuId());
		String end = runFileData.getEndDate();
		p.setSimOption(false, "" + Integer.parseInt(end.substring(end.lastIndexOf(' ') + 1)) / runFileData.getRotationYears());
		p.nd = null;
		Global.setDataChanged(false);
	}

	void newProject()
	{
		String cur = Global.getCurrentDir();
		Global.setCurrentProject("default");
		Global.deleteDir(cur + "default");
		new File(cur + "default").mkdirs();
		drawPanel.release(runFileData);
		simPanel.release(runFileData);
		locationPanel.release(runFileData);
		startProject();
	}

	void openProject()
	{
		FileDialog fd = new FileDialog(this, "Open a project's run file", FileDialog.LOAD);
		fd.setDirectory(new File(Global.getCurrentDir()).getAbsolutePath());
		fd.setFile("weps.run");
		fd.setVisible(true);
		if (fd.getFile() != null)
			openProject(new File(fd.getDirectory()).getName());
	}

	/**
	 * Copies the project's folder into the working folder and reads its run file.
	 */
	void openProject(String name)
	{
		String cur = Global.getCurrentDir();
		Global.setCurrentProject(name);
		if (!name.equals("default"))
		{
			Global.deleteDir(cur + "default");
			new File(cur + "default").mkdirs();
			Global.copyDir(cur + name, cur + "default");
		}
		runFileData.readRunFile(cur + "default/weps.run");
	}

	/**
	 * Changed data is offered for saving first.
	 */
	void askSave()
	{
		if (Global.isDataChanged())
		{
			SaveDialog dlg = new SaveDialog(this, "Save?", true);
			dlg.show();
			if (dlg.isYes())
				saveProject(false);
		}
	}

	/**
	 * Save As, and Save of a project without a name, ask for the name first.
	 */
	void saveProject(boolean askName)
	{
		if (askName || Global.getCurrentProject().equals("default"))
		{
			SaveProjectDialog sd = new SaveProjectDialog(this, true);
			sd.setVisible(true);
			if (sd.getProjectName() == null || sd.getProjectName().length() == 0)
				return;
			Global.setCurrentProject(sd.getProjectName());
		}
		writeProject();
	}

	/**
	 * Writes the run file, copies the working folder into the project's, saves the notes and
	 * records the project in "Project Names".
	 */
	void writeProject()
	{
		String cur = Global.getCurrentDir();
		String prj = Global.getCurrentProject();
		runFileData.writeRunFile();
		if (!prj.equals("default"))
			Global.copyDir(cur + "default", cur + prj);
		if (drawPanel.parameterPanel.nd != null)
			drawPanel.parameterPanel.nd.saveNotes();
		try
		{
			new File(cur + "../Project Names").mkdirs();
			PrintWriter out = new PrintWriter(new FileWriter(cur + "../Project Names/" + prj + ".prj"));
			out.println(cur + prj + "/");
			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Global.setDataChanged(false);
	}

	/**
	 * Writes the run file and starts the model with its progress window, one prompt per simulated
	 * year; the output window follows when the model is done.
	 */
	void runModel()
	{
		runFileData.writeRunFile();
		String end = runFileData.getEndDate();
		String[] prompt = new String[Integer.parseInt(end.substring(end.lastIndexOf(' ') + 1)) + 1];
		for (int i = 1; i < prompt.length; i++)
			prompt[i] = "Simulating year " + i + " of " + (prompt.length - 1);
		RunWindow rw = new RunWindow();
		RunProgram rp = new RunProgram(rw, prompt, prompt);
		rw.setRunProgram(rp);
		rw.setVisible(true);
		rw.start();
		rp.start();
	}

	public void Exit()
	{
		askSave();
		setVisible(false);
		dispose();
		System.exit(0);
	}

	public void setHelp(String text)
	{
		helpTF.setText(text);
	}

	/**
	 * Keeps the unit of the scale field with the configuration.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("measurement"))
		{
			measurement = ((Integer) evt.getNewValue()).intValue();
			label4.setText(measurement == 1 ? "ft" : "m");
			scaleTF.setText(Global.formatValue(Global.unitConvert(0, measurement, drawPanel.getScale(), "m", label4.getText()), 2));
		}
	}

	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final WepsLt owner;

		SymWindow(WepsLt owner)
		{
			this.owner = owner;
		}

		public void windowClosing(WindowEvent event)
		{
			if (event.getSource() == owner)
				new QuitDialog(owner, true).show();
		}
	}

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			DrawCanvas canvas = drawPanel.drawCanvas;
			if (object == newItem || object == imageButton1)
			{
				askSave();
				newProject();
			}
			else if (object == openItem || object == imageButton2)
			{
				askSave();
				openProject();
			}
			else if (object == saveItem || object == imageButton3)
				saveProject(false);
			else if (object == saveAsItem)
				saveProject(true);
			else if (object == runItem)
				runModel();
			else if (object == exitItem)
				new QuitDialog(WepsLt.this, true).show();
			else if (object == imageButton4)
				canvas.setState(State.SELECT);
			else if (object == imageButton5)
				canvas.setState(State.MOVE);
			else if (object == imageButton6)
				canvas.setState(State.RESIZE);
			else if (object == imageButton8)
				canvas.setState(State.ROTATE);
			else if (object == imageButton9)
				canvas.fitDraw();
			else if (object == imageButton10)
				canvas.zoomDraw(0.5f);
			else if (object == imageButton11)
				canvas.zoomDraw(2f);
			else if (object == imageButton7)
				drawPanel.removeComponent();
			else if (object == scaleTF)
				drawPanel.setScale(Float.parseFloat(Global.unitConvert(measurement, 0, scaleTF.getText(), label4.getText(), "m")));
			else if (object == configItem)
				Global.configDialog.setVisible(true);
			else if (object == emailItem)
				new EmailSettingsDialog(WepsLt.this, true).setVisible(true);
			else if (object == commentItem)
			{
				ReportBugDialog rd = new ReportBugDialog(WepsLt.this, true, false);
				rd.setMessage("Comments on current project", "Please write your comments regarding the program and the current project in particular in the space provided below.  Click the OK button to send the email message to the developers.");
				rd.setVisible(true);
			}
			else if (object == helpItem)
			{
				if (HelpWindow.ch == null)
					HelpWindow.ch = new ContextHelp();
				ContextHelp.showHelp("top");
			}
			else if (object == contextHelpItem || object == imageButton12)
			{
				imageButton12.removePrompt();
				new HelpWindow(WepsLt.this).initHelpWindow();
			}
			else if (object == aboutItem)
				new WepsAboutDialog(WepsLt.this, true).show();
		}
	}

	SymAction lSymAction = new SymAction();
	Insets shift = new Insets(0, 0, 0, 0);

	//{{DECLARE_CONTROLS
	BarButton imageButton1;
	BarButton imageButton2;
	BarButton imageButton3;
	BarButton imageButton4;
	BarButton imageButton5;
	BarButton imageButton6;
	/**
	 * Removes the selected wind barrier; DrawCanvas enables it only while a barrier is selected.
	 */
	BarButton imageButton7;
	BarButton imageButton8;
	BarButton imageButton9;
	BarButton imageButton10;
	BarButton imageButton11;
	BarButton imageButton12;
	SimPanel simPanel;
	Location locationPanel;
	DrawPanel drawPanel;
	Panel statusPanel = new Panel();
	Label label1 = new Label();
	TextField scaleTF = new TextField();
	/**
	 * Unit of scaleTF, "m" or "ft".
	 */
	Label label4 = new Label();
	TextField helpTF = new TextField();
	//}}

	//{{DECLARE_MENUS
	MenuBar menuBar1 = new MenuBar();
	Menu menu1 = new Menu("File");
	MenuItem newItem = new MenuItem("New");
	MenuItem openItem = new MenuItem("Open...");
	MenuItem saveItem = new MenuItem("Save");
	MenuItem saveAsItem = new MenuItem("Save As...");
	MenuItem exitItem = new MenuItem("Exit");
	Menu menu2 = new Menu("Run");
	MenuItem runItem = new MenuItem("Run");
	Menu menu3 = new Menu("Tools");
	MenuItem configItem = new MenuItem("Configuration...");
	MenuItem emailItem = new MenuItem("E-mail settings...");
	MenuItem commentItem = new MenuItem("Send a comment...");
	Menu menu4 = new Menu("Help");
	MenuItem helpItem = new MenuItem("Help topics...");
	MenuItem contextHelpItem = new MenuItem("Context help");
	MenuItem aboutItem = new MenuItem("About...");
	//}}

	public RunFileData runFileData;
	/**
	 * The output window's "Project Summary", made by the first output window.
	 */
	InputFrame inputFrame;
	/**
	 * 0 metric, 1 English, as in the configuration.
	 */
	int measurement = 0;
	/**
	 * True while a loaded run file is being drawn.
	 */
	boolean setFromRunFileData = false;
}
