/*
 * Holds one process parameter as strings, which ProcessDialog and ParamInputPanel read and write.
 * Its prompt starts with a type letter, and its display attribute marks it editable ("E") or kept
 * out of the layout ("H").
 */
package weps.manage;

import java.text.NumberFormat;

class Parameter {
	String name, prompt, value, type, unit, altunit, dispAtt;
	static NumberFormat nf= NumberFormat.getInstance();
	
	static {
	    nf.setGroupingUsed(false);
	    nf.setParseIntegerOnly(true);
	}

	Parameter(
		String n,
		String prm,
		String t,
		String v,
		String u,
		String alt,
		String disp) {
		name = n;
		prompt = prm;
		type = t;
		value = v;
		unit = u;
		altunit= alt;
		dispAtt = disp;
	}
	public String getAltUnit() {
		return altunit;
	}
	public String getDispAtt() {
		return dispAtt;
	}
	public String getName() {
		return name;
	}
	public String getPrompt() {
		return prompt;
	}
	public String getType() {
		return type;
	}
	public String getUnit() {
		return unit;
	}
	public String getValue() {
		try {
			// Only "int" values are reformatted, so "12.0" comes back as "12". A value that fails
			// to parse, or a null type, is logged and returned as stored.
			if(type.equals("int")) {
				return nf.format(new Double(value).doubleValue());
			}
		}catch(Exception e){
			System.out.println("Parameter::getValue error: try to parse value as integer: "+value);
		}
		return value;
	}
	public void setValue(String s) {
		value = s;
	}
}
