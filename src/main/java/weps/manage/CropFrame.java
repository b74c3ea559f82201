/*
 * Shows a modal dialog of crop parameters and residue amounts for the current management
 * operation, and writes the chosen crop name back to the shared management data. The constructor
 * places every component by absolute position on seven tab pages and fills the crop list with the
 * names found in db\crop.db. Each call to show() sets the mode from the op_code parameter. With
 * "00", only pages 7 and 6 appear, bound to process "50" of group "03", and the crop list is
 * locked. Otherwise pages 1 to 6 show read-only crop values from process "51". Picking a crop
 * refills the read-only fields from WepsGroup.crop; OK stores the choice and, in the "00" mode,
 * the eight residue entries, while Cancel or closing only hides the dialog.
 */
package weps.manage;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The components used here are declared as fields below the constructor, but Java runs field
 * initialisers before the constructor body, so every label, field and panel already exists when
 * the body starts placing them.
 */
public class CropFrame extends Dialog {

	/**
	 * Shared management data: read for gcropname, op_code and the current operation, and written
	 * with the selected crop name when OK is pressed.
	 */
	WepsManageData md;
	/**
	 * Maps each crop name read from db\crop.db to the first token of the line after it; only the
	 * keys are used, to fill choice1.
	 */
	Hashtable crop;
	/**
	 * Mode flag, false until show() first runs; show() sets it from op_code before every
	 * resetAll(), and it picks process "50", pages 7 and 6 and a disabled crop list when true.
	 */
	boolean isInit=false;

	public CropFrame(Frame parent,WepsManageData md) {
		// Because the dialog is modal, the super.show() call in show() blocks its caller until OK,
		// Cancel or the close box hides the dialog again.
		super(parent,true);		// modal
		this.md=md;
		// With no layout manager every component is placed by the setBounds calls below, in pixels
		// relative to its parent; addNotify later shifts the top-level ones down and right by the
		// window insets.
		setLayout(null);
		setBackground(Color.lightGray);
		// This is the usable area; addNotify grows the window by the insets so the frame borders
		// do not cover the buttons at y 401.
		setSize(508,436);
		setVisible(false);
		// Heading for choice1, which holds the crop names loaded at the end of the constructor.
		label16.setText("Crop Name:");
		add(label16);
		label16.setFont(new Font("Dialog", Font.ITALIC, 12));
		label16.setBounds(82,44,100,20);
		add(choice1);
		choice1.setBounds(225,39,201,25);
		button1.setLabel("OK");
		add(button1);
		button1.setBounds(176,401,68,22);
		button2.setLabel("Cancel");
		add(button2);
		button2.setBounds(263,401,68,22);
		// Centred title above the tab panel; the window title itself is set to "Crop Residue" at
		// the end of the constructor.
		label1.setText("Crop Parameters");
		label1.setAlignment(java.awt.Label.CENTER);
		add(label1);
		label1.setFont(new Font("Dialog", Font.BOLD, 14));
		label1.setBounds(151,6,205,20);
		try {
			// One label per page added below, seven in all; resetAll later replaces this set with
			// labels matching the pages of the current mode.
			tabPanel1.setPanelLabels(new String[] {"1", "2", "3", "4", "5", "6", "7"});
		}
		catch (java.beans.PropertyVetoException e) {}
		add(tabPanel1);
		// The tab panel fills the space between the crop list and the buttons; each page inside it
		// uses the same 457 by 279 bounds relative to the tab panel.
		tabPanel1.setBounds(9,68,481,323);
		// Page 1 holds crop identity and nutrient cycling values; like every field on pages 1 to 6
		// its text fields are read-only, filled by resetAll or a crop change and never read back.
		panel1.setLayout(null);
		tabPanel1.add(panel1);
		panel1.setBounds(12,33,457,279);
		label4.setText("Crop id number:");
		panel1.add(label4);
		label4.setFont(new Font("Dialog", Font.ITALIC, 12));
		label4.setBounds(8,29,260,19);
		textField1.setEditable(false);
		panel1.add(textField1);
		textField1.setBounds(269,23,100,25);
		label8.setText("Crop category:");
		panel1.add(label8);
		label8.setFont(new Font("Dialog", Font.ITALIC, 12));
		label8.setBounds(8,59,260,19);
		textField2.setEditable(false);
		panel1.add(textField2);
		textField2.setBounds(269,53,100,25);
		label10.setText("Nitrogen cycling parameter 1:");
		panel1.add(label10);
		label10.setFont(new Font("Dialog", Font.ITALIC, 12));
		label10.setBounds(8,89,260,19);
		textField3.setEditable(false);
		panel1.add(textField3);
		textField3.setBounds(269,83,100,25);
		label12.setText("Nitrogen cycling parameter 2:");
		panel1.add(label12);
		label12.setFont(new Font("Dialog", Font.ITALIC, 12));
		label12.setBounds(8,119,260,19);
		textField4.setEditable(false);
		panel1.add(textField4);
		textField4.setBounds(269,113,100,25);
		// Unit labels sit at x 389, right of the 100 pixel wide field, with the same y as the
		// row's caption so they line up with the text rather than the field border.
		label13.setText("mm");
		panel1.add(label13);
		label13.setFont(new Font("Dialog", Font.ITALIC, 12));
		label13.setBounds(389,119,45,19);
		label14.setText("Nitrogen cycling parameter 3:");
		panel1.add(label14);
		label14.setFont(new Font("Dialog", Font.ITALIC, 12));
		label14.setBounds(8,149,260,19);
		textField5.setEditable(false);
		panel1.add(textField5);
		textField5.setBounds(269,143,100,25);
		label17.setText("Phosporous cycling parameter 1:");
		panel1.add(label17);
		label17.setFont(new Font("Dialog", Font.ITALIC, 12));
		label17.setBounds(8,179,260,19);
		textField6.setEditable(false);
		panel1.add(textField6);
		textField6.setBounds(269,173,100,25);
		label18.setText("mm");
		panel1.add(label18);
		label18.setFont(new Font("Dialog", Font.ITALIC, 12));
		label18.setBounds(389,179,45,19);
		label9.setText("kg/m");
		panel1.add(label9);
		label9.setFont(new Font("Dialog", Font.ITALIC, 12));
		label9.setBounds(389,59,30,19);
		label11.setText("kg/m");
		panel1.add(label11);
		label11.setFont(new Font("Dialog", Font.ITALIC, 12));
		label11.setBounds(389,89,30,19);
		label15.setText("kg/m");
		panel1.add(label15);
		label15.setFont(new Font("Dialog", Font.ITALIC, 12));
		label15.setBounds(389,149,30,19);
		label2.setText("Phosporous cycling parameter 2:");
		panel1.add(label2);
		label2.setFont(new Font("Dialog", Font.ITALIC, 12));
		label2.setBounds(8,209,260,19);
		textField7.setEditable(false);
		panel1.add(textField7);
		textField7.setBounds(269,203,100,25);
		label3.setText("kg/m");
		panel1.add(label3);
		label3.setFont(new Font("Dialog", Font.ITALIC, 12));
		label3.setBounds(389,209,30,19);
		label5.setText("mm");
		panel1.add(label5);
		label5.setFont(new Font("Dialog", Font.ITALIC, 12));
		label5.setBounds(389,239,45,19);
		textField8.setEditable(false);
		panel1.add(textField8);
		textField8.setBounds(269,233,100,25);
		label6.setText("Phosporous cycling parameter 3:");
		panel1.add(label6);
		label6.setFont(new Font("Dialog", Font.ITALIC, 12));
		label6.setBounds(8,239,260,19);
		// Pages 2 to 7 start hidden; the tab panel shows the selected page, and
		// setCurrentPanelNdx(0) later selects page 1 at startup.
		panel2.setLayout(null);
		tabPanel1.add(panel2);
		panel2.setBounds(12,33,457,279);
		panel2.setVisible(false);
		label19.setText("Light extinction coefficient:");
		panel2.add(label19);
		label19.setFont(new Font("Dialog", Font.ITALIC, 12));
		label19.setBounds(8,29,260,19);
		textField9.setEditable(false);
		panel2.add(textField9);
		textField9.setBounds(269,24,100,25);
		label20.setText("kg/m");
		panel2.add(label20);
		label20.setFont(new Font("Dialog", Font.ITALIC, 12));
		label20.setBounds(389,30,30,19);
		label21.setText("Crop harvest index:");
		panel2.add(label21);
		label21.setFont(new Font("Dialog", Font.ITALIC, 12));
		label21.setBounds(8,59,260,19);
		textField10.setEditable(false);
		panel2.add(textField10);
		textField10.setBounds(269,54,100,25);
		label22.setText("Heat unit index at senescence:");
		panel2.add(label22);
		label22.setFont(new Font("Dialog", Font.ITALIC, 12));
		label22.setBounds(8,89,260,19);
		textField11.setEditable(false);
		panel2.add(textField11);
		textField11.setBounds(269,84,100,25);
		label23.setText("Maximum crop height:");
		panel2.add(label23);
		label23.setFont(new Font("Dialog", Font.ITALIC, 12));
		label23.setBounds(8,119,260,19);
		textField12.setEditable(false);
		panel2.add(textField12);
		textField12.setBounds(269,114,100,25);
		label24.setText("m");
		panel2.add(label24);
		label24.setFont(new Font("Dialog", Font.ITALIC, 12));
		label24.setBounds(389,120,45,19);
		label25.setText("Minimum crop height:");
		panel2.add(label25);
		label25.setFont(new Font("Dialog", Font.ITALIC, 12));
		label25.setBounds(8,149,260,19);
		textField13.setEditable(false);
		panel2.add(textField13);
		textField13.setBounds(269,144,100,25);
		label26.setText("Min. temperature for plant growth:");
		panel2.add(label26);
		label26.setFont(new Font("Dialog", Font.ITALIC, 12));
		label26.setBounds(8,179,260,19);
		textField14.setEditable(false);
		panel2.add(textField14);
		textField14.setBounds(269,174,100,25);
		label27.setText("deg C");
		panel2.add(label27);
		label27.setFont(new Font("Dialog", Font.ITALIC, 12));
		label27.setBounds(389,180,45,19);
		label28.setText("kg/m");
		panel2.add(label28);
		label28.setFont(new Font("Dialog", Font.ITALIC, 12));
		label28.setBounds(389,60,30,19);
		label29.setText("deg C day");
		panel2.add(label29);
		label29.setFont(new Font("Dialog", Font.ITALIC, 12));
		label29.setBounds(389,90,60,19);
		label30.setText("m");
		panel2.add(label30);
		label30.setFont(new Font("Dialog", Font.ITALIC, 12));
		label30.setBounds(389,150,30,19);
		label31.setText("Optimal temp. for plant growth:");
		panel2.add(label31);
		label31.setFont(new Font("Dialog", Font.ITALIC, 12));
		label31.setBounds(8,209,260,19);
		textField15.setEditable(false);
		panel2.add(textField15);
		textField15.setBounds(269,204,100,25);
		label32.setText("deg C");
		panel2.add(label32);
		label32.setFont(new Font("Dialog", Font.ITALIC, 12));
		label32.setBounds(389,210,45,19);
		label33.setText("%");
		panel2.add(label33);
		label33.setFont(new Font("Dialog", Font.ITALIC, 12));
		label33.setBounds(389,240,45,19);
		textField16.setEditable(false);
		panel2.add(textField16);
		textField16.setBounds(269,234,100,25);
		label34.setText("Moisture content of economic yield:");
		panel2.add(label34);
		label34.setFont(new Font("Dialog", Font.ITALIC, 12));
		label34.setBounds(8,239,260,19);
		// Page 3 holds the x and y coordinates of two points each on the frost damage curve and
		// the biomass conversion efficiency curve.
		panel3.setLayout(null);
		tabPanel1.add(panel3);
		panel3.setBounds(12,33,457,279);
		panel3.setVisible(false);
		label35.setText("x coordinate for 1st pt on frost damage curve:");
		panel3.add(label35);
		label35.setFont(new Font("Dialog", Font.ITALIC, 12));
		label35.setBounds(8,29,260,19);
		textField17.setEditable(false);
		panel3.add(textField17);
		textField17.setBounds(269,23,100,25);
		label37.setText("x coordinate for 2nd pt on frost damage curve:");
		panel3.add(label37);
		label37.setFont(new Font("Dialog", Font.ITALIC, 12));
		label37.setBounds(8,59,260,19);
		textField18.setEditable(false);
		panel3.add(textField18);
		textField18.setBounds(269,53,100,25);
		label38.setText("y coordinate for 1st pt on frost damage curve:");
		panel3.add(label38);
		label38.setFont(new Font("Dialog", Font.ITALIC, 12));
		label38.setBounds(8,89,260,19);
		textField19.setEditable(false);
		panel3.add(textField19);
		textField19.setBounds(269,83,100,25);
		label39.setText("y coordinate for 2nd pt on frost damage curve:");
		panel3.add(label39);
		label39.setFont(new Font("Dialog", Font.ITALIC, 12));
		label39.setBounds(8,119,260,19);
		textField20.setEditable(false);
		panel3.add(textField20);
		textField20.setBounds(269,113,100,25);
		label41.setText("x for 1st point on biomass conv. eff. curve:");
		panel3.add(label41);
		label41.setFont(new Font("Dialog", Font.ITALIC, 12));
		label41.setBounds(8,149,260,19);
		textField21.setEditable(false);
		panel3.add(textField21);
		textField21.setBounds(269,143,100,25);
		label42.setText("x for 2nd point on biomass conv. eff. curve:");
		panel3.add(label42);
		label42.setFont(new Font("Dialog", Font.ITALIC, 12));
		label42.setBounds(8,179,260,19);
		textField22.setEditable(false);
		panel3.add(textField22);
		textField22.setBounds(269,173,100,25);
		label47.setText("y for 1st point on biomass conv. eff. curve:");
		panel3.add(label47);
		label47.setFont(new Font("Dialog", Font.ITALIC, 12));
		label47.setBounds(8,209,260,19);
		textField23.setEditable(false);
		panel3.add(textField23);
		textField23.setBounds(269,203,100,25);
		textField24.setEditable(false);
		panel3.add(textField24);
		textField24.setBounds(269,233,100,25);
		label50.setText("y for 2nd point on biomass conv. eff. curve:");
		panel3.add(label50);
		label50.setFont(new Font("Dialog", Font.ITALIC, 12));
		label50.setBounds(8,239,260,19);
		// Page 4 holds the four leaf fraction and four reproductive mass coefficients, textField25
		// to textField32.
		panel4.setLayout(null);
		tabPanel1.add(panel4);
		panel4.setBounds(12,33,457,279);
		panel4.setVisible(false);
		label51.setText("Leaf fraction coefficient a:");
		panel4.add(label51);
		label51.setFont(new Font("Dialog", Font.ITALIC, 12));
		label51.setBounds(8,29,260,19);
		textField25.setEditable(false);
		panel4.add(textField25);
		textField25.setBounds(269,23,100,25);
		label53.setText("Leaf fraction coefficient b:");
		panel4.add(label53);
		label53.setFont(new Font("Dialog", Font.ITALIC, 12));
		label53.setBounds(8,59,260,19);
		textField26.setEditable(false);
		panel4.add(textField26);
		textField26.setBounds(269,53,100,25);
		label54.setText("Leaf fraction coefficient c:");
		panel4.add(label54);
		label54.setFont(new Font("Dialog", Font.ITALIC, 12));
		label54.setBounds(8,89,260,19);
		textField27.setEditable(false);
		panel4.add(textField27);
		textField27.setBounds(269,83,100,25);
		label55.setText("Leaf fration coefficient d:");
		panel4.add(label55);
		label55.setFont(new Font("Dialog", Font.ITALIC, 12));
		label55.setBounds(8,119,260,19);
		textField28.setEditable(false);
		panel4.add(textField28);
		textField28.setBounds(269,113,100,25);
		label57.setText("Reproductive mass coefficient a:");
		panel4.add(label57);
		label57.setFont(new Font("Dialog", Font.ITALIC, 12));
		label57.setBounds(8,149,260,19);
		textField29.setEditable(false);
		panel4.add(textField29);
		textField29.setBounds(269,143,100,25);
		label58.setText("Reproductive mass coefficient b:");
		panel4.add(label58);
		label58.setFont(new Font("Dialog", Font.ITALIC, 12));
		label58.setBounds(8,179,260,19);
		textField30.setEditable(false);
		panel4.add(textField30);
		textField30.setBounds(269,173,100,25);
		label63.setText("Reproductive mass coefficient c:");
		panel4.add(label63);
		label63.setFont(new Font("Dialog", Font.ITALIC, 12));
		label63.setBounds(8,209,260,19);
		textField31.setEditable(false);
		panel4.add(textField31);
		textField31.setBounds(269,203,100,25);
		textField32.setEditable(false);
		panel4.add(textField32);
		textField32.setBounds(269,233,100,25);
		label66.setText("Reproductive mass coefficient d:");
		panel4.add(label66);
		label66.setFont(new Font("Dialog", Font.ITALIC, 12));
		label66.setBounds(8,239,260,19);
		// Page 5 holds crop height and stem silhouette coefficients, specific leaf area and
		// emergence and maturity timing.
		panel5.setLayout(null);
		tabPanel1.add(panel5);
		panel5.setBounds(12,33,457,279);
		panel5.setVisible(false);
		label67.setText("Crop height curve shape coefficient a:");
		panel5.add(label67);
		label67.setFont(new Font("Dialog", Font.ITALIC, 12));
		label67.setBounds(8,29,260,19);
		textField33.setEditable(false);
		panel5.add(textField33);
		textField33.setBounds(269,23,100,25);
		label69.setText("Crop height curve shape coefficient b:");
		panel5.add(label69);
		label69.setFont(new Font("Dialog", Font.ITALIC, 12));
		label69.setBounds(8,59,260,19);
		textField34.setEditable(false);
		panel5.add(textField34);
		textField34.setBounds(269,53,100,25);
		label70.setText("Stem silhouette are index coefficient a:");
		panel5.add(label70);
		label70.setFont(new Font("Dialog", Font.ITALIC, 12));
		label70.setBounds(8,89,260,19);
		textField35.setEditable(false);
		panel5.add(textField35);
		textField35.setBounds(269,83,100,25);
		label71.setText("Stem silhouette are index coefficient b:");
		panel5.add(label71);
		label71.setFont(new Font("Dialog", Font.ITALIC, 12));
		label71.setBounds(8,119,260,19);
		textField36.setEditable(false);
		panel5.add(textField36);
		textField36.setBounds(269,113,100,25);
		label73.setText("Specific leaf area:");
		panel5.add(label73);
		label73.setFont(new Font("Dialog", Font.ITALIC, 12));
		label73.setBounds(8,149,260,19);
		textField37.setEditable(false);
		panel5.add(textField37);
		textField37.setBounds(269,143,100,25);
		label74.setText("Heat unit ratio to emergence:");
		panel5.add(label74);
		label74.setFont(new Font("Dialog", Font.ITALIC, 12));
		label74.setBounds(8,179,260,19);
		textField38.setEditable(false);
		panel5.add(textField38);
		textField38.setBounds(269,173,100,25);
		label77.setText("kg/m");
		panel5.add(label77);
		label77.setFont(new Font("Dialog", Font.ITALIC, 12));
		label77.setBounds(389,89,30,19);
		label78.setText("kg/m");
		panel5.add(label78);
		label78.setFont(new Font("Dialog", Font.ITALIC, 12));
		label78.setBounds(389,149,30,19);
		label79.setText("Starting leaf area at emergence:");
		panel5.add(label79);
		label79.setFont(new Font("Dialog", Font.ITALIC, 12));
		label79.setBounds(8,209,260,19);
		textField39.setEditable(false);
		panel5.add(textField39);
		textField39.setBounds(269,203,100,25);
		label80.setText("cm^2/plant");
		panel5.add(label80);
		label80.setFont(new Font("Dialog", Font.ITALIC, 12));
		label80.setBounds(389,209,60,19);
		label81.setText("days");
		panel5.add(label81);
		label81.setFont(new Font("Dialog", Font.ITALIC, 12));
		label81.setBounds(389,239,45,19);
		textField40.setEditable(false);
		panel5.add(textField40);
		textField40.setBounds(269,233,100,25);
		label82.setText("Number of days from start of growth to maturity:");
		panel5.add(label82);
		label82.setFont(new Font("Dialog", Font.ITALIC, 12));
		label82.setBounds(8,239,260,19);
		// A small 8 point "2" placed just right of and slightly above a "kg/m" label reads as a
		// squared unit; label72 pairs with label77 and label68 with label78.
		label68.setText("2");
		panel5.add(label68);
		label68.setFont(new Font("Dialog", Font.PLAIN, 8));
		label68.setBounds(418,146,12,12);
		label72.setText("2");
		panel5.add(label72);
		label72.setFont(new Font("Dialog", Font.PLAIN, 8));
		label72.setBounds(418,87,12,12);
		// Page 6 holds residue decomposition values; its fields textField41 to textField48 are
		// shared by both modes, filled from "r" keys in the "00" mode and "c" keys otherwise.
		panel6.setLayout(null);
		tabPanel1.add(panel6);
		panel6.setBounds(12,33,457,279);
		panel6.setVisible(false);
		label83.setText("Decomposition rate for standing stalks:");
		panel6.add(label83);
		label83.setFont(new Font("Dialog", Font.ITALIC, 12));
		label83.setBounds(8,29,260,19);
		textField41.setEditable(false);
		panel6.add(textField41);
		textField41.setBounds(269,23,100,25);
		label85.setText("Decomposition rate for surface residue:");
		panel6.add(label85);
		label85.setFont(new Font("Dialog", Font.ITALIC, 12));
		label85.setBounds(8,59,260,19);
		textField42.setEditable(false);
		panel6.add(textField42);
		textField42.setBounds(269,53,100,25);
		label86.setText("Decomposition rate for buried crop residue:");
		panel6.add(label86);
		label86.setFont(new Font("Dialog", Font.ITALIC, 12));
		label86.setBounds(8,89,260,19);
		textField43.setEditable(false);
		panel6.add(textField43);
		textField43.setBounds(269,83,100,25);
		label87.setText("Decomposition rate for roots:");
		panel6.add(label87);
		label87.setFont(new Font("Dialog", Font.ITALIC, 12));
		label87.setBounds(8,119,260,19);
		textField44.setEditable(false);
		panel6.add(textField44);
		textField44.setBounds(269,113,100,25);
		label89.setText("Decomposition (fall) fate for standing stalks:");
		panel6.add(label89);
		label89.setFont(new Font("Dialog", Font.ITALIC, 12));
		label89.setBounds(8,149,260,19);
		textField45.setEditable(false);
		panel6.add(textField45);
		textField45.setBounds(269,143,100,25);
		label90.setText("Average stem diameter:");
		panel6.add(label90);
		label90.setFont(new Font("Dialog", Font.ITALIC, 12));
		label90.setBounds(8,179,260,19);
		textField46.setEditable(false);
		panel6.add(textField46);
		textField46.setBounds(269,173,100,25);
		label95.setText("Deg. days threshold when stems begin to fall:");
		panel6.add(label95);
		label95.setFont(new Font("Dialog", Font.ITALIC, 12));
		label95.setBounds(8,209,260,19);
		textField47.setEditable(false);
		panel6.add(textField47);
		textField47.setBounds(269,203,100,25);
		label96.setText("deg C day");
		panel6.add(label96);
		label96.setFont(new Font("Dialog", Font.ITALIC, 12));
		label96.setBounds(389,209,60,19);
		textField48.setEditable(false);
		panel6.add(textField48);
		textField48.setBounds(269,233,100,25);
		label98.setText("Cover factor (mass or cover)");
		panel6.add(label98);
		label98.setFont(new Font("Dialog", Font.ITALIC, 12));
		label98.setBounds(8,239,260,19);
		// Page 7 holds the only editable fields, textField49 to textField56, because none of them
		// is set non-editable; OK copies them into the process in the "00" mode.
		panel7.setLayout(null);
		tabPanel1.add(panel7);
		panel7.setBounds(12,33,457,279);
		panel7.setVisible(false);
		label7.setText("No. of Standing Residue Stems:");
		panel7.add(label7);
		label7.setFont(new Font("Dialog", Font.ITALIC, 12));
		label7.setBounds(8,33,180,19);
		panel7.add(textField49);
		textField49.setBounds(247,27,100,25);
		label36.setText("count/m");
		panel7.add(label36);
		label36.setFont(new Font("Dialog", Font.ITALIC, 12));
		label36.setBounds(369,33,45,19);
		// Raised "2" after "count/m" forms a per square metre unit, using the same placement trick
		// as the superscripts on page 5.
		label40.setText("2");
		panel7.add(label40);
		label40.setFont(new Font("Dialog", Font.PLAIN, 8));
		label40.setBounds(415,31,12,12);
		label43.setText("Standing Residue Height:");
		panel7.add(label43);
		label43.setFont(new Font("Dialog", Font.ITALIC, 12));
		label43.setBounds(8,59,180,19);
		panel7.add(textField50);
		textField50.setBounds(247,53,100,25);
		label44.setText("mm");
		panel7.add(label44);
		label44.setFont(new Font("Dialog", Font.ITALIC, 12));
		label44.setBounds(369,59,45,19);
		label45.setText("Standing Residue Mass:");
		panel7.add(label45);
		label45.setFont(new Font("Dialog", Font.ITALIC, 12));
		label45.setBounds(8,89,180,19);
		panel7.add(textField51);
		textField51.setBounds(247,83,100,25);
		label46.setText("kg/m");
		panel7.add(label46);
		label46.setFont(new Font("Dialog", Font.ITALIC, 12));
		label46.setBounds(369,89,30,19);
		label48.setText("Flat Surface Residue Mass:");
		panel7.add(label48);
		label48.setFont(new Font("Dialog", Font.ITALIC, 12));
		label48.setBounds(8,119,180,19);
		panel7.add(textField52);
		textField52.setBounds(247,113,100,25);
		label49.setText("Buried Residue Mass:");
		panel7.add(label49);
		label49.setFont(new Font("Dialog", Font.ITALIC, 12));
		label49.setBounds(8,149,180,19);
		panel7.add(textField53);
		textField53.setBounds(247,143,100,25);
		label52.setText("Buried Residue Depth:");
		panel7.add(label52);
		label52.setFont(new Font("Dialog", Font.ITALIC, 12));
		label52.setBounds(8,179,180,19);
		panel7.add(textField54);
		textField54.setBounds(247,173,100,25);
		label56.setText("mm");
		panel7.add(label56);
		label56.setFont(new Font("Dialog", Font.ITALIC, 12));
		label56.setBounds(369,179,45,19);
		label59.setText("Root Residue Mass:");
		panel7.add(label59);
		label59.setFont(new Font("Dialog", Font.ITALIC, 12));
		label59.setBounds(8,209,180,19);
		panel7.add(textField55);
		textField55.setBounds(247,203,100,25);
		label60.setText("Root Residue Depth:");
		panel7.add(label60);
		label60.setFont(new Font("Dialog", Font.ITALIC, 12));
		label60.setBounds(8,239,180,19);
		panel7.add(textField56);
		textField56.setBounds(247,233,100,25);
		label61.setText("mm");
		panel7.add(label61);
		label61.setFont(new Font("Dialog", Font.ITALIC, 12));
		label61.setBounds(369,239,45,19);
		label62.setText("2");
		panel7.add(label62);
		label62.setFont(new Font("Dialog", Font.PLAIN, 8));
		label62.setBounds(399,87,12,12);
		label64.setText("kg/m");
		panel7.add(label64);
		label64.setFont(new Font("Dialog", Font.ITALIC, 12));
		label64.setBounds(369,119,30,19);
		label65.setText("2");
		panel7.add(label65);
		label65.setFont(new Font("Dialog", Font.PLAIN, 8));
		label65.setBounds(400,116,12,12);
		label84.setText("kg/m");
		panel7.add(label84);
		label84.setFont(new Font("Dialog", Font.ITALIC, 12));
		label84.setBounds(369,149,30,19);
		label88.setText("2");
		panel7.add(label88);
		label88.setFont(new Font("Dialog", Font.PLAIN, 8));
		label88.setBounds(399,148,12,12);
		label91.setText("kg/m");
		panel7.add(label91);
		label91.setFont(new Font("Dialog", Font.ITALIC, 12));
		label91.setBounds(369,209,30,19);
		label92.setText("2");
		panel7.add(label92);
		label92.setFont(new Font("Dialog", Font.PLAIN, 8));
		label92.setBounds(400,205,12,12);

		// Each listener class dispatches by comparing the event source with a known component, so
		// one SymAction instance serves both buttons.
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		button1.addActionListener(lSymAction);
		button2.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		choice1.addItemListener(lSymItem);
		try {
			// Page 1 becomes the visible page at startup; a veto exception is ignored, as with the
			// labels above.
			tabPanel1.setCurrentPanelNdx(0);
		}
		catch (java.beans.PropertyVetoException e) {}

		// read in crop data
		crop = new Hashtable();
		// Crop names are read once here, so a change to the file is only seen by a newly
		// constructed dialog.
		BufferedReader br;
		String aLine;
		int count;
		try {
			String token;
			// The path is relative to the working directory; if the file cannot be opened, the
			// exception is printed, crop stays empty and so does the crop list.
			br = new BufferedReader(new FileReader("db\\crop.db"));
			// count numbers the non-comment lines consumed so far; a line is taken as a crop name
			// only when count is a multiple of 7, so each record spans seven lines.
			count = 0; 
			while ((aLine = br.readLine()) != null) {
				// Lines starting with '#' are skipped without advancing count; an empty line makes
				// charAt(0) throw, and the catch below then ends reading, keeping the crops
				// already stored.
				if (aLine.charAt(0) == '#') continue;
				// Trace of one record: the name arrives at count 0, the id line is consumed and
				// both increments leave count at 2, the next five lines take counts 2 to 6, and
				// the line at count 7 starts the next record.
				if (count%7 == 0) {	// read crop name
					aLine = aLine.trim();
					String cName = aLine;
					// The line after a name is always taken as the id line, even if it starts with
					// '#'; if the file ends right after a name, the tokenizer throws on null and
					// reading stops with earlier crops kept.
					aLine = br.readLine();			// read id
					StringTokenizer st = new StringTokenizer(aLine);
					token = st.nextToken().trim();					
					// Only the first whitespace-separated token is stored; a repeated crop name
					// replaces the earlier id, so each name appears once in the list.
					crop.put(cName, token);
					// Extra increment accounts for the id line read inside this branch, so count
					// stays in step with lines consumed.
					count++;
				}
				count++;
			}
			br.close();
		} catch (Exception e){
			e.printStackTrace();
		}
		// Hashtable key order need not follow the file order, so choice1 lists crops in the
		// table's own order.
		Enumeration e = crop.keys();
		while (e.hasMoreElements()) {
			choice1.add((String) e.nextElement());
		}
		setTitle("Crop Residue");

	}

	java.awt.Label label16 = new java.awt.Label();
	/**
	 * Crop list; its selection is stored as gcropname on OK, and a change of selection refills
	 * pages 1 to 6.
	 */
	java.awt.Choice choice1 = new java.awt.Choice();
	java.awt.Button button1 = new java.awt.Button();
	java.awt.Button button2 = new java.awt.Button();
	java.awt.Label label1 = new java.awt.Label();
	/**
	 * Tab panel from a third-party AWT library; resetAll empties and refills it with the pages of
	 * the current mode on every show.
	 */
	symantec.itools.awt.TabPanel tabPanel1 = new symantec.itools.awt.TabPanel();
	java.awt.Panel panel1 = new java.awt.Panel();
	java.awt.Label label4 = new java.awt.Label();
	java.awt.TextField textField1 = new java.awt.TextField();
	java.awt.Label label8 = new java.awt.Label();
	java.awt.TextField textField2 = new java.awt.TextField();
	java.awt.Label label10 = new java.awt.Label();
	java.awt.TextField textField3 = new java.awt.TextField();
	java.awt.Label label12 = new java.awt.Label();
	java.awt.TextField textField4 = new java.awt.TextField();
	java.awt.Label label13 = new java.awt.Label();
	java.awt.Label label14 = new java.awt.Label();
	java.awt.TextField textField5 = new java.awt.TextField();
	java.awt.Label label17 = new java.awt.Label();
	java.awt.TextField textField6 = new java.awt.TextField();
	java.awt.Label label18 = new java.awt.Label();
	java.awt.Label label9 = new java.awt.Label();
	java.awt.Label label11 = new java.awt.Label();
	java.awt.Label label15 = new java.awt.Label();
	java.awt.Label label2 = new java.awt.Label();
	java.awt.TextField textField7 = new java.awt.TextField();
	java.awt.Label label3 = new java.awt.Label();
	java.awt.Label label5 = new java.awt.Label();
	java.awt.TextField textField8 = new java.awt.TextField();
	java.awt.Label label6 = new java.awt.Label();
	java.awt.Panel panel2 = new java.awt.Panel();
	java.awt.Label label19 = new java.awt.Label();
	java.awt.TextField textField9 = new java.awt.TextField();
	java.awt.Label label20 = new java.awt.Label();
	java.awt.Label label21 = new java.awt.Label();
	java.awt.TextField textField10 = new java.awt.TextField();
	java.awt.Label label22 = new java.awt.Label();
	java.awt.TextField textField11 = new java.awt.TextField();
	java.awt.Label label23 = new java.awt.Label();
	java.awt.TextField textField12 = new java.awt.TextField();
	java.awt.Label label24 = new java.awt.Label();
	java.awt.Label label25 = new java.awt.Label();
	java.awt.TextField textField13 = new java.awt.TextField();
	java.awt.Label label26 = new java.awt.Label();
	java.awt.TextField textField14 = new java.awt.TextField();
	java.awt.Label label27 = new java.awt.Label();
	java.awt.Label label28 = new java.awt.Label();
	java.awt.Label label29 = new java.awt.Label();
	java.awt.Label label30 = new java.awt.Label();
	java.awt.Label label31 = new java.awt.Label();
	java.awt.TextField textField15 = new java.awt.TextField();
	java.awt.Label label32 = new java.awt.Label();
	java.awt.Label label33 = new java.awt.Label();
	java.awt.TextField textField16 = new java.awt.TextField();
	java.awt.Label label34 = new java.awt.Label();
	java.awt.Panel panel3 = new java.awt.Panel();
	java.awt.Label label35 = new java.awt.Label();
	java.awt.TextField textField17 = new java.awt.TextField();
	java.awt.Label label37 = new java.awt.Label();
	java.awt.TextField textField18 = new java.awt.TextField();
	java.awt.Label label38 = new java.awt.Label();
	java.awt.TextField textField19 = new java.awt.TextField();
	java.awt.Label label39 = new java.awt.Label();
	java.awt.TextField textField20 = new java.awt.TextField();
	java.awt.Label label41 = new java.awt.Label();
	java.awt.TextField textField21 = new java.awt.TextField();
	java.awt.Label label42 = new java.awt.Label();
	java.awt.TextField textField22 = new java.awt.TextField();
	java.awt.Label label47 = new java.awt.Label();
	java.awt.TextField textField23 = new java.awt.TextField();
	java.awt.TextField textField24 = new java.awt.TextField();
	java.awt.Label label50 = new java.awt.Label();
	java.awt.Panel panel4 = new java.awt.Panel();
	java.awt.Label label51 = new java.awt.Label();
	java.awt.TextField textField25 = new java.awt.TextField();
	java.awt.Label label53 = new java.awt.Label();
	java.awt.TextField textField26 = new java.awt.TextField();
	java.awt.Label label54 = new java.awt.Label();
	java.awt.TextField textField27 = new java.awt.TextField();
	java.awt.Label label55 = new java.awt.Label();
	java.awt.TextField textField28 = new java.awt.TextField();
	java.awt.Label label57 = new java.awt.Label();
	java.awt.TextField textField29 = new java.awt.TextField();
	java.awt.Label label58 = new java.awt.Label();
	java.awt.TextField textField30 = new java.awt.TextField();
	java.awt.Label label63 = new java.awt.Label();
	java.awt.TextField textField31 = new java.awt.TextField();
	java.awt.TextField textField32 = new java.awt.TextField();
	java.awt.Label label66 = new java.awt.Label();
	java.awt.Panel panel5 = new java.awt.Panel();
	java.awt.Label label67 = new java.awt.Label();
	java.awt.TextField textField33 = new java.awt.TextField();
	java.awt.Label label69 = new java.awt.Label();
	java.awt.TextField textField34 = new java.awt.TextField();
	java.awt.Label label70 = new java.awt.Label();
	java.awt.TextField textField35 = new java.awt.TextField();
	java.awt.Label label71 = new java.awt.Label();
	java.awt.TextField textField36 = new java.awt.TextField();
	java.awt.Label label73 = new java.awt.Label();
	java.awt.TextField textField37 = new java.awt.TextField();
	java.awt.Label label74 = new java.awt.Label();
	java.awt.TextField textField38 = new java.awt.TextField();
	java.awt.Label label77 = new java.awt.Label();
	java.awt.Label label78 = new java.awt.Label();
	java.awt.Label label79 = new java.awt.Label();
	java.awt.TextField textField39 = new java.awt.TextField();
	java.awt.Label label80 = new java.awt.Label();
	java.awt.Label label81 = new java.awt.Label();
	java.awt.TextField textField40 = new java.awt.TextField();
	java.awt.Label label82 = new java.awt.Label();
	java.awt.Label label68 = new java.awt.Label();
	java.awt.Label label72 = new java.awt.Label();
	java.awt.Panel panel6 = new java.awt.Panel();
	java.awt.Label label83 = new java.awt.Label();
	java.awt.TextField textField41 = new java.awt.TextField();
	java.awt.Label label85 = new java.awt.Label();
	java.awt.TextField textField42 = new java.awt.TextField();
	java.awt.Label label86 = new java.awt.Label();
	java.awt.TextField textField43 = new java.awt.TextField();
	java.awt.Label label87 = new java.awt.Label();
	java.awt.TextField textField44 = new java.awt.TextField();
	java.awt.Label label89 = new java.awt.Label();
	java.awt.TextField textField45 = new java.awt.TextField();
	java.awt.Label label90 = new java.awt.Label();
	java.awt.TextField textField46 = new java.awt.TextField();
	java.awt.Label label95 = new java.awt.Label();
	java.awt.TextField textField47 = new java.awt.TextField();
	java.awt.Label label96 = new java.awt.Label();
	java.awt.TextField textField48 = new java.awt.TextField();
	java.awt.Label label98 = new java.awt.Label();
	java.awt.Panel panel7 = new java.awt.Panel();
	java.awt.Label label7 = new java.awt.Label();
	/**
	 * First of the eight editable residue fields on page 7, textField49 to textField56, the only
	 * fields whose text is read back.
	 */
	java.awt.TextField textField49 = new java.awt.TextField();
	java.awt.Label label36 = new java.awt.Label();
	java.awt.Label label40 = new java.awt.Label();
	java.awt.Label label43 = new java.awt.Label();
	java.awt.TextField textField50 = new java.awt.TextField();
	java.awt.Label label44 = new java.awt.Label();
	java.awt.Label label45 = new java.awt.Label();
	java.awt.TextField textField51 = new java.awt.TextField();
	java.awt.Label label46 = new java.awt.Label();
	java.awt.Label label48 = new java.awt.Label();
	java.awt.TextField textField52 = new java.awt.TextField();
	java.awt.Label label49 = new java.awt.Label();
	java.awt.TextField textField53 = new java.awt.TextField();
	java.awt.Label label52 = new java.awt.Label();
	java.awt.TextField textField54 = new java.awt.TextField();
	java.awt.Label label56 = new java.awt.Label();
	java.awt.Label label59 = new java.awt.Label();
	java.awt.TextField textField55 = new java.awt.TextField();
	java.awt.Label label60 = new java.awt.Label();
	java.awt.TextField textField56 = new java.awt.TextField();
	java.awt.Label label61 = new java.awt.Label();
	java.awt.Label label62 = new java.awt.Label();
	java.awt.Label label64 = new java.awt.Label();
	java.awt.Label label65 = new java.awt.Label();
	java.awt.Label label84 = new java.awt.Label();
	java.awt.Label label88 = new java.awt.Label();
	java.awt.Label label91 = new java.awt.Label();
	java.awt.Label label92 = new java.awt.Label();
	/**
	 * Process supplying the field values: group "03" process "50" in the "00" mode, "51"
	 * otherwise; null until resetAll runs, and checked for null before each use.
	 */
	WepsProcess aProcess = null;

	/**
	 * Routes the close box to CropFrame_WindowClosing; the source check limits it to this dialog.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == CropFrame.this)
				CropFrame_WindowClosing(event);
		}
	}

	/**
	 * Hides instead of disposing, so the same instance, with its loaded crop list, is shown again
	 * by the next show(); nothing typed is saved.
	 */
	void CropFrame_WindowClosing(java.awt.event.WindowEvent event) {
		setVisible(false);
	}

	/**
	 * Set after the first inset adjustment so a later addNotify, after the native peer is
	 * recreated, does not grow the window and shift components a second time.
	 */
	boolean fComponentsAdjusted = false;

	/**
	 * Insets are only known once the native peer exists, so the size is read before
	 * super.addNotify and the insets applied after. Example: with insets of 30 on top and 4 on the
	 * other sides, the window grows from 508x436 to 516x470 and button1 moves from (176,401) to
	 * (180,431).
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		java.awt.Dimension size = getSize();
		
		super.addNotify();
		
		if (fComponentsAdjusted)
			return;

		// Adjust components according to the insets
		java.awt.Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		java.awt.Component components[] = getComponents();
		// Only direct children are moved: the title, heading, crop list, buttons and tab panel;
		// pages inside tabPanel1 keep coordinates relative to it and need no shift.
		for (int i = 0; i < components.length; i++)
		{
			java.awt.Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	/**
	 * Shared by the OK and Cancel buttons; any other source is ignored.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == button1)
				button1_ActionPerformed(event);
			else if (object == button2)
				button2_ActionPerformed(event);
		}
	}

	void button1_ActionPerformed(java.awt.event.ActionEvent event)
	{
		button1_ActionPerformed_Interaction1(event);
	}

	/**
	 * OK: in the "00" mode copies the eight editable residue fields into aProcess under the same
	 * keys resetAll read them from, then stores the crop choice and hides. An exception is
	 * swallowed, so a failure before setVisible(false) leaves the dialog open.
	 */
	void button1_ActionPerformed_Interaction1(java.awt.event.ActionEvent event) {
		try {
			String selectedItem = choice1.getSelectedItem();
			if (isInit) {
				if (aProcess != null) {
					aProcess.setValue("numst", textField49.getText());
					aProcess.setValue("rstandht", textField50.getText());
					aProcess.setValue("rstandmass", textField51.getText());
					aProcess.setValue("rflatmass", textField52.getText());
					aProcess.setValue("rburiedmass", textField53.getText());
					aProcess.setValue("rburieddepth", textField54.getText());
					aProcess.setValue("rrootmass", textField55.getText());
					aProcess.setValue("rrootdepth", textField56.getText());				
				}
			}
			// Runs in both modes; in the "00" mode choice1 is disabled, so the name stored is the
			// one resetAll selected from gcropname.
			md.setParmValue("gcropname", selectedItem);
			setVisible(false);
		} catch (Exception e) {}
	}

	/**
	 * Forwards selection changes of choice1 only; in the "00" mode the list is disabled, so the
	 * user cannot trigger it there.
	 */
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == choice1)
				choice1_ItemStateChanged(event);
		}
	}

	void button2_ActionPerformed(java.awt.event.ActionEvent event)
	{
		button2_ActionPerformed_Interaction1(event);
	}

	/**
	 * Cancel only hides: edits in the residue fields are dropped, and the next show() reloads
	 * every field from the process through resetAll.
	 */
	void button2_ActionPerformed_Interaction1(java.awt.event.ActionEvent event) {
		try {
			setVisible(false);
		} catch (Exception e) {}
	}

	void choice1_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		choice1_ItemStateChanged_Interaction1(event);
	}

	/**
	 * Refills textField1 to textField48 from the list WepsGroup.crop returns for the selected
	 * name, element 0 into textField1 through element 47 into textField48. If the list is shorter
	 * or holds a non-String, the exception is swallowed and the fields from that point on keep
	 * their earlier text.
	 */
	void choice1_ItemStateChanged_Interaction1(java.awt.event.ItemEvent event) {
		try {
			String selectedItem = choice1.getSelectedItem();		
			Vector v = WepsGroup.crop.getCropParams(selectedItem);
			int ndx = 0;
			textField1.setText((String)v.elementAt(ndx++));
			textField2.setText((String)v.elementAt(ndx++));
			textField3.setText((String)v.elementAt(ndx++));
			textField4.setText((String)v.elementAt(ndx++));
			textField5.setText((String)v.elementAt(ndx++));
			textField6.setText((String)v.elementAt(ndx++));
			textField7.setText((String)v.elementAt(ndx++));
			textField8.setText((String)v.elementAt(ndx++));
			textField9.setText((String)v.elementAt(ndx++));
			textField10.setText((String)v.elementAt(ndx++));
			textField11.setText((String)v.elementAt(ndx++));
			textField12.setText((String)v.elementAt(ndx++));
			textField13.setText((String)v.elementAt(ndx++));
			textField14.setText((String)v.elementAt(ndx++));
			textField15.setText((String)v.elementAt(ndx++));
			textField16.setText((String)v.elementAt(ndx++));
			textField17.setText((String)v.elementAt(ndx++));
			textField18.setText((String)v.elementAt(ndx++));
			textField19.setText((String)v.elementAt(ndx++));
			textField20.setText((String)v.elementAt(ndx++));
			textField21.setText((String)v.elementAt(ndx++));
			textField22.setText((String)v.elementAt(ndx++));
			textField23.setText((String)v.elementAt(ndx++));
			textField24.setText((String)v.elementAt(ndx++));
			textField25.setText((String)v.elementAt(ndx++));
			textField26.setText((String)v.elementAt(ndx++));
			textField27.setText((String)v.elementAt(ndx++));
			textField28.setText((String)v.elementAt(ndx++));
			textField29.setText((String)v.elementAt(ndx++));
			textField30.setText((String)v.elementAt(ndx++));
			textField31.setText((String)v.elementAt(ndx++));
			textField32.setText((String)v.elementAt(ndx++));
			textField33.setText((String)v.elementAt(ndx++));
			textField34.setText((String)v.elementAt(ndx++));
			textField35.setText((String)v.elementAt(ndx++));
			textField36.setText((String)v.elementAt(ndx++));
			textField37.setText((String)v.elementAt(ndx++));
			textField38.setText((String)v.elementAt(ndx++));
			textField39.setText((String)v.elementAt(ndx++));
			textField40.setText((String)v.elementAt(ndx++));
			textField41.setText((String)v.elementAt(ndx++));
			textField42.setText((String)v.elementAt(ndx++));
			textField43.setText((String)v.elementAt(ndx++));
			textField44.setText((String)v.elementAt(ndx++));
			textField45.setText((String)v.elementAt(ndx++));
			textField46.setText((String)v.elementAt(ndx++));
			textField47.setText((String)v.elementAt(ndx++));
			// ndx is 47 here, the last index read, so no increment is needed.
			textField48.setText((String)v.elementAt(ndx));
		} catch (Exception e) {}
	}

	/**
	 * Rebuilds the page set for the current mode and loads the fields from the matching process of
	 * group "03"; isInit must already hold the mode, which show() sets just before calling this.
	 */
	public void resetAll() {
		System.out.println("CropFrame::resetAll: crop_name="+md.getParmValue("gcropname"));
		// reset every field
		choice1.select((String)md.getParmValue("gcropname"));
		WepsGroup group=md.getCurrentOperation().getGroup("03");
		// Pages are removed first so repeated shows do not stack duplicate pages; the label array
		// set next lists pages in the same order they are then added, so label "7" names panel7.
		tabPanel1.removeAllTabPanels();
		if (isInit) {
			// Crop choice is locked in the "00" mode; only the residue values on pages 7 and 6 can
			// change there.
			choice1.setEnabled(false);
			aProcess = group.getProcess("50");
			try {
			tabPanel1.setPanelLabels(new String[] {"7", "6"});
			}
			catch (java.beans.PropertyVetoException e) {}
			tabPanel1.add(panel7);			
			tabPanel1.add(panel6);
		} else {
			choice1.setEnabled(true);
			// Outside the "00" mode the crop list is enabled, and picking a crop refills pages 1
			// to 6 from WepsGroup.crop instead of this process.
			aProcess = group.getProcess("51");
			try {
			tabPanel1.setPanelLabels(new String[] {"1", "2", "3", "4", "5", "6"});
			}
			catch (java.beans.PropertyVetoException e) {}
			tabPanel1.add(panel1);
			tabPanel1.add(panel2);
			tabPanel1.add(panel3);
			tabPanel1.add(panel4);			
			tabPanel1.add(panel5);			
			tabPanel1.add(panel6);
		}

		// Loads page 7 and page 6 from process "50": page 7 from the same eight keys OK writes
		// back, page 6 from the "r" decomposition keys.
		if (isInit) {
			if (aProcess != null) {
				textField49.setText(aProcess.getValue("numst"));
				textField50.setText(aProcess.getValue("rstandht"));
				textField51.setText(aProcess.getValue("rstandmass"));
				textField52.setText(aProcess.getValue("rflatmass"));
				textField53.setText(aProcess.getValue("rburiedmass"));
				textField54.setText(aProcess.getValue("rburieddepth"));
				textField55.setText(aProcess.getValue("rrootmass"));
				textField56.setText(aProcess.getValue("rrootdepth"));
	
				textField41.setText(aProcess.getValue("rdecst"));
				textField42.setText(aProcess.getValue("rdecsur"));
				textField43.setText(aProcess.getValue("rdecbur"));
				textField44.setText(aProcess.getValue("rdecroot"));
				textField45.setText(aProcess.getValue("rdecsst"));
				textField46.setText(aProcess.getValue("rdiast"));
				textField47.setText(aProcess.getValue("rddst"));
				textField48.setText(aProcess.getValue("rcf"));				
			}
		}

		// Fills all 48 read-only fields on pages 1 to 6 from the "c" keys of process "51", in the
		// same field order used when a crop is picked from the list; page 7 is not shown in this
		// mode and is left as it was.
		if (!isInit) {
			if (aProcess != null) {
				textField1.setText(aProcess.getValue("cid"));
				textField2.setText(aProcess.getValue("ccat"));
				textField3.setText(aProcess.getValue("cnitcyl1"));
				textField4.setText(aProcess.getValue("cnitcyl2"));
				textField5.setText(aProcess.getValue("cnitcyl3"));
				textField6.setText(aProcess.getValue("cphocyl1"));
				textField7.setText(aProcess.getValue("cphocyl2"));
				textField8.setText(aProcess.getValue("cphocyl3"));
				textField9.setText(aProcess.getValue("clitext"));
				textField10.setText(aProcess.getValue("chindex"));
				textField11.setText(aProcess.getValue("chuindex"));
				textField12.setText(aProcess.getValue("cmxht"));
				textField13.setText(aProcess.getValue("cmnht"));
				textField14.setText(aProcess.getValue("cmntmp"));
				textField15.setText(aProcess.getValue("copttmp"));
				textField16.setText(aProcess.getValue("cvpbceff"));
				textField17.setText(aProcess.getValue("cx1fd"));
				textField18.setText(aProcess.getValue("cx2fd"));
				textField19.setText(aProcess.getValue("cy1fd"));
				textField20.setText(aProcess.getValue("cy2fd"));
				textField21.setText(aProcess.getValue("cx1bce"));
				textField22.setText(aProcess.getValue("cx2bce"));
				textField23.setText(aProcess.getValue("cy1bce"));
				textField24.setText(aProcess.getValue("cy2bce"));
				textField25.setText(aProcess.getValue("clfa"));
				textField26.setText(aProcess.getValue("clfb"));
				textField27.setText(aProcess.getValue("clfc"));
				textField28.setText(aProcess.getValue("clfd"));
				textField29.setText(aProcess.getValue("crma"));
				textField30.setText(aProcess.getValue("crmb"));
				textField31.setText(aProcess.getValue("crmc"));
				textField32.setText(aProcess.getValue("crmd"));
				textField33.setText(aProcess.getValue("chcsa"));
				textField34.setText(aProcess.getValue("chcsb"));
				textField35.setText(aProcess.getValue("cssaia"));
				textField36.setText(aProcess.getValue("cssaib"));
				textField37.setText(aProcess.getValue("clai"));
				textField38.setText(aProcess.getValue("chu"));
				textField39.setText(aProcess.getValue("cintlfa"));
				textField40.setText(aProcess.getValue("cdaymat"));
				textField41.setText(aProcess.getValue("cdecst"));
				textField42.setText(aProcess.getValue("cdecsur"));
				textField43.setText(aProcess.getValue("cdecbur"));
				textField44.setText(aProcess.getValue("cdecroot"));
				textField45.setText(aProcess.getValue("cdecsst"));
				textField46.setText(aProcess.getValue("cdiast"));
				textField47.setText(aProcess.getValue("cddst"));
				textField48.setText(aProcess.getValue("ccf"));				
			}
		}
	}

	/**
	 * Each time the dialog is shown it is placed at (50,50) on the screen before becoming visible;
	 * hiding leaves the position alone.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			setLocation(50, 50);
		}
		super.setVisible(visible);
	}

	/**
	 * Display entry point: does nothing when the current operation has no gcropname value.
	 * Otherwise it sets the mode, reloads pages and fields, then shows; resetAll has to come first
	 * because the modal super.show() blocks until the dialog is hidden.
	 */
	public void show() {
		if (md.getCurrentOperation().getValue("gcropname") == null) {
			return;
		}
		// op_code "00" selects the residue mode; any other value selects the crop parameter pages.
		isInit = ((String)md.getParmValue("op_code")).equals("00");
		resetAll();
		super.show();
	}
}
