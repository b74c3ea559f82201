/*
 * Parses one process record into an ordered Vector of Parameter objects and writes it back out in
 * the same layout. The record is split on '~'; its first segment carries a two-character code at
 * positions 2–3 and a name from position 5, stored as the parameters at indexes 0 and 1. The
 * layout of every later segment comes from a per-code format string that initProcessTable loads
 * from xml/process.fmt into static tables shared by all instances, so it must run before any
 * constructor or getString call. Getters and setters then work on the Parameter list by name or by
 * index.
 */
package weps.manage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class WepsProcess {

	private static Hashtable code2Name, code2Format;
	private String processCode, name;
	private Vector parameters;
	private static boolean isInitialized = false;

	WepsProcess(String info) {

		parameters = new Vector();

		StringTokenizer st = new StringTokenizer(info, "~");

		/*
		 * first extract 'process_code' and 'process_name' from first line.
		 */
		String firstline = st.nextToken();
		// For a first segment "P 12 Tillage", substring(2, 4) gives "12" and substring(5) gives
		// "Tillage", which getString writes back as "P 12 Tillage".
		processCode = firstline.substring(2, 4);
		parameters.addElement(new Parameter("process_code", null, "string",
				processCode, null, null, "H"));

		name = firstline.substring(5);
		parameters.addElement(new Parameter("process_name", "process name",
				"string", name, null, null, "H"));

		String format = (String) code2Format.get(processCode);
		// Codes whose .fmt line has no '~' have no format, so the process keeps only its code and
		// name.
		if (format == null)
			return;

		/* now extract all parameters from each line */
		StringTokenizer st_line = new StringTokenizer(format, "~");
		while (st_line.hasMoreTokens()) {
			// Each '~'-separated format line consumes the next '~' segment of the record; too few
			// segments make nextToken throw.
			String format_str = st.nextToken();
			StringTokenizer st3 = new StringTokenizer(format_str);
			StringTokenizer st4 = new StringTokenizer(st_line.nextToken(), "|");
			int tnum = st4.countTokens();

			for (int i = 0; i < tnum; i++) {

				String format_item = st4.nextToken();
				// An item reads "K?dispAtt;name;spec..." where K is S, V or C and the second
				// character is skipped.
				StringTokenizer st5 = new StringTokenizer(format_item
						.substring(2), ";");

				String dispAtt, param_name;
				dispAtt = st5.nextToken();
				param_name = st5.nextToken();

				String value_spec = null, value_type = null, unit = null, altUnit = null;
				// Values come from the data segment split on whitespace, one per item in order.
				String value = st3.nextToken();

				switch (format_item.charAt(0)) {

				case 'S': /*
						 * single entry from a list(only one entry for any
						 * particular job)
						 */
					value_spec = new StringBuffer("S").append(st5.nextToken())
							.toString();
					value_type = new String("string");
					// An S item takes every remaining word of the segment, so a value with spaces
					// only parses when its item is last on its line.
					while (st3.hasMoreTokens())
						value = new StringBuffer(value).append(" ").append(
								st3.nextToken()).toString();
					break;
				case 'V': /* from ever-changing values */
					value_spec = new StringBuffer("V").append(st5.nextToken())
							.toString();
					value_type = st5.nextToken();
					// Unit and altUnit are optional but must come as a pair.
					if (st5.hasMoreTokens()) {
						unit = st5.nextToken();
						altUnit = st5.nextToken();
					}
					break;
				case 'C': /* from a choice, can change the value here */
					value_spec = new StringBuffer("C").append(st5.nextToken())
							.toString();
					// A C item keeps all remaining ';' fields joined into its value_spec.
					while (st5.hasMoreTokens())
						value_spec = new StringBuffer(value_spec).append(";")
								.append(st5.nextToken()).toString();
					value_type = new String("int");
					break;
				}// switch

				parameters.addElement(new Parameter(param_name, value_spec,
						value_type, value, unit, altUnit, dispAtt));// add one
																// parameter

			}// for(int i=0; i<tnum; i++)
		}// while(st_line.hasMoreTokens())

	}// WepsProcess(String info)

	public Vector getAllParams() {
		return parameters;
	}

	public Parameter getParam(String param_name) {
		for (int i = 0; i < parameters.size(); i++) {
			Parameter p_temp = (Parameter) parameters.elementAt(i);
			if (p_temp.getName().equals(param_name))
				return p_temp;
		}
		return null;
	}

	/* convert this process into a string */
	public String getString() {

		StringBuffer sb = new StringBuffer("P");

		sb.append(" ").append(processCode).append(" ").append(name);

		if (parameters.size() != 2)
			sb.append("~");

		String format = (String) code2Format.get(processCode);
		for (int i = 2; i < parameters.size(); i++) /* start from 2 because of */
		{ /* ignoring process_code and process_name */

			Parameter temp = (Parameter) parameters.elementAt(i);
			sb.append(temp.getValue()).append(" ");

			// b becomes the index of whichever of '~' or '|' comes first in the remaining format,
			// or -1 when neither is left. With format "S?a;x;y|V?b;c;d~V?e;f;g", the first value
			// is followed by '|', so no '~'; the second reaches '~', so a '~' is written; the
			// third finds none and leaves format as it is.
			int a, b, c;
			if (format.indexOf('|') > (a = format.indexOf('~'))) {
				if (a == -1)
					b = format.indexOf('|');
				else
					b = a;
			} else {
				if ((c = format.indexOf('|')) == -1)
					b = a;
				else
					b = c;
			}

			if (b != -1 && format.charAt(b) == '~')
				sb.append("~");
			// Trimming past the separator lines the format up with the next parameter.
			format = format.substring(b + 1);
		}// for (int i = 2; i < parameters.size(); i++)

		return sb.toString();
	}

	public String getType(String param_name) {
		for (int i = 0; i < parameters.size(); i++) {
			Parameter temp = (Parameter) parameters.elementAt(i);
			if (temp.getName().equals(param_name))
				return temp.getType();
		}
		return null;
	}

	public String getValue(String param_name) {

		for (int i = 0; i < parameters.size(); i++) {
			Parameter temp = (Parameter) parameters.elementAt(i);
			if (temp.getName().equals(param_name))
				return temp.getValue();
		}
		return null;
	}// getValue(String param_name)

	public static void initProcessTable() {

		code2Name = new Hashtable();
		code2Format = new Hashtable();

		try {
			/*
			 * all the format information is stored into "process.fmt" file.
			 */
			BufferedReader in = new BufferedReader(new FileReader(
					"xml/process.fmt"));
			String line;

			/*
			 * process code and its description are put into the Hashtable
			 * "code2Name". Process code and its'format are put into the
			 * Hashtable "code2Format".
			 */
			while ((line = in.readLine()) != null) {
				String code = line.substring(0, line.indexOf('|'));

				if (line.indexOf('~') != -1) {
					String name = line.substring(line.indexOf('|') + 1, line
							.indexOf('~'));
					String format = line.substring(line.indexOf('~') + 1);

					code2Name.put(code, name);
					code2Format.put(code, format);
				} else {
					String name = line.substring(line.indexOf('|') + 1);
					code2Name.put(code, name);
				}
			}// while ((line = in.readLine()) != null)

			in.close();
		}// try
		catch (Exception e) {
			e.printStackTrace();
		}
	}// initProcessTable()

	public boolean setValue(int i, String value) {

		// Index 0 is process_code and 1 is process_name; an index past the end returns false.
		if (parameters.size() <= i)
			return false;

		Parameter temp = (Parameter) parameters.elementAt(i);
		if (temp.getValue().equals(value))
			return false;
		temp.setValue(value);
		return true;
	}

	public boolean setValue(String param_name, String value) {

		for (int i = 0; i < parameters.size(); i++) {
			Parameter temp = (Parameter) parameters.elementAt(i);
			if (temp.getName().equals(param_name)) {
				// False is returned both for an unchanged value and, below, for an unknown name.
				if (temp.getValue().equals(value))
					return false;
				else {
					temp.setValue(value);
					return true;
				}
			}
		}
		return false;
	}

}// WepsProcess
