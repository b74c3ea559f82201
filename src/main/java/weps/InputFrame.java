package weps;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;

/**
 * The inputs of a run, for the output window's "Project Summary" tab, which shows inputPanel: a
 * caption and a value Label per input, the field drawing and the project's notes. The panel is
 * laid out for printing (Printing.printFrame prints its Labels, the drawing at 197x220 and the
 * first lines of the notes). The window itself is never shown.
 */
public class InputFrame extends Dialog
{
	static final String[] captions = {"Project:", "User name:", "Field ID:", "Site:", "Latitude, longitude:",
		"Elevation:", "Cligen station:", "Windgen station:", "Simulation dates:", "Management:", "Soil:",
		"Field size:", "Orientation:", "Wind barriers:"};

	public InputFrame(OutputFrame parent)
	{
		super(parent, "Project Summary", false);
		//{{INIT_CONTROLS
		inputPanel.setLayout(null);
		inputPanel.setPreferredSize(new Dimension(560, 440));
		for (int i = 0; i < captions.length; i++)
		{
			Label caption = new Label(captions[i]);
			inputPanel.add(caption);
			caption.setBounds(10, 10 + 22 * i, 125, 20);
			values[i] = new Label();
			inputPanel.add(values[i]);
			values[i].setBounds(135, 10 + 22 * i, 205, 20);
		}
		inputPanel.add(fieldImage);
		fieldImage.setBounds(345, 10, 197, 220);
		notesLabel.setText("Notes:");
		inputPanel.add(notesLabel);
		notesLabel.setBounds(10, 330, 125, 20);
		notesTA.setEditable(false);
		inputPanel.add(notesTA);
		notesTA.setBounds(10, 352, 542, 80);
		//}}
	}

	/**
	 * The field drawing, as DrawCanvas.getImage gives it.
	 */
	public void setImage(Image image)
	{
		fieldImage.setImage(image);
	}

	/**
	 * Refills the values from the current run data, lengths in the configured units, and the notes
	 * from the notes dialog, or from the project's notes file while that was never opened.
	 */
	public void resetAll()
	{
		RunFileData rfd = Global.getMainFrame().runFileData;
		int units = Global.configDialog.getMeasurement();
		String unit = units == 1 ? "ft" : "m";
		StringTokenizer p1 = new StringTokenizer(rfd.getSimPoint1());
		StringTokenizer p2 = new StringTokenizer(rfd.getSimPoint2());
		float x = -Float.parseFloat(p1.nextToken()) + Float.parseFloat(p2.nextToken());
		float y = -Float.parseFloat(p1.nextToken()) + Float.parseFloat(p2.nextToken());
		String barriers = rfd.getBarrierNo();
		for (int i = 0; i < Integer.parseInt(rfd.getBarrierNo()); i++)
			barriers += (i == 0 ? ": " : ", ") + rfd.getBarType(i);
		String[] text = {Global.getCurrentProject(), rfd.getUserName(), rfd.getSimuId(), rfd.getSiteLocation(),
			rfd.getLatitude() + ", " + rfd.getLongitude(),
			Global.formatValue(Global.unitConvert(0, units, rfd.getElevation(), "m", unit), 1) + " " + unit,
			rfd.getCligenStation(), rfd.getWindgenStation(), rfd.getString(8) + " to " + rfd.getEndDate(),
			rfd.getManageFile(), rfd.getInitFieldCondition(),
			Global.formatValue(Global.unitConvert(0, units, x, "m", unit), 1) + " x "
				+ Global.formatValue(Global.unitConvert(0, units, y, "m", unit), 1) + " " + unit,
			rfd.getRegionAngle() + " degrees from north", barriers};
		for (int i = 0; i < text.length; i++)
			values[i].setText(text[i]);

		NotesDialog nd = Global.getMainFrame().drawPanel.parameterPanel.nd;
		String notes = "";
		if (nd != null)
			notes = nd.getNotes();
		else try
		{
			BufferedReader in = new BufferedReader(new FileReader(Global.getCurrentDir() + Global.getCurrentProject() + "/notes.txt"));
			String line;
			while ((line = in.readLine()) != null)
				notes += line + "\n";
			in.close();
		}
		catch (Exception e) {}
		notesTA.setText(notes);
	}

	//{{DECLARE_CONTROLS
	Panel inputPanel = new Panel();
	Label[] values = new Label[captions.length];
	ImageComponent fieldImage = new ImageComponent();
	Label notesLabel = new Label();
	TextArea notesTA = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
	//}}
}
