package weps.manage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds one operation: its header parameters (op_code, op_name and those named by the code's
 * format) plus the groups that follow it in the text. initOperationTable must run before any
 * instance is built or printed, since both use code2Format.
 */
public class WepsOperation {

	private static Hashtable code2Name, code2Format;
	private static Hashtable operationTable;
	private String operationCode, name;
	private Vector parameters, groups;
	private boolean isEmpty = false;

	/**
	 * A null info gives a placeholder with only op_name, whose getString returns null.
	 */
	WepsOperation(String info) {

		parameters = new Vector();
		groups = new Vector();

		if (info == null) {
			isEmpty = true;
			parameters.addElement(new Parameter("op_name", "operation name",
					"string", "<insert a new Operation here>", null, null, "H"));
			return;
		}

		StringTokenizer st = new StringTokenizer(info, "\n");

		StringTokenizer st2 = new StringTokenizer(st.nextToken(), "~");
		/* first extract 'op_code' and 'op_name' from first line */
		String firstline = st2.nextToken();
		// The header is the first line up to any '~'. Characters 2-3 are the code and the name
		// starts at 5, so "O 01 abc" gives "01" and "abc".
		operationCode = firstline.substring(2, 4);
		parameters.addElement(new Parameter("op_code", null, "string",
				operationCode, null, null, "H"));

		name = firstline.substring(5);
		parameters.addElement(new Parameter("op_name", "operation name",
				"string", name, null, null, "H"));

		String format = (String) code2Format.get(operationCode);
		/* now extract all parameters from each line */
		if (format != null) {

			/*
			 * "format" is the format of each line, [LineN | line | line | ...]
			 * N = { 0, 1, 2, ... } ~ = wrap to next line | = same line
			 */
			StringTokenizer st_line = new StringTokenizer(format, "~");
			// Each "~"-separated format line consumes the next '~' segment of the header line. Too
			// few segments make nextToken throw.
			while (st_line.hasMoreTokens()) {

				/*
				 * "format_str" holds the values of the current line, [string |
				 * string]
				 */
				String format_str = st2.nextToken();
				StringTokenizer st3 = new StringTokenizer(format_str);
				StringTokenizer st4 = new StringTokenizer(st_line.nextToken(),
						"|");
				int tnum = st4.countTokens();

				for (int i = 0; i < tnum; i++) {

					// An item reads "K?dispAtt;name;spec..." where K is S, V or C and the second
					// character is skipped. Values come from the data line by whitespace, one per
					// item in order.
					String format_item = st4.nextToken();
					StringTokenizer st5 = new StringTokenizer(format_item
							.substring(2), ";");

					String dispAtt, param_name;
					dispAtt = st5.nextToken();
					param_name = st5.nextToken();

					String value_spec = null, value_type = null, unit = null, altUnit = null;
					String value = st3.nextToken();

					switch (format_item.charAt(0)) {

					// An S item takes every remaining word of the line, joined by single spaces. A
					// later item on the same line would then find no word left.
					case 'S': /*
							 * single entry from a list(only one entry for any
							 * particular job)
							 */
						value_spec = new StringBuffer("S").append(
								st5.nextToken()).toString();
						value_type = new String("string");
						while (st3.hasMoreTokens())
							value = new StringBuffer(value).append(" ").append(
									st3.nextToken()).toString();
						break;
					case 'V': /* from ever-changing values */
						value_spec = new StringBuffer("V").append(
								st5.nextToken()).toString();
						// A V item carries a type and, optionally, unit and altUnit, which must come
						// as a pair.
						value_type = st5.nextToken();
						if (st5.hasMoreTokens()) {
							unit = st5.nextToken();
							altUnit = st5.nextToken();
						}
						break;
					case 'C': /* from a choice, can change the value here */
						value_spec = new StringBuffer("C").append(
								st5.nextToken()).toString();
						// A C item keeps all remaining fields in its spec, rejoined with ';'.
						while (st5.hasMoreTokens())
							value_spec = new StringBuffer(value_spec).append(
									";").append(st5.nextToken()).toString();
						value_type = new String("int");
						break;
					}// switch

					// An item kind other than S, V or C is stored with a null spec and type.
					parameters.addElement(new Parameter(param_name, value_spec,
							value_type, value, unit, altUnit, dispAtt));// add one
																	// parameter

				}// for (int i = 0; i < tnum; i++)

			}// while (st_line.hasMoreTokens())

		}// if format != null

		// Remaining lines form groups: a line starting with 'P' joins the current group, and any
		// other line starts a new one. The last group is always added, so with no lines left a
		// WepsGroup is built from null.
		String block_info = null;
		if (st.hasMoreTokens())
			block_info = st.nextToken();

		while (st.hasMoreTokens()) {
			String one_line = st.nextToken();
			/*
			 * check which block each line (except the first line) belongs to
			 * all line from each block are saved into the variable
			 * "block_info".
			 */
			if (one_line.charAt(0) == 'P')
				block_info = new StringBuffer(block_info).append("\n").append(
						one_line).toString();
			else {
				WepsGroup bl = new WepsGroup(block_info);
				groups.addElement(bl);
				block_info = one_line;
			}
		}// while (st.hasMoreTokens())

		WepsGroup bl = new WepsGroup(block_info);
		groups.addElement(bl);
	}// WepsOperation(String info)

	public void addGroup(WepsGroup raw) {
		groups.addElement(raw);
	}

	public Vector getAllParams() {
		return parameters;
	}

	/**
	 * Only the first matching own parameter is taken, then every match from each group is appended
	 * in group order.
	 */
	public Vector getAllValue(String param_name) {
		Vector values = new Vector();

		for (int i = 0; i < parameters.size(); i++) {
			Parameter temp = (Parameter) parameters.elementAt(i);
			if (temp.getName().equals(param_name)) {
				values.addElement(temp.getValue());
				break;
			}
		}

		for (int i = 0; i < groups.size(); i++) {
			WepsGroup b1 = (WepsGroup) groups.elementAt(i);
			Vector v = b1.getAllValue(param_name);
			if (v != null) {
				for (int j = 0; j < v.size(); j++)
					values.addElement(v.elementAt(j));
			}
		}
		return values;
	}

	public WepsGroup getGroup(int idx) {
		return (WepsGroup) groups.elementAt(idx);
	}

	/**
	 * Returns the first group whose group_code equals the argument, or null.
	 */
	public WepsGroup getGroup(String group_code) {
		for (int i = 0; i < groups.size(); i++) {
			WepsGroup b_temp = (WepsGroup) groups.elementAt(i);
			String v = b_temp.getValue("group_code");
			if (v != null && v.equals(group_code)) {
				return b_temp;
			}
		}
		return null;
	}

	/* convert this operation into a string */
	public String getString() {
		// Rebuilds "O code name", then the values laid out by the format, then each group on its
		// own line.
		if (isEmpty)
			return null;

		StringBuffer sb = new StringBuffer("O");
		String result;

		sb.append(" ").append(operationCode).append(" ").append(name);

		// The '~' after the header is written only when there are values beyond op_code and
		// op_name.
		if (parameters.size() != 2)
			sb.append("~");

		String format = (String) code2Format.get(operationCode);
		for (int i = 2; i < parameters.size(); i++) /* start from 2 because of */
		{ /* ignoring op_code and op_name */

			Parameter temp = (Parameter) parameters.elementAt(i);
			sb.append(temp.getValue()).append(" ");

			int a, b, c;
			// b becomes the nearest '|' or '~' left in format, or -1 when neither remains. With
			// items A, B, C, format "A|B~C" and values v1..v3 give "v1 v2 ~v3 " before trimming.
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
			// With b == -1, substring(0) leaves format unchanged, so no further separators are
			// written.
			format = format.substring(b + 1);
		}// for (int i = 2; i < parameters.size(); i++)

		// Drops the space after the last value. With only code and name there is none to drop.
		if (parameters.size() == 2) /* only op_code and op_name, no others */
			result = new StringBuffer(sb.toString()).append("\n").toString();
		else
			result = new StringBuffer(sb.toString().substring(0,
					sb.toString().length() - 1)).append("\n").toString();

		for (int i = 0; i < groups.size(); i++) {
			WepsGroup temp = (WepsGroup) groups.elementAt(i);
			result = new StringBuffer(result).append(temp.getString()).append(
					"\n").toString();
		}

		// Removes the final newline, so the text ends with the last group or the header.
		return result.substring(0, result.length() - 1);
	}

	public String getType(String param_name) {
		for (int i = 0; i < parameters.size(); i++) {
			Parameter temp = (Parameter) parameters.elementAt(i);
			if (temp.getName().equals(param_name))
				return temp.getType();
		}
		for (int i = 0; i < groups.size(); i++) {
			WepsGroup b1 = (WepsGroup) groups.elementAt(i);
			String v = b1.getType(param_name);
			if (v != null)
				return v;
		}
		return null;
	}

	public String getValue(String param_name) {
		for (int i = 0; i < parameters.size(); i++) {
			Parameter temp = (Parameter) parameters.elementAt(i);
			if (temp.getName().equals(param_name))
				return temp.getValue();
		}
		for (int i = 0; i < groups.size(); i++) {
			WepsGroup b1 = (WepsGroup) groups.elementAt(i);
			String v = b1.getValue(param_name);
			if (v != null)
				return v;
		}
		return null;
	}

	/**
	 * Each line of xml/operate.fmt, relative to the working directory, is "code|name" or
	 * "code|name~format". Calling again replaces both tables.
	 */
	public static void initOperationTable() {

		code2Name = new Hashtable();
		code2Format = new Hashtable();

		try {
			/*
			 * all the format information is stored into "operate.fmt" file.
			 */
			BufferedReader in = new BufferedReader(new FileReader(
					"xml/operate.fmt"));
			String line;

			/*
			 * op_code and its description are put into the Hashtable
			 * "code2Name". The op_code and its'format are put into the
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
	}

	/**
	 * Removes only the first group with that group_code.
	 */
	public void removeGroup(String group_code) {
		for (int i = 0; i < groups.size(); i++) {
			WepsGroup b_temp = (WepsGroup) groups.elementAt(i);
			String v = b_temp.getValue("group_code");
			if (v != null && v.equals(group_code)) {
				groups.removeElementAt(i);
				break;
			}
		}
	}

	/**
	 * getString writes this field, not the op_name parameter.
	 */
	public void setName(String n) {
		name = n;
	}

	/*
	 * if the value you want to change is in this operation, return true,
	 * otherwise return false;
	 */
	public boolean setValue(String param_name, String value) {

		// An own parameter that already holds the value does not end the search, which goes on
		// into the groups. value must not be null.
		boolean b = false;

		for (int i = 0; i < parameters.size(); i++) {
			Parameter temp = (Parameter) parameters.elementAt(i);
			if (temp.getName().equals(param_name)) {
				if (!value.equals(temp.getValue())) {
					temp.setValue(value);
					return true;
				}
			}
		}// for

		for (int i = 0; i < groups.size(); i++) {
			WepsGroup b_temp = (WepsGroup) groups.elementAt(i);
			b = b_temp.setValue(param_name, value);
			if (b)
				break;
		}

		return b;
	}// setValue(String param_name, String value)

}// WepsOperation
