/*
 * The constructor calls readConfig before building the controls, because the number of group
 * checkboxes comes from the groups it reads. setVisible(true) copies the fields into the controls.
 * OK reads the controls back into the fields, fires the changes and writes the file. Cancel and
 * closing the window only hide the dialog, and the next show refills the controls, so edits made
 * before a cancel are lost. hideGroups is shared by readConfig, OK, setVisible, getOutputTabs and
 * writeConfig.
 */
package weps;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import symantec.itools.awt.TabPanel;

/**
 * Program configuration: the unit system, the station distance limit and which column groups (as
 * tabs) and row groups of cfg/output.cfg the output window shows. The settings and the e-mail settings of Global
 * are kept in cfg/weps.cfg, read when the dialog is built. OK fires "measurement" (an Integer, 0
 * metric, 1 English) and "map" (the distance limit) to the listeners when they change.
 */
public class ConfigDialog extends Dialog
{
	/**
	 * Listeners get events with this dialog as their source.
	 */
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);
	static final String configFile = "cfg/weps.cfg";

	int measurement = 0;
	/**
	 * The default stays unless cfg/weps.cfg is read; that file also falls back to 200 when it has
	 * no distancelimit key.
	 */
	double distanceLimit = 200;
	/**
	 * The column groups, then the row groups.
	 */
	String[] groups;
	/**
	 * Number of column groups at the front of groups. getOutputTabs looks only below this index,
	 * so row groups never become tabs; with 3 column and 2 row groups, groups has 5 entries and
	 * this is 3.
	 */
	int columnGroups;
	/**
	 * Names of unchecked groups, matched with equals. Names no longer in cfg/output.cfg stay here
	 * until OK rebuilds the list.
	 */
	Vector hideGroups = new Vector();

	boolean fComponentsAdjusted = false;
	Button OKButton = new Button();
	Button cancelButton = new Button();
	TabPanel propertyTP = new TabPanel();
	Panel panel1 = new Panel();
	Panel panel2 = new Panel();
	Panel panel3 = new Panel();
	CheckboxGroup unitGroup = new CheckboxGroup();
	Checkbox metricCB = new Checkbox("Metric (m, ha, km)", unitGroup, true);
	Checkbox englishCB = new Checkbox("English (ft, ac, mile)", unitGroup, false);
	Label label1 = new Label();
	TextField distanceTF = new TextField();
	Label label2 = new Label();
	Checkbox[] groupCB;

	public ConfigDialog(Frame parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
	}

	public ConfigDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		readConfig();
		setLayout(null);
		// 491x341 is the content size; addNotify adds the insets.
		setSize(491,341);
		setVisible(false);
		OKButton.setLabel("OK");
		add(OKButton);
		OKButton.setBackground(Color.lightGray);
		OKButton.setBounds(101,301,73,25);
		cancelButton.setLabel("Cancel");
		add(cancelButton);
		cancelButton.setBackground(Color.lightGray);
		cancelButton.setBounds(312,301,73,25);
		try
		{
			propertyTP.setPanelLabels(new String[] {"Units", "Stations", "Output"});
		}
		catch (PropertyVetoException e)
		{}
		add(propertyTP);
		propertyTP.setBounds(10,10,470,283);
		panel1.setLayout(null);
		propertyTP.add(panel1);
		panel1.setBounds(12,33,446,239);
		panel1.add(metricCB);
		metricCB.setBounds(24,60,250,22);
		panel1.add(englishCB);
		englishCB.setBounds(24,90,250,22);
		panel2.setLayout(null);
		propertyTP.add(panel2);
		panel2.setBounds(12,33,446,239);
		label1.setText("Largest distance of a listed station (km):");
		panel2.add(label1);
		label1.setBounds(24,60,260,22);
		panel2.add(distanceTF);
		distanceTF.setBounds(290,60,80,22);
		panel3.setLayout(null);
		propertyTP.add(panel3);
		panel3.setBounds(12,33,446,239);
		label2.setText("Output tabs and rows shown:");
		panel3.add(label2);
		label2.setBounds(24,10,260,22);
		// Needs groups, which readConfig has already filled; an empty groups array leaves the
		// Output tab without checkboxes.
		groupCB = new Checkbox[groups.length];
		for (int i = 0; i < groups.length; i++)
		{
			groupCB[i] = new Checkbox(groups[i]);
			panel3.add(groupCB[i]);
			// Group i sits at y 36+24i, so the third (i 2) is at 84.
			groupCB[i].setBounds(24,36+24*i,400,22);
		}
		try
		{
			propertyTP.setCurrentPanelNdx(0);
		}
		catch (PropertyVetoException e)
		{}

		setTitle("Configuration");

		addWindowListener(new SymWindow(this));

		SymAction lSymAction = new SymAction();
		OKButton.addActionListener(lSymAction);
		cancelButton.addActionListener(lSymAction);
	}

	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final ConfigDialog owner;

		SymWindow(ConfigDialog inOwner)
		{
			super();
			owner = inOwner;
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			// Closing the window works like Cancel.
			if (event.getSource() == owner)
				owner.cancelButton_ActionPerformed(null);
		}
	}

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == OKButton)
				OKButton_ActionPerformed(event);
			else if (object == cancelButton)
				cancelButton_ActionPerformed(event);
		}
	}

	/**
	 * Takes the settings from the controls, tells the listeners what changed and saves them. A
	 * distance that is not a number keeps the old limit.
	 */
	void OKButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		// The old values are kept so that events fire only for real changes.
		int oldMeasurement = measurement;
		double oldLimit = distanceLimit;
		measurement = englishCB.getState() ? 1 : 0;
		try
		{
			// The text is trimmed first, so " 150 " gives 150.0.
			distanceLimit = Double.valueOf(distanceTF.getText().trim()).doubleValue();
		}
		catch (NumberFormatException e)
		{}
		// Rebuilt only from the checkboxes, so stale names are dropped here.
		hideGroups = new Vector();
		for (int i = 0; i < groups.length; i++)
			if (!groupCB[i].getState())
				hideGroups.addElement(groups[i]);
		if (measurement != oldMeasurement)
			changes.firePropertyChange("measurement", new Integer(oldMeasurement), new Integer(measurement));
		// Going from 200 to 150 fires "map" with 200.0 and 150.0.
		if (distanceLimit != oldLimit)
			changes.firePropertyChange("map", new Double(oldLimit), new Double(distanceLimit));
		// The file is written even when nothing changed.
		writeConfig();
		setVisible(false);
	}

	void cancelButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		setVisible(false);
	}

	/**
	 * Same one-time inset adjustment as McrewConfigDialog.
	 */
	public void addNotify()
	{
		Dimension size = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		// With insets of 4 left and right, 23 top and 4 bottom, 491x341 becomes 499x368.
		setSize(insets().left + insets().right + size.width, insets().top + insets().bottom + size.height);

		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		changes.removePropertyChangeListener(l);
	}

	/**
	 * 0 metric, 1 English.
	 */
	public int getMeasurement()
	{
		return measurement;
	}

	/**
	 * Stations farther than this many km from the site are not listed.
	 */
	public double getDistanceLimit()
	{
		return distanceLimit;
	}

	/**
	 * The column groups shown as output tabs, in the order of cfg/output.cfg.
	 */
	public String[] getOutputTabs()
	{
		// With groups {A, B, C, R1}, columnGroups 3 and B hidden, the result is {A, C}.
		Vector tabs = new Vector();
		for (int i = 0; i < columnGroups; i++)
			if (!hideGroups.contains(groups[i]))
				tabs.addElement(groups[i]);
		String[] ret = new String[tabs.size()];
		tabs.copyInto(ret);
		return ret;
	}

	public Vector getHideGroups()
	{
		// Returns the field itself. OK replaces it with a new Vector, so a reference taken earlier
		// keeps the old names.
		return hideGroups;
	}

	/**
	 * Reads the group names (the text before the first ';' of each group.columngroupN in
	 * cfg/output.cfg) and the saved settings. Missing files leave the defaults.
	 */
	void readConfig()
	{
		Properties p = new Properties();
		Vector names = new Vector();
		try
		{
			// If the file is missing or unreadable, p stays empty, so there are no groups.
			p.load(new FileInputStream("cfg/output.cfg"));
		}
		catch (Exception e)
		{}
		String g;
		// Keys must be numbered from 1 without gaps: the scan stops at the first missing number. A
		// value "Soil;..." gives the name "Soil".
		for (int i = 1; (g = p.getProperty("columngroup" + i)) != null; i++)
			names.addElement(g.substring(0, g.indexOf(';')));
		columnGroups = names.size();
		// Row groups are appended after the column groups, so columnGroups marks where they begin.
		for (int i = 1; (g = p.getProperty("rowgroup" + i)) != null; i++)
			names.addElement(g.substring(0, g.indexOf(';')));
		groups = new String[names.size()];
		names.copyInto(groups);

		p = new Properties();
		try
		{
			p.load(new FileInputStream(configFile));
		}
		catch (Exception e)
		{
			// Returning here leaves the unit, the limit, hideGroups and the Global e-mail fields
			// as they were.
			return;
		}
		measurement = Integer.parseInt(p.getProperty("measurement", "0"));
		distanceLimit = Double.valueOf(p.getProperty("distancelimit", "200")).doubleValue();
		// The value is split on ';', and StringTokenizer skips empty tokens, so "Soil;Wind;" gives
		// two names.
		StringTokenizer st = new StringTokenizer(p.getProperty("hidegroups", ""), ";");
		while (st.hasMoreTokens())
			hideGroups.addElement(st.nextToken());
		// A missing smtphost keeps Global's current host, while the three addresses are set to ""
		// when missing.
		Global.SMTP_host = p.getProperty("smtphost", Global.SMTP_host);
		Global.Dest_email = p.getProperty("destemail", "");
		Global.Dest_bug_email = p.getProperty("destbugemail", "");
		Global.senderemail = p.getProperty("senderemail", "");
	}

	/**
	 * Saves the settings and the e-mail settings of Global to cfg/weps.cfg.
	 */
	public void writeConfig()
	{
		Properties p = new Properties();
		// "" + distanceLimit writes text such as "200.0", which readConfig reads back with
		// Double.valueOf.
		p.setProperty("measurement", "" + measurement);
		p.setProperty("distancelimit", "" + distanceLimit);
		String hide = "";
		for (int i = 0; i < hideGroups.size(); i++)
			hide += hideGroups.elementAt(i) + ";";
		p.setProperty("hidegroups", hide);
		p.setProperty("smtphost", Global.SMTP_host);
		p.setProperty("destemail", Global.Dest_email);
		p.setProperty("destbugemail", Global.Dest_bug_email);
		p.setProperty("senderemail", Global.senderemail);
		try
		{
			// The parent of the relative path is "cfg" under the working directory; mkdirs creates
			// it if it is missing.
			new File(configFile).getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(configFile);
			p.store(out, "Configuration");
			out.close();
		}
		catch (Exception e)
		{
			// A failed write is only printed, and OK still hides the dialog.
			e.printStackTrace();
		}
	}

	/**
	 * Shown with the current settings, centred on the parent.
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			// The controls are refilled from the fields on each show, which discards edits left by
			// Cancel.
			unitGroup.setSelectedCheckbox(measurement == 1 ? englishCB : metricCB);
			distanceTF.setText("" + distanceLimit);
			for (int i = 0; i < groups.length; i++)
				groupCB[i].setState(!hideGroups.contains(groups[i]));
			Rectangle r = getParent().getBounds();
			Rectangle r1 = getBounds();

			// A parent at x 0 with width 1000 puts a 499-wide dialog at x 250, since integer
			// division rounds 501/2 down.
			setLocation(r.x + (r.width - r1.width)/ 2, r.y + (r.height - r1.height)/2);
		}
		super.setVisible(b);
	}
}
