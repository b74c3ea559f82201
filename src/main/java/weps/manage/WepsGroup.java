package weps.manage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One group of an operation: the header "G cc name" with the values its format in
 * xml/groups.fmt names, then its processes, one per line. initGroupTable must run before any
 * instance is built or printed.
 */
public class WepsGroup {

	/**
	 * The crop database db/crop.db, shared by the crop dialogs.
	 */
	static CropDB crop = new CropDB();

	private static Hashtable code2Format;
	private String groupCode, name;
	private Vector parameters, processes;
	private boolean isEmpty = false;

	/**
	 * info is the group line, '~' between its segments, then one 'P' line per process, separated
	 * by '\n'. A null info gives an empty group, whose getString is "".
	 */
	WepsGroup(String info) {

		parameters = new Vector();
		processes = new Vector();

		if (info == null) {
			isEmpty = true;
			return;
		}

		StringTokenizer st = new StringTokenizer(info, "\n");
		StringTokenizer st2 = new StringTokenizer(st.nextToken(), "~");

		/* 'group_code' and 'group_name' come from the header, as in "G 03 Crop" */
		String firstline = st2.nextToken();
		groupCode = firstline.substring(2, 4);
		parameters.addElement(new Parameter("group_code", null, "string",
				groupCode, null, null, "H"));

		name = firstline.substring(5);
		parameters.addElement(new Parameter("group_name", "group name",
				"string", name, null, null, "H"));

		String format = (String) code2Format.get(groupCode);
		if (format != null) {
			// Each format line takes the next '~' segment of the header line, and each item of
			// it the next word, as in WepsProcess.
			StringTokenizer st_line = new StringTokenizer(format, "~");
			while (st_line.hasMoreTokens()) {
				StringTokenizer st3 = new StringTokenizer(st2.nextToken());
				StringTokenizer st4 = new StringTokenizer(st_line.nextToken(), "|");

				while (st4.hasMoreTokens()) {
					String format_item = st4.nextToken();
					StringTokenizer st5 = new StringTokenizer(format_item
							.substring(2), ";");

					String dispAtt = st5.nextToken();
					String param_name = st5.nextToken();
					String value_spec = null, value_type = null, unit = null, altUnit = null;
					String value = st3.nextToken();

					switch (format_item.charAt(0)) {
					case 'S':
						value_spec = "S" + st5.nextToken();
						value_type = "string";
						while (st3.hasMoreTokens())
							value = value + " " + st3.nextToken();
						break;
					case 'V':
						value_spec = "V" + st5.nextToken();
						value_type = st5.nextToken();
						if (st5.hasMoreTokens()) {
							unit = st5.nextToken();
							altUnit = st5.nextToken();
						}
						break;
					case 'C':
						value_spec = "C" + st5.nextToken();
						while (st5.hasMoreTokens())
							value_spec = value_spec + ";" + st5.nextToken();
						value_type = "int";
						break;
					}

					parameters.addElement(new Parameter(param_name, value_spec,
							value_type, value, unit, altUnit, dispAtt));
				}
			}
		}

		while (st.hasMoreTokens())
			processes.addElement(new WepsProcess(st.nextToken()));
	}

	public Vector getAllParams() {
		return parameters;
	}

	public Vector getAllProcesses() {
		return processes;
	}

	/**
	 * Every value of that name: the group's own, then each process's.
	 */
	public Vector getAllValue(String param_name) {
		Vector values = new Vector();

		for (int i = 0; i < parameters.size(); i++) {
			Parameter temp = (Parameter) parameters.elementAt(i);
			if (temp.getName().equals(param_name))
				values.addElement(temp.getValue());
		}
		for (int i = 0; i < processes.size(); i++) {
			String v = ((WepsProcess) processes.elementAt(i)).getValue(param_name);
			if (v != null)
				values.addElement(v);
		}
		return values;
	}

	/**
	 * Returns the first process whose process_code equals the argument, or null.
	 */
	public WepsProcess getProcess(String process_code) {
		for (int i = 0; i < processes.size(); i++) {
			WepsProcess p = (WepsProcess) processes.elementAt(i);
			if (process_code.equals(p.getValue("process_code")))
				return p;
		}
		return null;
	}

	/* convert this group into a string: the group line, then one line per process */
	public String getString() {
		if (isEmpty)
			return "";

		StringBuffer sb = new StringBuffer("G");

		sb.append(" ").append(groupCode).append(" ").append(name);

		if (parameters.size() != 2)
			sb.append("~");

		// Values follow the format as in WepsProcess.getString: a space after each, and a '~'
		// where the format starts a new line.
		String format = (String) code2Format.get(groupCode);
		for (int i = 2; i < parameters.size(); i++) {

			Parameter temp = (Parameter) parameters.elementAt(i);
			sb.append(temp.getValue()).append(" ");

			int a = format.indexOf('~'), c = format.indexOf('|');
			int b = (a == -1 || (c != -1 && c < a)) ? c : a;

			if (b != -1 && format.charAt(b) == '~')
				sb.append("~");
			format = format.substring(b + 1);
		}

		for (int i = 0; i < processes.size(); i++)
			sb.append("\n").append(((WepsProcess) processes.elementAt(i)).getString());

		return sb.toString();
	}

	public String getType(String param_name) {
		for (int i = 0; i < parameters.size(); i++) {
			Parameter temp = (Parameter) parameters.elementAt(i);
			if (temp.getName().equals(param_name))
				return temp.getType();
		}
		for (int i = 0; i < processes.size(); i++) {
			String t = ((WepsProcess) processes.elementAt(i)).getType(param_name);
			if (t != null)
				return t;
		}
		return null;
	}

	public String getValue(String param_name) {
		for (int i = 0; i < parameters.size(); i++) {
			Parameter temp = (Parameter) parameters.elementAt(i);
			if (temp.getName().equals(param_name))
				return temp.getValue();
		}
		for (int i = 0; i < processes.size(); i++) {
			String v = ((WepsProcess) processes.elementAt(i)).getValue(param_name);
			if (v != null)
				return v;
		}
		return null;
	}

	/**
	 * Each line of xml/groups.fmt, relative to the working directory, is "code|name" or
	 * "code|name~format". Calling again replaces the table.
	 */
	public static void initGroupTable() {

		code2Format = new Hashtable();

		try {
			BufferedReader in = new BufferedReader(new FileReader(
					"xml/groups.fmt"));
			String line;

			while ((line = in.readLine()) != null) {
				String code = line.substring(0, line.indexOf('|'));
				if (line.indexOf('~') != -1)
					code2Format.put(code, line.substring(line.indexOf('~') + 1));
			}

			in.close();
		} catch (Exception e) {
			// A line without '|' ends loading; the entries read before it stay.
			e.printStackTrace();
		}
	}

	/**
	 * Sets the first parameter of that name, the group's own first, then its processes'. Returns
	 * true if a value was changed.
	 */
	public boolean setValue(String param_name, String value) {
		for (int i = 0; i < parameters.size(); i++) {
			Parameter temp = (Parameter) parameters.elementAt(i);
			if (temp.getName().equals(param_name) && !value.equals(temp.getValue())) {
				temp.setValue(value);
				return true;
			}
		}
		for (int i = 0; i < processes.size(); i++) {
			if (((WepsProcess) processes.elementAt(i)).setValue(param_name, value))
				return true;
		}
		return false;
	}

	/**
	 * db/crop.db holds one record per crop: a line "C name", then its values separated by
	 * white space, over any number of lines, in the order of the parameter names that
	 * db/cropdb.xml lists in its "pfmt" elements after the first.
	 */
	static class CropDB {

		/**
		 * The crop names in file order.
		 */
		public Vector getCropList() {
			Vector names = new Vector();
			try {
				BufferedReader in = new BufferedReader(new FileReader("db/crop.db"));
				String line;
				while ((line = in.readLine()) != null) {
					if (line.length() > 0 && line.charAt(0) == 'C')
						names.addElement(line.substring(1).trim());
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return names;
		}

		public Vector getCropParamNames() {
			Vector names = new Vector();
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new File("db/cropdb.xml"));
				NodeList pfmts = doc.getElementsByTagName("pfmt");
				// The first pfmt is the crop name itself.
				for (int k = 1; k < pfmts.getLength(); k++) {
					NodeList children = pfmts.item(k).getChildNodes();
					for (int i = 0; i < children.getLength(); i++) {
						Node pname = children.item(i);
						if (pname.getNodeName().equals("pname"))
							names.addElement(pname.getFirstChild().getNodeValue().trim());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return names;
		}

		/**
		 * One Parameter per name of getCropParamNames, holding that crop's value, or an empty
		 * Vector when the crop is not in the file.
		 */
		public Vector getCropParams(String cropName) {
			Vector params = new Vector();
			try {
				BufferedReader in = new BufferedReader(new FileReader("db/crop.db"));
				String line;
				StringBuffer values = null;
				while ((line = in.readLine()) != null) {
					if (line.length() == 0 || line.charAt(0) == '#')
						continue;
					if (line.charAt(0) == 'C') {
						if (values != null)
							break;
						if (line.substring(1).trim().equals(cropName))
							values = new StringBuffer();
					} else if (values != null)
						values.append(line).append(" ");
				}
				in.close();

				if (values != null) {
					Vector names = getCropParamNames();
					StringTokenizer st = new StringTokenizer(values.toString());
					for (int i = 0; i < names.size() && st.hasMoreTokens(); i++)
						params.addElement(new Parameter((String) names.elementAt(i), null,
								"string", st.nextToken(), null, null, null));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return params;
		}

		/**
		 * Appends a record to db/crop.db: "C name", then the values on one line.
		 */
		public void appendCropToDB(String cropName, Vector values) {
			try {
				PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(
						"db/crop.db", true)));
				out.print("C " + cropName + "\n");
				for (int i = 0; i < values.size(); i++)
					out.print(values.elementAt(i) + (i < values.size() - 1 ? " " : "\n"));
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
