package weps;

import com.ibm.xml.parser.TXDocument;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Turns a '~' and '|' delimited format file into a DOM tree under "wepsformat", with one "line"
 * element per input line, and writes it as XML to the file's name ending in "xml".
 */
public class XMLConverter {
  TXDocument doc = new TXDocument();
  XMLConverter(String wf){
    // Keeps the name through its first dot and appends "xml", e.g. "xml/groups.fmt" gives
    // "xml/groups.xml"; a dot in a directory name cuts the name earlier.
    String xmlFile = new StringBuffer(wf.substring(0, wf.indexOf('.')+1)).append("xml").toString();
    BufferedReader br;
    try{
      br = new BufferedReader(new FileReader(wf));
      String line;
      Element root;
      Node resultXML = null;
      doc.appendChild(doc.createElement("wepsformat"));
      root = doc.getDocumentElement();

      // The "\r\n" text nodes only put one element per line when written out; they carry no data.
      root.appendChild(doc.createTextNode("\r\n"));
      while ((line = br.readLine()) != null){
				System.out.println(line);
        resultXML = createLineNode(line);
        root.appendChild(resultXML);
        root.appendChild(doc.createTextNode("\r\n"));
      }
      br.close();
      FileWriter out = new FileWriter(xmlFile);
      doc.print(out, out.getEncoding());
      out.close();
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  private Element createLineNode(String line){
    // Splitting on either delimiter yields code and name first; a line with fewer than two tokens
    // throws. The tokenizer skips empty fields, so every token is non-empty.
    StringTokenizer pt = new StringTokenizer(line, "~|");//first break into portions
    StringTokenizer ft;
    String portion;
    Element newNode;
    Element qnamOrLNum = doc.createElement("line");

		qnamOrLNum.appendChild(doc.createTextNode("\r\n"));
    qnamOrLNum.appendChild(createSimpleElement("code", pt.nextToken()));//qcode or qnumb
		qnamOrLNum.appendChild(doc.createTextNode("\r\n"));

    qnamOrLNum.appendChild(createSimpleElement("name", pt.nextToken()));//qname or null
		qnamOrLNum.appendChild(doc.createTextNode("\r\n"));
    //first call is qnum or qcode and qname
    if (pt.hasMoreTokens()){//goes through this if on lines besides qnum or lnum
      // Data starts after the first '~'. Each '~' portion is split into '|' fields, and a field's
      // first letter picks its kind, with two prefix characters dropped.
      String dataVars = line.substring(line.indexOf('~') + 1);
      StringTokenizer st = new StringTokenizer(dataVars, "~");//first portion of data vars
      while(st.hasMoreTokens()){
        ft = new StringTokenizer(st.nextToken(), "|");
        boolean firstSE = true;// set sep on the first node of the portion
        while (ft.hasMoreTokens()){
          portion = ft.nextToken();
          //0 index is type simple character
          newNode = null;
          if (portion.charAt(0)=='V' || portion.charAt(0)=='S'){//create simple node
            newNode = createSimpleNode(portion.substring(2));
          }else if (portion.charAt(0)=='C') {
            newNode = createRButtonNode(portion.substring(2));
          }
          if (newNode != null){
            // Only the first node built in a portion gets sep="true"; a field with an unknown
            // letter is reported and does not use up the flag.
            if (firstSE){//is the first on the portion
              newNode.setAttribute("sep", "true");
							firstSE = false;
            }
            qnamOrLNum.appendChild(newNode);
						qnamOrLNum.appendChild(doc.createTextNode("\r\n"));
          }else{
            System.out.println("error at: " + portion);
          }
        }
      }
    }
    return qnamOrLNum;
  }
  /**
   * sub is a group letter and a pname followed by prompt and value pairs separated by ';'; a
   * prompt with no value throws.
   */
  private Element createRButtonNode(String sub){
    //this element is going to be appended to qnamOrLNum node
    //note: in radio buttons there are going to be this sub node structure:
    //<pfmt>
      //<rbutton>
        //<pname>nburn</pname>
        //<choices>
        //  <cprompt>first to end dhs removal</cprompt>
        //  <cvalue>0</cvalue>
        //</choices>
        //.
        //.
        //.
        //<choices>
        //  <cprompt>last to end dhs removal</cprompt>
        //  <cvalue>4</cvalue>
        //</choices>
      //</rbutton>
    //</pfmt>
    //***********************************************************************************************************
		Element rButton = doc.createElement("pfmt");
		rButton.appendChild(doc.createTextNode("\r\n"));
    Node innerRButton = doc.createElement("rbutton");
		innerRButton.appendChild(doc.createTextNode("\r\n"));
    rButton.appendChild(innerRButton);
    StringTokenizer cPrompts = new StringTokenizer(sub, ";");
    Node choices;

    cPrompts.nextToken();//group letter
    innerRButton.appendChild(createSimpleElement("pname", cPrompts.nextToken()));
		innerRButton.appendChild(doc.createTextNode("\r\n"));

    while(cPrompts.hasMoreTokens()){
      choices = doc.createElement("choices");
      choices.appendChild(doc.createTextNode("\r\n"));
      innerRButton.appendChild(choices);
      //now under choices
      choices.appendChild(createSimpleElement("cprompt", cPrompts.nextToken()));
			choices.appendChild(doc.createTextNode("\r\n"));
      choices.appendChild(createSimpleElement("cvalue", cPrompts.nextToken()));
			choices.appendChild(doc.createTextNode("\r\n"));
			innerRButton.appendChild(doc.createTextNode("\r\n"));
    }
		rButton.appendChild(doc.createTextNode("\r\n"));
    return rButton;
  }
  private Element createSimpleElement(String a, String b){
    Element newC = doc.createElement(a);
    Node nc = doc.createTextNode(b);
    newC.appendChild(nc);
    return newC;
  }
  /**
   * Needs a group letter, pname and prompt separated by ';'; a fourth token becomes ptype, a fifth
   * punit, and any further tokens are ignored.
   */
  private Element createSimpleNode(String portion){
		Element ps = doc.createElement("pfmt");
		ps.appendChild(doc.createTextNode("\r\n"));
    Node innerSimple = doc.createElement("simple");
		innerSimple.appendChild(doc.createTextNode("\r\n"));
    ps.appendChild(innerSimple);
    StringTokenizer ft = new StringTokenizer(portion, ";");
    ft.nextToken();//group letter
    //added to innerSimple
    innerSimple.appendChild(createSimpleElement("pname", ft.nextToken()));
		innerSimple.appendChild(doc.createTextNode("\r\n"));
    innerSimple.appendChild(createSimpleElement("pprompt", ft.nextToken()));
		innerSimple.appendChild(doc.createTextNode("\r\n"));
    if (ft.hasMoreTokens()){//an S field has no type
    innerSimple.appendChild(createSimpleElement("ptype", ft.nextToken()));
		innerSimple.appendChild(doc.createTextNode("\r\n"));
    }
    if (ft.hasMoreTokens()){
      innerSimple.appendChild(createSimpleElement("punit", ft.nextToken()));
			innerSimple.appendChild(doc.createTextNode("\r\n"));
    }
		ps.appendChild(doc.createTextNode("\r\n"));
    return ps;
  }
  public static void main(String args[]){
    new XMLConverter("xml/groups.fmt");
  }
}
